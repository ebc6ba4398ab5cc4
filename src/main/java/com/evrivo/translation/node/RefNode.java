/*
 * refId comes from the JSON by name and is 0 when missing.
 */
package com.evrivo.translation.node;

/** A reference to an image, opened full-screen. */
public class RefNode extends Node
{
    public int refId;
}
