/*
 * Complete-button handler: calls the dialog's FavouritesImportListener, then dismisses the dialog,
 * which also unregisters it from progress.
 */
package com.evrivo.favourites;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final ImportFavouritesDialog dialog;

    OkClickListener(final ImportFavouritesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.listener.onConfirm();
        dialog.dismiss();
    }
}
