/*
 * All fields come from the JSON by name; missing numbers stay 0, so listType defaults to bullets.
 */
package com.evrivo.translation.node;

/** A list: listType 0 bullets, 1 counting up, 2 counting down from startIndex; styleName the marker style. */
public class ElementToken extends Node
{
    public int listType;
    public int startIndex;
    public String styleName;
}
