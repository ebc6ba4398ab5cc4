/*
 * Shows a dialog with one checkbox for the KEY_NEWS_DEVEL flag, loaded from TEST_MODE_PREFS. Its
 * Reset, Save and Cancel buttons delegate to listeners that read this object's context and
 * checkbox fields. show() must therefore run before any button can act.
 */
package com.torvibex.dictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.oup.elt.olt.R;

public final class TestModeDialog {
  Context context;

  private View dialogView;
  /**
   * Assigned in show(); SaveClickListener reads its state when Save is pressed.
   */
  CheckBox newsDevelCheckBox;

  public TestModeDialog(Context context) {
    this.context = context;
  }

  public final void show() {
    // setCancelable(false) together with setCanceledOnTouchOutside(false) below means Back and
    // outside taps do nothing, so only the three buttons close the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false).setTitle("Test mode parameters")
        .setNeutralButton("Reset", new ResetClickListener(this))
        .setPositiveButton("Save", new SaveClickListener(this))
        .setNegativeButton("Cancel", new CancelClickListener(this));

    dialogView = LayoutInflater.from(this.context).inflate(R.layout.testmode_dialog, null);

    newsDevelCheckBox = (CheckBox) this.dialogView.findViewById(R.id.news_devel);

    SharedPreferences preferences = context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE);

    // Unchecked when the flag was never saved or was erased by Reset.
    newsDevelCheckBox.setChecked(preferences.getBoolean("KEY_NEWS_DEVEL", false));

    AlertDialog dialog = builder.setView(dialogView).create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }
}
