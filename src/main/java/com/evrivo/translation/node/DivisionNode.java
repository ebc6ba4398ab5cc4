/*
 * NodeReader sets name from the JSON; it stays null when the key is absent.
 */
package com.evrivo.translation.node;

/** A named division of the article; an in-app one carries the demo banner. */
public class DivisionNode extends Node
{
    public String name;
}
