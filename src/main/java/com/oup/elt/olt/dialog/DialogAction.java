/*
 * BaseDialog sends OK, its only button, to a DialogListener.
 */
package com.oup.elt.olt.dialog;

/**
 * The button chosen in a BaseDialog.
 */
public enum DialogAction {
    OK
}
