/*
 * Builds an image URL from a host name made by hashing the dictionary path. Sizes are added as a
 * query only when both are positive.
 */
package com.evrivo.core;

import android.text.SpannableStringBuilder;

/** Turns an image id of the dictionary at a path into its URL: http://d<path hash>/<id>.jpg[?w=..&h=..]. */
public final class TextStyler
{
    private final String host;

    private TextStyler(String path)
    {
        // String.valueOf turns a null path into "null", so a host is always built.
        host = "d" + Integer.toHexString(String.valueOf(path).hashCode());
    }

    public static TextStyler get(String path)
    {
        return new TextStyler(path);
    }

    /** The size, when both are known, goes into the query. */
    public SpannableStringBuilder format(SpannableStringBuilder imageId, int width, int height)
    {
        imageId.insert(0, "http://" + host + "/").append(".jpg");
        return width > 0 && height > 0 ? imageId.append("?w=" + width + "&h=" + height) : imageId;
    }
}
