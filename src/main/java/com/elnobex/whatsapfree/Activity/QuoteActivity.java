/*
 * Opens the database for the activity's whole life, loads one quote by id and shows its text,
 * author and favourite state. The favourite button writes straight to the database and updates its
 * own selected state. The database is closed in onDestroy.
 */
package com.elnobex.whatsapfree.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnobex.whatsapfree.DataBase.DataBaseHandler;
import com.elnobex.whatsapfree.Model.Quote;
import com.elnobex.whatsapfree.R;

/**
 * Shows the quote of the int extra "id" with its favourite toggle. "mode" = "qteday" titles it as
 * the quote of the day. An id with no quote shows a message instead.
 */
public class QuoteActivity extends AppCompatActivity {
    DataBaseHandler db;
    Quote quote;
    Button btnFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        getSupportActionBar().setTitle("qteday".equals(getIntent().getStringExtra("mode")) ? "Quote of the day" : "Quote");
        db = new DataBaseHandler(this);
        db.openDataBase();
        // A missing "id" extra reads as 0. getQuote returns null when no row has that id, which is
        // handled below.
        quote = db.getQuote(getIntent().getIntExtra("id", 0));
        TextView text = (TextView) findViewById(R.id.quote_text);
        btnFavorite = (Button) findViewById(R.id.btn_favorite);
        // Returning early leaves the author view empty and hides the button, so no click can reach
        // the null quote.
        if (quote == null) {
            text.setText("Quote not found");
            btnFavorite.setVisibility(View.GONE);
            return;
        }
        text.setText(quote.getText());
        ((TextView) findViewById(R.id.quote_author)).setText(quote.getAuthor());
        showFavorite(quote.isFavorite());
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state, not quote.isFavorite, holds the current value,
                // because Quote is immutable and goes stale after the first toggle.
                boolean favorite = !btnFavorite.isSelected();
                db.setFavorite(quote.getId(), favorite);
                showFavorite(favorite);
            }
        });
    }

    /**
     * Keeps the selected state and the label together; the click handler reads the state back as
     * the current value.
     */
    private void showFavorite(boolean favorite) {
        btnFavorite.setSelected(favorite);
        btnFavorite.setText(favorite ? "Remove from favourites" : "Add to favourites");
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
}
