/*
 * Click handler that cancels the import dialog it was given.
 */
package com.evrivo.favourites;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ImportFavouritesDialog dialog;

    CancelClickListener(final ImportFavouritesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.cancel();
    }
}
