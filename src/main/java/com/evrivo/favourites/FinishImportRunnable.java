/*
 * Runs on the main looper after an import. It ends the storage batch, signals the change, records
 * success in private preferences, then reports the result to the shared listeners.
 */
package com.evrivo.favourites;

import android.content.Context;

final class FinishImportRunnable implements Runnable {

    // Status of import process
    final boolean success;
    final FavouritesLoader loader;

    FinishImportRunnable(final FavouritesLoader loader, final boolean success) {
        this.loader = loader;
        this.success = success;
    }

    @Override
    public final void run() {
        new StringBuilder().append(hashCode()).append("|\tfinishInitFavourites ok:").append(success);
        loader.importer.endBatch();
        loader.importer.notifyChanged();
        if (success) {
            // The flag is written only on success, so after a failed import it stays unset.
            loader.context.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE).edit().putBoolean("ALREADY_INITIALIZED", true)
                    .commit();
        }
        loader.listeners.onComplete(success);
    }
}
