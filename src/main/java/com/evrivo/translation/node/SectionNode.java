/*
 * sectionType comes from the JSON and is 0 when missing.
 */
package com.evrivo.translation.node;

/** A section that gathers its items into a table state of its type. */
public class SectionNode extends Node
{
    public int sectionType;
}
