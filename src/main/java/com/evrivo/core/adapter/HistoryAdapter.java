/*
 * Shows history rows in the favourites layout without owning the cursor.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;

import com.evrivo.core.Dictionary;

/**
 * History rows, shown as favourite words are; the cursor belongs to the HistoryHelper.
 */
public final class HistoryAdapter extends FavoritesAdapter {

    public HistoryAdapter(Context context, ListView listView, Dictionary dictionary, Cursor cursor, boolean tablet) {
        super(context, listView, dictionary, cursor, tablet);
    }

    /** Lets go of the cursor without closing it. */
    public void release() {
        // swapCursor hands back the old cursor unclosed; HistoryHelper.close closes it.
        swapCursor(null);
    }
}
