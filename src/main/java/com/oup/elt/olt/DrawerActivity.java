/*
 * NavDrawer titles such a screen from the matching item, and DrawerMenuActions won't relaunch it.
 */
package com.oup.elt.olt;

/**
 * A screen that stands for one drawer item; the drawer gives it that item's title.
 */
public interface DrawerActivity {
    DrawerItemType getDrawerType();

    void setActionBarTitle(ActionBarInfo actionBarInfo);
}
