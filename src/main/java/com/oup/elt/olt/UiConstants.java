/*
 * A shared layout value; no density scaling is applied here.
 */
package com.oup.elt.olt;

public final class UiConstants {
    /** The extra padding, in pixels, of the single-product configs. */
    public static final int extraPadding = 8;
}
