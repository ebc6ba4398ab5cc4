/*
 * Shows a dialog with a single-line name field. On OK it adds the trimmed name as a folder under
 * path and then broadcasts locally. Cancel, or a blank name, changes nothing.
 */
package com.evrivo.core.favorites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.oup.elt.olt.R;

import java.util.List;

/**
 * Asks for a folder name, adds the folder in the open one and broadcasts ON_FOLDER_CREATED
 * locally.
 */
public final class NewFolderDialog {

    public static void show(final Context context, final FavoritesStore store, final List path) {
        final EditText name = new EditText(context);
        name.setSingleLine();
        // A null listener on Cancel just dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(R.string.add_folder).setView(name).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = name.getText().toString().trim();
                        // addFolder also returns true for a name that already exists, so the
                        // broadcast goes out even though no row is added.
                        if (text.length() > 0 && store.addFolder(text, path))
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ON_FOLDER_CREATED"));
                    }
                }).show();
    }
}
