/*
 * Decides which base to open, turns its name into a stream from a file or from the app's assets,
 * and hands the stream to an engine, closing it afterwards. exists sees only names at the top
 * level of the assets.
 */
package com.evrivo.core;

import android.content.Context;

import com.evrivo.wrappers.engine.JNIEngine;
import com.oup.elt.olt.Product;
import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Opens a product's base into an engine. A base is named by an absolute file path (a downloaded
 * base) or by an asset name (a shipped one).
 */
public final class BaseOpener {
    private BaseOpener() {
    }

    /**
     * Opens base, or when it is null the selected base, else the product's shipped one; with fallback,
     * the product's shipped base when the named one can't be read. False when the base holds no list.
     */
    public static boolean open(Context context, Product product, boolean fallback, String base, JNIEngine engine)
            throws IOException, JSONException {
        // Order of choice: the base argument, then LaunchApplication's selected base, then the
        // product's shipped one.
        String name = base != null ? base : LaunchApplication.getBase() != null ? LaunchApplication.getBase() : product.base;
        InputStream in;
        try {
            in = read(context, name);
        } catch (IOException e) {
            // Only a failure to read falls back; an engine that can't take the stream still throws
            // or returns false. Without fallback the IOException from read reaches the caller.
            if (!fallback) throw e;
            in = read(context, product.base);
        }
        try {
            return engine.open(in);
        } finally {
            in.close();
        }
    }

    static InputStream read(Context context, String name) throws IOException {
        return name.startsWith("/") ? new FileInputStream(name) : context.getAssets().open(name);
    }

    public static boolean exists(Context context, String asset) {
        try {
            // Because only the root is listed, a name with a folder part is never found; an error
            // while listing counts as absent.
            return Arrays.asList(context.getAssets().list("")).contains(asset);
        } catch (IOException e) {
            return false;
        }
    }

    /** True when the product ships auxiliary (media) bases beside its base. */
    public static boolean hasAuxiliaryBases(Product product) {
        return exists(LaunchApplication.getInstance(), AuxiliaryBases.name(product, 1));
    }
}
