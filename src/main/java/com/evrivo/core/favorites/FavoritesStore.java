/*
 * Stores favourites in one table, where each row carries its folder path as a slash-joined string
 * and a flag for folder rows. Words are matched by list and number. Folder deletes remove the
 * whole subtree by path prefix. open must come before any query, and every insert or delete
 * notifies contentUri so observing cursors refresh.
 */
package com.evrivo.core.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.oup.elt.olt.Product;
import com.evrivo.core.WordItem;

import java.util.List;

/**
 * The product's favourite words and folders; a path is the list of folder names from the root.
 * Every change notifies contentUri.
 */
public class FavoritesStore {

    public final Uri contentUri = Uri.parse("content://com.evrivo.core.favorites");
    private final Context context;
    private final Product product;
    /**
     * Null until open and again after close; calls made then throw NullPointerException.
     */
    private SQLiteDatabase db;
    /**
     * The root path, used by isClearable and clear until setFolderPath changes it.
     */
    private String folder = "";

    public FavoritesStore(Context context, Product product) {
        this.context = context;
        this.product = product;
    }

    public final void open() {
        db = FavoritesInit.open(context, product);
    }

    public final void close() {
        // Only drops the reference; the shared helper keeps its connection.
        db = null;
    }

    /** Rows (_id, word, folder, list, word_id) of one folder: its folders first, then its words as added. */
    public final Cursor query(List path) {
        // folder DESC puts folder rows (1) before word rows (0); _id then keeps the order in which
        // they were added.
        return db.query("favorites", new String[] {"_id", "word", "folder", "list", "word_id"}, "path=?", new String[] {join(path)}, null, null, "folder DESC, _id");
    }

    public final void setFolderPath(List path) {
        folder = join(path);
    }

    /** True when the folder set by setFolderPath holds anything. */
    public final boolean isClearable() {
        return DatabaseUtils.queryNumEntries(db, "favorites", "path=?", new String[] {folder}) > 0;
    }

    /** A null path looks in every folder. */
    public final boolean contains(WordItem word, List path) {
        return DatabaseUtils.queryNumEntries(db, "favorites", where(path), args(word, path)) > 0;
    }

    public final boolean add(WordItem word, List path) {
        // Short-circuits: a word already in the folder gives true without a new row or a
        // notification.
        return contains(word, path) || insert(path, 0, word.getWord(), word.getDictionaryId(), word.getId());
    }

    public final boolean addFolder(String name, List path) {
        // An existing folder of the same name in the same place also gives true with no insert.
        return DatabaseUtils.queryNumEntries(db, "favorites", "path=? AND folder=1 AND word=?", new String[] {join(path), name}) > 0
                || insert(path, 1, name, -1, -1);
    }

    /** A null path removes the word from every folder. */
    public final void remove(WordItem word, List path) {
        db.delete("favorites", where(path), args(word, path));
        changed();
    }

    public final void removeFolder(String name, List path) {
        db.delete("favorites", "path=? AND folder=1 AND word=?", new String[] {join(path), name});
        // Path [A] and name B delete the row for B in "/A", then every row in "/A/B" or below it.
        deleteTree(join(path) + "/" + name);
        changed();
    }

    /** Empties the folder set by setFolderPath, subfolders included. */
    public final void clear() {
        deleteTree(folder);
        changed();
    }

    protected void changed() {
        context.getContentResolver().notifyChange(contentUri, null);
    }

    private void deleteTree(String path) {
        // SQLite's substr is 1-based. For "/A", length 3 compares "/A/", which matches "/A/B" and
        // "/A/B/C" but not "/AB".
        db.delete("favorites", "path=? OR substr(path, 1, ?)=?", new String[] {path, String.valueOf(path.length() + 1), path + "/"});
    }

    private boolean insert(List path, int isFolder, String word, int list, int id) {
        ContentValues values = new ContentValues();
        values.put("path", join(path));
        values.put("folder", isFolder);
        values.put("word", word);
        values.put("list", list);
        values.put("word_id", id);
        boolean res = db.insert("favorites", null, values) != -1;
        // Notifies even when the insert failed and res is false.
        changed();
        return res;
    }

    private static String where(List path) {
        // folder=0 keeps folder rows from matching. The path clause and its argument are added
        // together, so the placeholder and argument counts always agree.
        return "folder=0 AND list=? AND word_id=?" + (path != null ? " AND path=?" : "");
    }

    private static String[] args(WordItem word, List path) {
        String list = String.valueOf(word.getDictionaryId()), id = String.valueOf(word.getId());
        return path != null ? new String[] {list, id, join(path)} : new String[] {list, id};
    }

    private static String join(List path) {
        StringBuilder sb = new StringBuilder();
        // Each name gets a leading slash: [A, B] gives "/A/B".
        for (Object name : path)
            sb.append('/').append(name);
        return sb.toString();
    }
}
