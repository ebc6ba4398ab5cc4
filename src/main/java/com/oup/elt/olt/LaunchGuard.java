/*
 * Depends on LaunchApplication holding the selected product. When none is set, the catalog screen
 * is started and this one finished before any product data is touched.
 */
package com.oup.elt.olt;

import android.app.Activity;
import android.content.Intent;

import com.torvibex.dictionary.LaunchApplication;

/** Sends a screen started with no product selected to the launcher. */
public final class LaunchGuard {

    /** True when the screen was sent to the launcher and finished, so it must stop. */
    public static boolean isRedirected(Activity activity) {
        if (LaunchApplication.getProduct() != null) return false;
        activity.startActivity(new Intent(activity, CatalogActivity.class));
        activity.finish();
        return true;
    }
}
