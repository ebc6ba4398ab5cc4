package com.evrivo.core.favorites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oup.elt.olt.Product;
import com.evrivo.core.BaseConfig;

/**
 * The product's favourites database. One helper per database file serves the whole process, so
 * the import thread and the screens share its connection.
 */
public final class FavoritesInit extends SQLiteOpenHelper {

    private static FavoritesInit instance;

    private FavoritesInit(Context context, String path) {
        super(context.getApplicationContext(), path, null, 1);
    }

    static synchronized SQLiteDatabase open(Context context, Product product) {
        String path = context.getDatabasePath("favorites_" + product.id + ".db").getPath();
        if (instance == null || !instance.getDatabaseName().equals(path))
            instance = new FavoritesInit(context, path);
        return instance.getWritableDatabase();
    }

    /** Creates the product's favourites database when it is missing. */
    public static void init(Context context, Product product, BaseConfig productInfo) {
        open(context, product);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is "" for the root and "/A/B" for folder B in folder A; a folder row holds its name in word.
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, folder INTEGER NOT NULL, word TEXT NOT NULL, list INTEGER, word_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
