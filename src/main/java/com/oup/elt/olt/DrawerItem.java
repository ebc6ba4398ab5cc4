/*
 * Builds the drawer's tree: the constructor fixes kind, icon and text, and setProduct and addChild
 * return the item so the calls can chain.
 */
package com.oup.elt.olt;

import java.util.ArrayList;

/**
 * One entry of the drawer: its kind, icon (or null), text and the entries under it.
 */
public class DrawerItem {
    public final DrawerItemType type;
    public final Integer icon;
    public final CharSequence text;
    public final ArrayList<DrawerItem> children = new ArrayList<DrawerItem>();
    /**
     * Mutable, and null unless setProduct is called; NavDrawer.createItems sets it on the product
     * entry.
     */
    public Product product;

    public DrawerItem(DrawerItemType type, Integer icon, CharSequence text) {
        this.type = type;
        this.icon = icon;
        this.text = text;
    }

    public DrawerItem setProduct(Product product) {
        this.product = product;
        return this;
    }

    public DrawerItem addChild(DrawerItem child) {
        children.add(child);
        return this;
    }
}
