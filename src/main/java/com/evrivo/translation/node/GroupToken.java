/*
 * NodeReader sets only the keys the JSON carries. So missing colours stay 0, meaning none, the CSS
 * strings stay null, the other numbers stay 0, and imageId keeps -1. kind, align and the other int
 * codes are stored as given.
 */
package com.evrivo.translation.node;

/**
 * A boxed group (kind 8 floats at the right). parent is the opening group of a closing one, or the group
 * that closed right before an opening one. Colours are ARGB (0 none), sizes CSS text, imageId -1 none.
 */
public class GroupToken extends Node
{
    public GroupToken parent;
    public int kind;
    public int align;
    public int verticalAlign;
    public int floatSide;
    public int widthMode;
    public String width;
    public String height;
    public String paddingTop;
    public String paddingRight;
    public String paddingBottom;
    public String paddingLeft;
    public String marginTop;
    public String marginRight;
    public String marginBottom;
    public String marginLeft;
    public int backgroundColor;
    public int gradientDirection;
    public int gradientStart;
    public int gradientEnd;
    public int imageId = -1;
    public int repeat;
}
