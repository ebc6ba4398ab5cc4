/*
 * Ids and label come from the JSON by name; a missing id stays 0 and a missing label stays null.
 */
package com.evrivo.translation.node;

/** The head of a hide block, which folds and unfolds the body with bodyId. */
public class HideHeadNode extends Node
{
    public int headId;
    public int bodyId;
    public String label;
}
