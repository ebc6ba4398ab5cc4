// Stand-in for the SVG library (not served here): reads an SVG's size from its root element's
// width and height, else from its viewBox; it draws nothing.
package com.larvalabs.svgandroid;

import android.graphics.RectF;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGParser
{
    private static final Pattern ROOT = Pattern.compile("<svg\\b[^>]*>");

    /**
     * The library's parser renders the whole document into a Picture at this call; here nothing
     * after the root tag is read.
     */
    public static SVG getSVGFromString(String text) throws SVGParseException
    {
        Matcher root = ROOT.matcher(text);
        if (!root.find())
            throw new SVGParseException("No <svg> element");
        String tag = root.group();
        String width = attribute(tag, "width");
        String height = attribute(tag, "height");
        String viewBox = attribute(tag, "viewBox");
        try
        {
            if (width != null && height != null)
                return new SVG(new RectF(0, 0, number(width), number(height)));
            if (viewBox != null)
            {
                String[] box = viewBox.trim().split("[\\s,]+");
                return new SVG(new RectF(0, 0, Float.parseFloat(box[2]), Float.parseFloat(box[3])));
            }
            return new SVG(null);
        }
        catch (RuntimeException e)
        {
            throw new SVGParseException("Bad size in " + tag);
        }
    }

    private static String attribute(String tag, String name)
    {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    /** The number a length starts with: "12.5px" gives 12.5. */
    private static float number(String length)
    {
        Matcher m = Pattern.compile("^\\s*([0-9.]+)").matcher(length);
        if (!m.find())
            throw new NumberFormatException(length);
        return Float.parseFloat(m.group(1));
    }
}
