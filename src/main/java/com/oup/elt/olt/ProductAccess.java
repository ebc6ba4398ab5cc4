/*
 * Since getDictType returns FULL_DICT, isUnlocked asks ProductStorage whether the downloaded file
 * exists. select feeds that answer into LaunchApplication's product selection.
 */
package com.oup.elt.olt;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.Mode;

/**
 * The purchase check: a product is unlocked only when its full base, which is downloaded after a
 * purchase, is present.
 */
public final class ProductAccess {

    public static boolean isUnlocked(Product product) {
        return ProductStorage.getInstance().getLocation(product, product.getDictType()) != null;
    }

    /**
     * Selects the product in the mode its bases allow: FULL on its downloaded full base (the base is
     * then a file path), otherwise DEMO on its demo base in assets (the base is the asset name).
     */
    public static void select(Product product, boolean recreateManager) {
        boolean full = isUnlocked(product);
        // recreateManager is passed through unchanged, and the path comes from the same file that
        // isUnlocked just checked.
        LaunchApplication.getInstance().setProduct(product, full ? Mode.FULL : Mode.DEMO,
                full ? ProductStorage.getInstance().getFile(product).getPath() : product.base, recreateManager);
    }
}
