/*
 * On dialog dismissal, unregisters the import dialog from the shared ProgressListenerList held by
 * DictionaryConfig. This undoes the registration made in the dialog's constructor, so a closed
 * dialog no longer receives progress or completion calls.
 */
package com.evrivo.favourites;

import android.content.DialogInterface;

import com.evrivo.dictui.DictionaryConfig;

final class DismissListener implements DialogInterface.OnDismissListener {
    final ImportFavouritesDialog dialog;

    private DismissListener(final ImportFavouritesDialog dialog) {
        this.dialog = dialog;
    }

    DismissListener(final ImportFavouritesDialog dialog, final byte b) {
        this(dialog);
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        new StringBuilder().append(hashCode()).append("|\tDismissListenerInternal.onDismiss; unregister InitFavouritesListener");
        DictionaryConfig.getInstance().getState().removeListener(this.dialog);
    }
}
