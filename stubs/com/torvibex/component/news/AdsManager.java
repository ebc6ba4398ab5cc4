// Stand-in for the ad and news component, which can't be had here: it shows no ads, answers the
// drawer's News and News settings with a message that it has neither, and keeps only the push
// registration id that the test-mode dialog wipes.
package com.torvibex.component.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.oup.elt.olt.AdsResources;
import com.oup.elt.olt.R;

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

    /** Would show the news; there are none. */
    public void showNews(Activity activity) {
        show(activity, R.string.news_title, "No news: this build has no news service.");
    }

    /** Would show the news settings; without a news service there is nothing to set. */
    public void showNewsSettings(Activity activity) {
        show(activity, R.string.drawer_settings_news, "No news settings: this build has no news service.");
    }

    private static void show(Activity activity, int title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void wipePushRegisterId() {
        context.getSharedPreferences("ads_manager", Context.MODE_PRIVATE).edit().remove("push_register_id").commit();
    }
}
