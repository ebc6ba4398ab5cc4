/*
 * Item-click handler for the favourites list. Folders open in place. Words go to the side pane on
 * two-pane layouts and to a new screen otherwise.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.oup.elt.olt.Platform;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.FavoritesAdapter;
import com.evrivo.dictui.DictionaryConfig;

/**
 * Opens a folder, or shows a word: in the translation pane with its mark on two panes, else in
 * its own screen.
 */
final class FavoriteClickListener implements AdapterView.OnItemClickListener
{
    final FavoritesActivity activity;

    FavoriteClickListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The item comes from the adapter rather than from parent.getItemAtPosition, so the
        // adapter must be a FavoritesAdapter.
        WordItem word = ((FavoritesAdapter) parent.getAdapter()).getWordItem(position);
        // The folder test runs first, so a folder row opens by name in the same list and never
        // reaches the word branches.
        if (WordItem.isFolder(word))
            activity.openFolder(word.getWord());
        else if (Platform.isTwoPane())
        {
            // The word is shown beside the list first, and then the favourite mark is refreshed to
            // match the word now shown.
            activity.onWordSelected(word);
            activity.refreshFavoriteMark();
        }
        else
            DictionaryConfig.getInstance().openWord(activity, word, null);
    }
}
