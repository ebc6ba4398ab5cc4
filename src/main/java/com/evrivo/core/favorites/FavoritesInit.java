/*
 * Opens the product's favourites file through the shared helper. The table is created the first
 * time the file is made.
 */
package com.evrivo.core.favorites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oup.elt.olt.Product;
import com.evrivo.core.BaseConfig;
import com.evrivo.core.ProductDatabase;

/**
 * The product's favourites database.
 */
public final class FavoritesInit {

    private FavoritesInit() {
    }

    /**
     * Every call returns the helper's shared writable connection for the current product.
     */
    static SQLiteDatabase open(Context context, Product product) {
        // path is "" for the root and "/A/B" for folder B in folder A; a folder row holds its name in word.
        return ProductDatabase.open(context, product, "favorites", "CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, folder INTEGER NOT NULL, word TEXT NOT NULL, list INTEGER, word_id INTEGER)");
    }

    /** Creates the product's favourites database when it is missing. */
    public static void init(Context context, Product product, BaseConfig config) {
        // The returned database is dropped; the call only makes sure the file and its table exist.
        open(context, product);
    }
}
