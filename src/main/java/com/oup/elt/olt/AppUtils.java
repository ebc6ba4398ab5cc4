/*
 * Small helpers for a launch stamp and for drawables.
 */
package com.oup.elt.olt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class AppUtils {

    /** The time of this launch, kept as the first-launch stamp. */
    public static String createLaunchStamp() {
        // Milliseconds since the epoch, as decimal text.
        return String.valueOf(System.currentTimeMillis());
    }

    public static Drawable getDrawable(Resources resources, int id) {
        return resources.getDrawable(id);
    }

    /** A drawable id, or the drawable an attribute id names in the context's theme. */
    public static int resolveDrawable(Context context, int id) {
        TypedValue value = new TypedValue();
        // When id is a theme attribute, resolveAttribute succeeds and its resource id is returned.
        // Otherwise id comes back unchanged, so a plain drawable id passes through.
        return context.getTheme().resolveAttribute(id, value, true) ? value.resourceId : id;
    }
}
