/*
 * NodeReader sets only the keys given, so absent sizes and linkId keep -1 and absent styles stay
 * null.
 */
package com.evrivo.translation.node;

/** An image of the dictionary, with its native size (-1 unknown) or a style size, and the image a tap opens (-1 none). */
public class ImageNode extends Node
{
    public int imageId;
    public int linkId = -1;
    public int width = -1;
    public int height = -1;
    public String widthStyle;
    public String heightStyle;
}
