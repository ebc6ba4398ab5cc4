/*
 * Dialog listener that deletes the captured word item from the favourites. The folder is the
 * folderPath the activity has open when the button is pressed, not when the dialog was built.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import com.evrivo.core.WordItem;

/**
 * Removes one word from the open folder.
 */
final class ClearWordListener implements DialogInterface.OnClickListener
{
    final FavoritesActivity activity;
    final WordItem word;

    ClearWordListener(FavoritesActivity activity, WordItem word)
    {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.favorites.remove(word, activity.folderPath);
    }
}
