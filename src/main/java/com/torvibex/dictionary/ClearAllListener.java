/*
 * Dialog listener that empties the activity's favourites for the folder it applies to.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

/**
 * Empties the open folder; at the root that is every favourite.
 */
final class ClearAllListener implements DialogInterface.OnClickListener
{
    final FavoritesActivity activity;

    ClearAllListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The which argument is never checked, so this listener must be attached only to the
        // confirming button.
        activity.favorites.clear();
    }
}
