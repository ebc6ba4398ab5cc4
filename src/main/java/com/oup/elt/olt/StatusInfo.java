/*
 * A mutable holder whose text stays null until assigned.
 */
package com.oup.elt.olt;

/** The status text shown for a catalog item. */
public class StatusInfo {
    public CharSequence text;
}
