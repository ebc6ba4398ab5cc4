/*
 * ProductStorage returns these values, or null when a base is absent.
 */
package com.oup.elt.olt;

/** Where a base is stored: shipped in assets or downloaded to the external files directory. */
public enum StorageLocation {
    ASSETS, DOWNLOADED
}
