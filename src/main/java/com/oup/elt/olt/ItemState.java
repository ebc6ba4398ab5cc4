/*
 * key is the lowercase name under Locale.US, so ALL gives "all".
 */
package com.oup.elt.olt;

import java.util.Locale;

/** The state of a catalog item; its label is the string "state_" + key. */
public enum ItemState {
    ALL;

    public final String key = name().toLowerCase(Locale.US);
}
