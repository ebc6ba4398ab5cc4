/*
 * Static helpers over AppConfig's products and the screen layout.
 */
package com.oup.elt.olt;

import java.util.LinkedList;

/** The catalog's installed products and how it is shown. */
public final class Catalog {

    /** The products that have a base in assets or downloaded. */
    public static LinkedList<Product> getInstalledProducts() {
        LinkedList<Product> installed = new LinkedList<Product>();
        for (Product product : AppConfig.getInstance().getProducts())
            if (ProductChecks.isAvailable(product)) installed.add(product);
        return installed;
    }

    /** The catalog takes the whole screen unless the screen shows two panes. */
    public static boolean isFullScreen() {
        return !Platform.isTwoPane();
    }
}
