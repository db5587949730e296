package com.elnobex.whatsapfree.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnobex.whatsapfree.DataBase.DataBaseHandler;
import com.elnobex.whatsapfree.R;

import java.util.List;

/**
 * Lists the authors; a tap lists that author's quotes.
 */
public class AuteursActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle("Authors");
        DataBaseHandler db = new DataBaseHandler(this);
        db.openDataBase();
        final List<String> authors = db.getAuthors();
        db.close();
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, authors));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent w = new Intent(AuteursActivity.this, QuotesActivity.class);
                w.putExtra("mode", "author");
                w.putExtra("name", authors.get(position));
                startActivity(w);
            }
        });
    }
}
