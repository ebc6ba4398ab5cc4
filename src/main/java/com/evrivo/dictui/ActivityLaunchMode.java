/*
 * Two ways a drawer item can open its screen: as a child or as a replacement.
 */
package com.evrivo.dictui;

public enum ActivityLaunchMode {
    AS_CHILD_ACTIVITY, REPLACE_CURRENT_ACTIVITY
}
