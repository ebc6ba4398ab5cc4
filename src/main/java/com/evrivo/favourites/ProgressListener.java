package com.evrivo.favourites;

/**
 * FavouritesLoader delivers both callbacks through a main-looper Handler.
 */
public interface ProgressListener {

    /**
     * Called when progress changed
     */
    abstract void updateProgress(int position, int maxPosition);

    /**
     * Called when process of initialization is finished
     * @param success - status of process, true if process was successful
     */
    abstract void onComplete(boolean success);
}
