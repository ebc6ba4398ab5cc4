/*
 * Opens the product's history file through the shared helper. add keeps one row per list and
 * number, with the newest on top.
 */
package com.evrivo.core.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oup.elt.olt.Product;
import com.evrivo.core.BaseConfig;
import com.evrivo.core.ProductDatabase;
import com.evrivo.core.WordItem;

/**
 * The product's history database. The translation screen records each word it shows with add.
 */
public final class HistoryStorage {

    private HistoryStorage() {
    }

    static SQLiteDatabase open(Context context, Product product) {
        return ProductDatabase.open(context, product, "history", "CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT NOT NULL, list INTEGER, word_id INTEGER)");
    }

    /** Creates the product's history database when it is missing. */
    public static void init(Context context, Product product, BaseConfig config) {
        // The result is dropped; the call only creates the file and its table when they are
        // missing.
        open(context, product);
    }

    /** Puts the word on top of the history; an earlier entry of it goes. */
    public static void add(Context context, Product product, WordItem word) {
        SQLiteDatabase db = open(context, product);
        String[] args = {String.valueOf(word.getDictionaryId()), String.valueOf(word.getId())};
        // Removes earlier rows for the same list and number, so each word appears once.
        db.delete("history", "list=? AND word_id=?", args);
        ContentValues values = new ContentValues();
        values.put("word", word.getWord());
        values.put("list", word.getDictionaryId());
        values.put("word_id", word.getId());
        // The new row gets the highest _id, so the _id DESC order puts it first: viewing a word
        // again moves it to the top.
        db.insert("history", null, values);
        // Tells observers of the history URI, such as the helper's cursor, that the rows changed.
        context.getContentResolver().notifyChange(HistoryHelper.contentUri, null);
    }
}
