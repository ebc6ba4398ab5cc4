/*
 * Enum fields of this type are read from the JSON by constant name, Open or Close, through
 * Enum.valueOf.
 */
package com.evrivo.translation.node;

/** Whether hide blocks start open or folded. */
public enum FoldState
{
    Open, Close
}
