/*
 * Reads the authors once and shows them through QuotesActivity.listQuoteGroups, which owns the
 * list view and the tap handling.
 */
package com.elnobex.whatsapfree.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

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
        List<String> authors = db.getAuthors();
        db.close();
        // The same list serves as both labels and names, so the row text itself is the author
        // value that the tap queries.
        QuotesActivity.listQuoteGroups(this, authors, authors, "author");
    }
}
