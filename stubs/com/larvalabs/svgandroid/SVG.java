// Stand-in for the SVG library (not served here): an SVG known only by its size.
package com.larvalabs.svgandroid;

import android.graphics.RectF;

public class SVG
{
    /**
     * Unlike the library's SVG, this one holds no Picture, only a size.
     */
    private final RectF limits;

    SVG(RectF limits)
    {
        this.limits = limits;
    }

    /** The drawing's bounds, or null when the root element gives no size. */
    public RectF getLimits()
    {
        return limits;
    }
}
