/*
 * Holds one cursor over the history table between open and close. Its columns match the favourites
 * cursor, so the same adapter can bind both, and clear notifies observers.
 */
package com.evrivo.core.history;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.oup.elt.olt.Product;

/**
 * Reads the product's history, newest first, through one cursor held from open to close.
 */
public final class HistoryHelper {

    public static final Uri contentUri = Uri.parse("content://com.evrivo.core.history");
    private final Context context;
    private final Product product;
    private Cursor cursor;

    public HistoryHelper(Context context, Product product) {
        this.context = context;
        this.product = product;
    }

    public void open() {
        // "0 AS folder" fills column 2 with zero, so the adapter never treats a history row as a
        // folder. _id DESC lists the newest rows first.
        cursor = HistoryStorage.open(context, product).query("history", new String[] {"_id", "word", "0 AS folder", "list", "word_id"},
                null, null, null, null, "_id DESC");
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void close() {
        cursor.close();
    }

    public void clear() {
        // Deletes every row and notifies contentUri; the open cursor refreshes only through its
        // observers.
        HistoryStorage.open(context, product).delete("history", null, null);
        context.getContentResolver().notifyChange(contentUri, null);
    }
}
