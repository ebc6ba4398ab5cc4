package com.evrivo.favourites;

import android.content.Context;

/**
 * Runs on the main thread. It closes the storage batch, notifies storage, records success in
 * preferences, then informs listeners.
 */
final class FinishImportRunnable implements Runnable {

    // Status of import process
    final boolean success;
    final FavouritesLoader outer;

    FinishImportRunnable(final FavouritesLoader fl, final boolean b) {
        outer = fl;
        success = b;
    }

    @Override
    public final void run() {
        new StringBuilder().append(hashCode()).append("|\tfinishInitFavourites ok:").append(success);
        outer.importer.endBatch();
        outer.importer.notifyChanged();
        if (success) {
            // Only success sets the flag. commit writes synchronously, before listeners hear the
            // result.
            outer.context.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE).edit().putBoolean("ALREADY_INITIALIZED", true)
                    .commit();
        }
        outer.listeners.onComplete(success);
    }
}
