/*
 * Dialog listener that deletes one folder by name from the folder the activity has open.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import com.evrivo.core.WordItem;

/**
 * Removes a folder of the open folder, with everything in it.
 */
final class ClearFolderListener implements DialogInterface.OnClickListener
{
    final FavoritesActivity activity;
    final WordItem folder;

    ClearFolderListener(FavoritesActivity activity, WordItem folder)
    {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Passes the folder's word as its name and the activity's folderPath as read at click
        // time. The folder is therefore removed from whichever folder is open when the button is
        // pressed.
        activity.favorites.removeFolder(folder.getWord(), activity.folderPath);
    }
}
