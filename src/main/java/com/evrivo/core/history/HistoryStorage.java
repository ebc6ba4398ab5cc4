package com.evrivo.core.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oup.elt.olt.Product;
import com.evrivo.core.BaseConfig;
import com.evrivo.core.WordItem;

/**
 * The product's history database, one helper per file for the whole process. The translation
 * screen records each word it shows with add.
 */
public final class HistoryStorage extends SQLiteOpenHelper {

    private static HistoryStorage instance;

    private HistoryStorage(Context context, String path) {
        super(context.getApplicationContext(), path, null, 1);
    }

    static synchronized SQLiteDatabase open(Context context, Product product) {
        String path = context.getDatabasePath("history_" + product.id + ".db").getPath();
        if (instance == null || !instance.getDatabaseName().equals(path))
            instance = new HistoryStorage(context, path);
        return instance.getWritableDatabase();
    }

    /** Creates the product's history database when it is missing. */
    public static void init(Context context, Product product, BaseConfig config) {
        open(context, product);
    }

    /** Puts the word on top of the history; an earlier entry of it goes. */
    public static void add(Context context, Product product, WordItem word) {
        SQLiteDatabase db = open(context, product);
        String[] args = {String.valueOf(word.getDictionaryId()), String.valueOf(word.getId())};
        db.delete("history", "list=? AND word_id=?", args);
        ContentValues values = new ContentValues();
        values.put("word", word.getWord());
        values.put("list", word.getDictionaryId());
        values.put("word_id", word.getId());
        db.insert("history", null, values);
        context.getContentResolver().notifyChange(HistoryHelper.contentUri, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT NOT NULL, list INTEGER, word_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
