/*
 * Two values that ProductStorage.getLocation uses to choose where it looks for a base.
 */
package com.oup.elt.olt;

/** The kinds of base a product has: the demo shipped in assets and the full one it is sold as. */
public enum DictType {
    DEMO_DICT, FULL_DICT
}
