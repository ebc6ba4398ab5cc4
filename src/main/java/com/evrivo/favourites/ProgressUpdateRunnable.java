package com.evrivo.favourites;

/**
 * Reports the loader's current counters, read on the main thread at run time.
 */
final class ProgressUpdateRunnable implements Runnable {
    final FavouritesLoader outer;

    ProgressUpdateRunnable(final FavouritesLoader favouritesLoader) {
        outer = favouritesLoader;
    }

    @Override
    public final void run() {
        outer.listeners.updateProgress(outer.updateCount, outer.total);
    }
}
