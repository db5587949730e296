/*
 * Wraps one SQLite database through SQLiteOpenHelper; the first open runs onCreate, which executes
 * the asset script. Every query helper goes through db(), which opens the database lazily if
 * openDataBase was not called. Quote reads share one SELECT builder that appends a WHERE clause
 * and orders by id, so all quote lists come back in id order. Callers open, read and close.
 */
package com.elnobex.whatsapfree.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnobex.whatsapfree.Model.Category;
import com.elnobex.whatsapfree.Model.Quote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's quotes database. It is created on first use from the quotes.sql asset, one statement
 * per line.
 */
public class DataBaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "quotes.db";
    /**
     * Because onUpgrade does nothing, raising this number leaves existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Column order matters, because quotes() reads these columns by index 0 to 3 in this order.
     */
    private static final String QUOTE_COLUMNS = "_id, text, author, favorite";

    private final Context context;
    private SQLiteDatabase database;

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public void openDataBase() {
        // The first call on a device creates the file and triggers onCreate; later calls reuse the
        // file.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each nonblank line must be one full statement, because execSQL runs a single statement;
        // a statement split across lines gives it an incomplete one.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("quotes.sql"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            // Thrown unchecked so that the helper's creation transaction is rolled back and the
            // next open tries again.
            throw new IllegalStateException("quotes.sql could not be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private SQLiteDatabase db() {
        // Lets the getters work even when the caller skipped openDataBase.
        if (database == null) {
            openDataBase();
        }
        return database;
    }

    private List<Quote> quotes(String where, String... args) {
        List<Quote> list = new ArrayList<>();
        // where starts with a space, e.g. " WHERE author = ?", which gives "SELECT ... FROM quotes
        // WHERE author = ? ORDER BY _id"; values go in through args as bound parameters.
        try (Cursor c = db().rawQuery("SELECT " + QUOTE_COLUMNS + " FROM quotes" + where + " ORDER BY _id", args)) {
            while (c.moveToNext()) {
                // favorite is stored as 0 or 1, and any value other than 1 reads as false.
                list.add(new Quote(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3) == 1));
            }
        }
        return list;
    }

    public List<Quote> getAllQuotes() {
        return quotes("");
    }

    public List<Quote> getFavoriteQuotes() {
        return quotes(" WHERE favorite = 1");
    }

    public List<Quote> getQuotesByAuthor(String author) {
        return quotes(" WHERE author = ?", author);
    }

    public List<Quote> getQuotesByCategory(String category) {
        return quotes(" WHERE category = ?", category);
    }

    /**
     * Returns null when no quote has that id.
     */
    public Quote getQuote(int id) {
        List<Quote> list = quotes(" WHERE _id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public Quote getRandomQuote() {
        // Picks a random id first, then loads the row through getQuote so it is built by the same
        // code; returns null when the table is empty.
        try (Cursor c = db().rawQuery("SELECT _id FROM quotes ORDER BY RANDOM() LIMIT 1", null)) {
            return c.moveToFirst() ? getQuote(c.getInt(0)) : null;
        }
    }

    public void setFavorite(int id, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite ? 1 : 0);
        // When the id does not exist, no row is updated and no error is raised.
        db().update("quotes", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public List<String> getAuthors() {
        List<String> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT DISTINCT author FROM quotes ORDER BY author", null)) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }

    /**
     * Each category with its number of quotes.
     */
    public List<Category> getCategories() {
        List<Category> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT category, COUNT(*) FROM quotes GROUP BY category ORDER BY category", null)) {
            while (c.moveToNext()) {
                // The count is read as a string and passed as Category's third argument; the
                // second argument is null.
                list.add(new Category(c.getString(0), null, c.getString(1)));
            }
        }
        return list;
    }
}
