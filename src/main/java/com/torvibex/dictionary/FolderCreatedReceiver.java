/*
 * Broadcast receiver that reloads the favourites list when a folder is created. The intent's
 * contents are never read, so any broadcast it receives triggers a reload.
 */
package com.torvibex.dictionary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a folder just created in the open one.
 */
final class FolderCreatedReceiver extends BroadcastReceiver
{
    final FavoritesActivity activity;

    FolderCreatedReceiver(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        activity.reloadFavorites();
    }
}
