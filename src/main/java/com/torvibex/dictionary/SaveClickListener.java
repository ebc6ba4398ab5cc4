/*
 * Save button handler that stores the checkbox state under KEY_NEWS_DEVEL in TEST_MODE_PREFS. When
 * the box is checked, it also has AdsManager wipe its push registration id, and then it closes the
 * dialog.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.torvibex.component.news.AdsManager;

final class SaveClickListener implements DialogInterface.OnClickListener
{
    final TestModeDialog dialog;

    SaveClickListener(TestModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SharedPreferences.Editor edit = dialog.context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE).edit();
        boolean isChecked = dialog.newsDevelCheckBox.isChecked();
        edit.putBoolean("KEY_NEWS_DEVEL", isChecked).commit();

        // Only a checked box wipes the id, including a save that leaves an already set flag on;
        // unchecking keeps the existing id.
        if (isChecked) {
          AdsManager.getInstance(LaunchApplication.getInstance()).wipePushRegisterId();
        }
        dialogInterface.dismiss();
    }
}
