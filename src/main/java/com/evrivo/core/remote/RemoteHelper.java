/*
 * Static helpers for the ODAPI selection. restoreProduct switches LaunchApplication to its ODAPI
 * preferences and can reload the saved product. selectProduct defers to ProductAccess. The
 * dictionary id lives in the lapp_odapi preferences and is checked against the base config's ids
 * on both read and write.
 */
package com.evrivo.core.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrivo.core.BaseConfig;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.ProductAccess;
import com.torvibex.dictionary.LaunchApplication;

import java.util.List;

/**
 * The Open Dictionary API's own selection: its product and dictionary, kept in LaunchApplication's
 * ODAPI preference file.
 */
public final class RemoteHelper {

    private static SharedPreferences getPrefs(Context context) {
        // The multi-process flag makes the file re-read so writes from other processes are seen.
        return context.getSharedPreferences("lapp_odapi", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Switches the application to the ODAPI preferences; with refresh, the product saved there (if
     * any) replaces the current one. True when there is a product.
     */
    public static boolean restoreProduct(boolean refresh) {
        LaunchApplication.enableOdapi();
        // The product is reapplied, with the current mode and base, only when refresh is asked and
        // refreshProduct reports true.
        if (refresh && LaunchApplication.refreshProduct())
            LaunchApplication.getInstance().setProduct(LaunchApplication.getProduct(), LaunchApplication.getMode(), LaunchApplication.getBase());
        return LaunchApplication.getProduct() != null;
    }

    public static void selectProduct(Product product, boolean recreateManager) {
        ProductAccess.select(product, recreateManager);
    }

    /** The saved dictionary, when the base has it; else the base's first. */
    public static int getDictionaryId(BaseConfig config) {
        List<Integer> ids = config.getDictionaryIds();
        int id = getPrefs(LaunchApplication.getInstance()).getInt("dictionary_id", -1);
        // With ids [3, 5], a stored 7 gives 3 and a stored 5 gives 5. No stored value reads as -1
        // and also falls back. An empty id list makes get(0) throw.
        return ids.contains(Integer.valueOf(id)) ? id : ids.get(0).intValue();
    }

    public static void setDictionaryId(Context context, BaseConfig config, int id) {
        // An id the base lacks is dropped, leaving the stored one; commit writes synchronously.
        if (config.getDictionaryIds().contains(Integer.valueOf(id)))
            getPrefs(context).edit().putInt("dictionary_id", id).commit();
    }
}
