/*
 * Binds favourite or history rows to text views and builds a WordItem only for the chosen row.
 * Folder rows become name-only folders. Word rows are looked up by switching the dictionary to the
 * row's list and resolving the stored word_id into a folder path and a position.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oup.elt.olt.R;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.LinkedList;

/**
 * Rows (_id, word, folder, list, word_id) of stored words and folders; a word is looked up in the
 * dictionary by its list and number only when it is chosen.
 */
public class FavoritesAdapter extends CursorAdapter {

    private final Dictionary dictionary;

    public FavoritesAdapter(Context context, ListView listView, Dictionary dictionary, Cursor cursor, boolean compact) {
        // The adapter observes the cursor's content, so changes to the rows show up in the list.
        super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
        this.dictionary = dictionary;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.favorites_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(1));
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(cursor.getInt(2) != 0 ? R.drawable.icn_gray_folder : 0, 0, 0, 0);
    }

    public final WordItem getWordItem(int position) {
        Cursor cursor = (Cursor) getItem(position);
        if (cursor.getInt(2) != 0)
            return WordItem.folder(cursor.getString(1));
        // Leaves the shared dictionary switched to this row's list.
        dictionary.setCurrentWordList(cursor.getInt(3));
        // The last element of the resolved path is the word's position in its folder; it is
        // removed so that the rest names only the folder.
        LinkedList<Integer> path = dictionary.getPath(cursor.getString(4));
        return dictionary.getWord(path, path.removeLast().intValue(), false, false);
    }

    /** Closes the cursor. */
    public final void close() {
        // CursorAdapter.changeCursor closes the old cursor, unlike swapCursor.
        changeCursor(null);
    }
}
