/*
 * Reads each category with its count, builds display rows and matching bare names, and hands both
 * to QuotesActivity.listQuoteGroups for the list and the taps.
 */
package com.elnobex.whatsapfree.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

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
        List<Category> categories = db.getCategories();
        db.close();
        // These two lists are index-aligned. Rows carry the count for display, e.g. "Love (12)",
        // while names keep just "Love", which is what the tap sends as the "name" extra because
        // the query matches the bare category.
        List<String> rows = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Category category : categories) {
            rows.add(category.getName() + " (" + category.getCount() + ")");
            names.add(category.getName());
        }
        QuotesActivity.listQuoteGroups(this, rows, names, "category");
    }
}
