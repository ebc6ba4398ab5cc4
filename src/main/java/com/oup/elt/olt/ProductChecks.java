/*
 * Null from ProductStorage.getState means that neither the downloaded base nor the asset base
 * exists.
 */
package com.oup.elt.olt;

public final class ProductChecks {

    /** True when the product has a base to run on, in assets or downloaded. */
    public static boolean isAvailable(Product product) {
        return ProductStorage.getInstance().getState(product, product.getType()) != null;
    }
}
