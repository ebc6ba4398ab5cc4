/*
 * BaseDialog calls this when the host activity implements it.
 */
package com.oup.elt.olt.dialog;

/**
 * A screen that handles the buttons of its BaseDialogs.
 */
public interface DialogListener {
    void onDialogAction(BaseDialog dialog, DialogAction action);
}
