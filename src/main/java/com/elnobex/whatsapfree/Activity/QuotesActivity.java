package com.elnobex.whatsapfree.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnobex.whatsapfree.DataBase.DataBaseHandler;
import com.elnobex.whatsapfree.Model.Quote;
import com.elnobex.whatsapfree.R;
import com.elnobex.whatsapfree.utility.Global;

import java.util.List;

/**
 * Lists quotes by the "mode" extra: "allQuotes", "isFavorite", or "author" and "category" with the
 * "name" extra. A tap opens the quote. The list is read again each time the screen shows, so a
 * favourite changed in QuoteActivity is reflected on return.
 */
public class QuotesActivity extends AppCompatActivity {
    DataBaseHandler db;
    String mode;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mode = getIntent().getStringExtra("mode");
        name = getIntent().getStringExtra("name");
        getSupportActionBar().setTitle(name != null ? name : "isFavorite".equals(mode) ? "Favourites" : "Quotes");
        db = new DataBaseHandler(this);
        db.openDataBase();
        ListView list = (ListView) findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent w = new Intent(QuotesActivity.this, QuoteActivity.class);
                w.putExtra("id", Global.quoteList.get(position).getId());
                startActivity(w);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.quoteList = loadQuotes();
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<Quote>(this, android.R.layout.simple_list_item_1, Global.quoteList));
    }

    /**
     * Shows the rows on the activity's list; a tap lists the quotes whose mode field ("author" or
     * "category") is the tapped row's name.
     */
    static void listQuoteGroups(final AppCompatActivity activity, List<String> rows, final List<String> names, final String mode) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.setEmptyView(activity.findViewById(R.id.empty));
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent w = new Intent(activity, QuotesActivity.class);
                w.putExtra("mode", mode);
                w.putExtra("name", names.get(position));
                activity.startActivity(w);
            }
        });
    }

    private List<Quote> loadQuotes() {
        if ("isFavorite".equals(mode)) {
            return db.getFavoriteQuotes();
        } else if ("author".equals(mode)) {
            return db.getQuotesByAuthor(name);
        } else if ("category".equals(mode)) {
            return db.getQuotesByCategory(name);
        }
        return db.getAllQuotes();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
}
