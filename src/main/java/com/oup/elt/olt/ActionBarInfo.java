/*
 * Holds the title a screen shows in its action bar; it never changes after construction.
 */
package com.oup.elt.olt;

/**
 * What the drawer hands a screen for its action bar.
 */
public class ActionBarInfo {
    public final CharSequence title;

    public ActionBarInfo(CharSequence title) {
        this.title = title;
    }
}
