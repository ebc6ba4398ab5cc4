/*
 * Long-press handler for the favourites list that asks the activity to confirm deleting the
 * pressed word or folder.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.adapter.FavoritesAdapter;

/**
 * Offers to delete the word or folder held down.
 */
final class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener
{
    final FavoritesActivity activity;

    FavoriteLongClickListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.confirmClear(((FavoritesAdapter) parent.getAdapter()).getWordItem(position));
        // Returning true consumes the long press, so no normal item click fires for the same
        // touch.
        return true;
    }
}
