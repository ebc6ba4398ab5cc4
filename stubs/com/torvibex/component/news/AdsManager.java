// Stand-in for the ad and news component, which can't be had here: it shows no ads or news and
// keeps only the push registration id that the test-mode dialog wipes.
package com.torvibex.component.news;

import android.content.Context;

import com.oup.elt.olt.AdsResources;

public final class AdsManager {
    private static AdsManager instance;
    private final Context context;

    private AdsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdsManager getInstance(Context context) {
        if (instance == null) instance = new AdsManager(context);
        return instance;
    }

    public AdsManager initResources(AdsResources resources) {
        return this;
    }

    /** Would fetch ads and news; there is no service to fetch them from. */
    public void process() {
    }

    public void wipePushRegisterId() {
        context.getSharedPreferences("ads_manager", Context.MODE_PRIVATE).edit().remove("push_register_id").commit();
    }
}
