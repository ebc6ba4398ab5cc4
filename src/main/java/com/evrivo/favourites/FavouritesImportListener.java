package com.evrivo.favourites;

/**
 * Supplies the text and the action of the button shown after success.
 */
public interface FavouritesImportListener {

    /**
     * Called when the button shown after completion is pressed
     */
    abstract void onConfirm();

    /**
     * @return title for button
     */
    abstract String getButtonText();
}
