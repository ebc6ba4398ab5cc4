// Stand-in for the SVG library (not served here): the error of a text that is no SVG.
package com.larvalabs.svgandroid;

public class SVGParseException extends Exception
{
    public SVGParseException(String message)
    {
        super(message);
    }
}
