/*
 * Does nothing unless checkSecurity is true; the check itself is done by
 * SecurityGuard.checkContext.
 */
package com.oup.elt.olt.support;

import android.content.Context;

import com.torvibex.security.SecurityGuard;

/** Runs the app-wide security check at start when asked to. */
public final class Bootstrap {

    public static void init(Context context, boolean checkSecurity) {
        if (checkSecurity) SecurityGuard.checkContext(context);
    }
}
