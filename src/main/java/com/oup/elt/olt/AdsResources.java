/*
 * Holds the context that the ads and news items are given for reaching the app's resources.
 */
package com.oup.elt.olt;

import android.content.Context;

/** The app's resources that the ads and news component shows its items with. */
public final class AdsResources {
    public final Context context;

    public AdsResources(Context context) {
        this.context = context;
    }
}
