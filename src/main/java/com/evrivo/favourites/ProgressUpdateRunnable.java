/*
 * Main-looper task that passes the loader's current item count and total to the shared progress
 * listeners.
 */
package com.evrivo.favourites;

final class ProgressUpdateRunnable implements Runnable {
    final FavouritesLoader loader;

    ProgressUpdateRunnable(final FavouritesLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.listeners.updateProgress(loader.updateCount, loader.total);
    }
}
