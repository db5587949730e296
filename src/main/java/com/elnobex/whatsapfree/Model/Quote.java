/*
 * An immutable record of one quotes row, built by DataBaseHandler. Its favourite flag reflects the
 * row at read time and is not changed by setFavorite.
 */
package com.elnobex.whatsapfree.Model;

/**
 * One quote of the app's database.
 */
public class Quote {
    private final int id;
    private final String text;
    private final String author;
    private final boolean favorite;

    public Quote(int id, String text, String author, boolean favorite) {
        this.id = id;
        this.text = text;
        this.author = author;
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * The text a list row shows.
     */
    @Override
    public String toString() {
        // ArrayAdapter shows toString, so a row reads as the text, a line break, then a dash and
        // the author, e.g. "Be kind\n— Anon".
        return text + "\n— " + author;
    }
}
