/*
 * Shows a one-button message dialog built by BaseDialog with the no_dictionary text. The dialog is
 * added through the screen's support fragment manager under the tag "error".
 */
package com.oup.elt.olt;

import android.support.v4.app.FragmentActivity;

import com.oup.elt.olt.dialog.BaseDialog;

/**
 * Dialogs that screens show.
 */
public final class DialogUtils {

    /** Tells that the dictionary can't be opened. */
    public static void showError(FragmentActivity activity) {
        BaseDialog.create(activity.getString(R.string.no_dictionary)).show(activity.getSupportFragmentManager(), "error");
    }
}
