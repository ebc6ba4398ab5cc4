/*
 * Reset button handler that erases every entry in the TEST_MODE_PREFS preferences and closes the
 * dialog.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener
{
    final TestModeDialog dialog;

    ResetClickListener(TestModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // commit() writes synchronously, so the next show() reads KEY_NEWS_DEVEL as its default
        // false.
        dialog.context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE).edit().clear().commit();
        dialogInterface.dismiss();
    }
}
