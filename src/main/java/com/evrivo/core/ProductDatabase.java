/*
 * Opens per-product SQLite files through helpers cached in the process, one per kind. Opening a
 * kind for a different product replaces that kind's cached helper. The table is created only when
 * the file is first made.
 */
package com.evrivo.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oup.elt.olt.Product;

import java.util.HashMap;
import java.util.Map;

/**
 * A product's own database file of one kind ("favorites", "history"). One helper per kind serves the
 * whole process, so threads and screens share its connection.
 */
public final class ProductDatabase extends SQLiteOpenHelper {

    /**
     * Keyed by kind; each entry holds the helper for the product opened most recently, guarded by
     * the synchronized open.
     */
    private static final Map<String, ProductDatabase> helpers = new HashMap<>();
    private final String create;

    private ProductDatabase(Context context, String path, String create) {
        // The application context keeps the cached helper from holding on to a screen; the version
        // is fixed at 1.
        super(context.getApplicationContext(), path, null, 1);
        this.create = create;
    }

    /** The product's database of the kind, made by the create statement when it is missing. */
    public static synchronized SQLiteDatabase open(Context context, Product product, String kind, String create) {
        // Kind "history" and product id 7 give "history_7.db" in the app's database directory.
        String path = context.getDatabasePath(kind + "_" + product.id + ".db").getPath();
        ProductDatabase helper = helpers.get(kind);
        // A helper is reused only when its file name matches, so switching products builds a new
        // helper for the new file.
        if (helper == null || !helper.getDatabaseName().equals(path))
            helpers.put(kind, helper = new ProductDatabase(context, path, create));
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the file is new, so create runs once per file.
        db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
