package com.elnobex.whatsapfree.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnobex.whatsapfree.DataBase.DataBaseHandler;
import com.elnobex.whatsapfree.Model.Category;
import com.elnobex.whatsapfree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the quote categories with their number of quotes; a tap lists that category's quotes.
 */
public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle("Categories");
        DataBaseHandler db = new DataBaseHandler(this);
        db.openDataBase();
        final List<Category> categories = db.getCategories();
        db.close();
        List<String> rows = new ArrayList<>();
        for (Category category : categories) {
            rows.add(category.getName() + " (" + category.getCount() + ")");
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent w = new Intent(CategoryActivity.this, QuotesActivity.class);
                w.putExtra("mode", "category");
                w.putExtra("name", categories.get(position).getName());
                startActivity(w);
            }
        });
    }
}
