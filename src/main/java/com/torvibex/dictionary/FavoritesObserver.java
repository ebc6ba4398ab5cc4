/*
 * Content observer for changes to the favourites. Every notification reloads the open folder's
 * list and the pane's favourite mark, on the given handler's thread.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the open folder and the favourite mark of the translation pane when favourites change.
 */
final class FavoritesObserver extends ContentObserver
{
    final FavoritesActivity activity;

    FavoritesObserver(FavoritesActivity activity, Handler handler)
    {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        // Runs on every change, whether or not selfChange is set.
        activity.reloadFavorites();
        activity.refreshFavoriteMark();
    }
}
