/*
 * Holds the application context given to init, which isLargeScreen needs. It also offers static
 * checks of screen size and API level, plus helpers that pad the content view and set the config's
 * font.
 */
package com.oup.elt.olt;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evrivo.dictui.DictionaryConfig;

/** What the device is and how screens adapt to it. */
public final class Platform {
    /**
     * Null until init runs, so isLargeScreen and isTwoPane throw if called before then.
     */
    private static Context context;

    public static void init(Context app) {
        context = app;
    }

    public static boolean isLargeScreen() {
        // Compares the masked size class, so large and extra-large screens both count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Large screens show the list and the translation side by side. */
    public static boolean isTwoPane() {
        return isLargeScreen();
    }

    /** Before KitKat's WebView. */
    public static boolean isLegacy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Centres the screen's content in the share of the width that the float resource gives (1 is the
     * whole width); the spacers left and right take the rest.
     */
    public static void applySpacer(Activity activity, int weightRes) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        TypedValue value = new TypedValue();
        activity.getResources().getValue(weightRes, value, true);
        // The float is capped at 1 so the padding never goes negative. For example, a width of
        // 1080 and a value of 0.8 give each side 1080 × 0.2 / 2 = 108 pixels, truncated to an int.
        int spacer = (int) (activity.getResources().getDisplayMetrics().widthPixels * (1 - Math.min(1f, value.getFloat())) / 2);
        content.setPadding(spacer, content.getPaddingTop(), spacer, content.getPaddingBottom());
    }

    /** Sets the config's regular font, from assets/fonts. */
    public static void applyFont(TextView view) {
        String file = DictionaryConfig.getInstance().getFontFileName(false, false);
        // With no font file configured, the view keeps its typeface.
        if (file != null) view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + file));
    }
}
