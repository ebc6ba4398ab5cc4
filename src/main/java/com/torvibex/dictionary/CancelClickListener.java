/*
 * Closes the dialog and touches no preference, so Cancel leaves the saved test-mode settings as
 * they were; the stored dialog reference is not read here.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    final TestModeDialog dialog;

    CancelClickListener(TestModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
