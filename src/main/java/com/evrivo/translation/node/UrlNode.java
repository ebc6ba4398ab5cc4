/*
 * url comes from the JSON and stays null when missing.
 */
package com.evrivo.translation.node;

/** A link to a web or mail address. */
public class UrlNode extends Node
{
    public String url;
}
