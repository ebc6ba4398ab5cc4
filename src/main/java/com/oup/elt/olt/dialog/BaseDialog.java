/*
 * create stores the message in the fragment arguments, and onCreateDialog rebuilds the AlertDialog
 * from them with a single OK button. A click goes to the host screen's onDialogAction when the
 * host implements DialogListener; otherwise the dialog dismisses itself.
 */
package com.oup.elt.olt.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message dialog whose button goes to its screen when that is a DialogListener.
 */
public class BaseDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static BaseDialog create(CharSequence message) {
        BaseDialog dialog = new BaseDialog();
        Bundle args = new Bundle();
        // The message is kept in the arguments rather than a field, so the text is still there
        // when the system recreates the fragment.
        args.putCharSequence("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getCharSequence("message"))
                .setPositiveButton(android.R.string.ok, this).create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (getActivity() instanceof DialogListener) ((DialogListener) getActivity()).onDialogAction(this, DialogAction.OK);
        else dismiss();
    }
}
