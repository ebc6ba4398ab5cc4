/*
 * Reads the mode the app settings name and maps it by exact constant name onto one of the two
 * modes.
 */
package com.evrivo.core;

import com.oup.elt.olt.AppSettings;

/** What the app shows: a dictionary's word lists or the verb tables. */
public enum AppMode {
    DICTIONARY, VERBTABELLEN;

    /** The mode the settings name, DICTIONARY when they name none. */
    public static AppMode current() {
        return valueOf(AppSettings.getInstance().getMode());
    }
}
