/*
 * Read from the JSON by constant name through Enum.valueOf: SimpleHblock or ControllableHblock.
 */
package com.evrivo.translation.node;

/** A hide block that always folds, or one that folds unless the dictionary keeps blocks visible. */
public enum HblockType
{
    SimpleHblock, ControllableHblock
}
