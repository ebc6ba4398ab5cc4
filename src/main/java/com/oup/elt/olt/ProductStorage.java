/*
 * One shared instance resolves both kinds of base from the product's base name. Asset presence is
 * checked through BaseOpener, and the downloaded copy by a plain file test in the external
 * directory.
 */
package com.oup.elt.olt;

import com.evrivo.core.BaseOpener;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;

/**
 * Finds a product's bases: the demo base under its name in assets, the full base under the same
 * name in the external files directory once downloaded.
 */
public final class ProductStorage {
    private static final ProductStorage instance = new ProductStorage();

    public static ProductStorage getInstance() {
        return instance;
    }

    /** Where the product's base of this kind is stored, or null when it is not there. */
    public StorageLocation getLocation(Product product, DictType type) {
        if (type == DictType.DEMO_DICT)
            return BaseOpener.exists(LaunchApplication.getInstance(), product.base) ? StorageLocation.ASSETS : null;
        return getFile(product).isFile() ? StorageLocation.DOWNLOADED : null;
    }

    /** Where the base the product runs on is stored: its full base if downloaded, else its demo base. */
    public StorageLocation getState(Product product, ProductType type) {
        StorageLocation full = getLocation(product, product.getDictType());
        // The full base wins: if the file is there, the answer is DOWNLOADED even when the asset
        // also exists. The answer is ASSETS only when the file is absent and the asset exists.
        return full != null ? full : getLocation(product, DictType.DEMO_DICT);
    }

    File getFile(Product product) {
        // Package-private; ProductAccess uses it for the path handed to LaunchApplication, so the
        // check and the selection look at the same file.
        return new File(LaunchApplication.getExternalDir(), product.base);
    }
}
