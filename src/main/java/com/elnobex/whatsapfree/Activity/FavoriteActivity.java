package com.elnobex.whatsapfree.Activity;

/**
 * The favourite quotes: QuotesActivity started with "mode" = "isFavorite".
 */
public class FavoriteActivity extends QuotesActivity {
}
