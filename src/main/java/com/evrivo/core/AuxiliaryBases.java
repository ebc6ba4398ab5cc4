/*
 * Finds the numbered media bases shipped as assets beside a product's base and opens each into its
 * own engine in number order, so list position 0 holds base 1. load must run before getBases
 * returns anything, and getBases hands out the list itself, which a later load clears and refills.
 */
package com.evrivo.core;

import android.content.Context;

import com.evrivo.wrappers.engine.JNIEngine;
import com.oup.elt.olt.Product;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The auxiliary bases a product ships beside its base "x.json" as "x-1.json", "x-2.json", ...; a
 * Dictionary reads images and sounds from them by number (0 = "x-1.json").
 */
public final class AuxiliaryBases {
    private final Context context;
    private final Product product;
    private final List<JNIEngine> bases = new ArrayList<JNIEngine>();

    public AuxiliaryBases(Context context, Product product) {
        this.context = context;
        this.product = product;
    }

    static String name(Product product, int number) {
        // The optional ".json" ending is replaced, or the number is appended when it is missing:
        // base "x.json" or "x" with number 2 both give "x-2.json".
        return product.base.replaceFirst("(\\.json)?$", "-" + number + ".json");
    }

    public void load() {
        bases.clear();
        // Counting stops at the first missing number, so with bases 1, 2 and 4 shipped only 1 and
        // 2 are opened.
        for (int n = 1; BaseOpener.exists(context, name(product, n)); n++) {
            JNIEngine engine = new JNIEngine();
            try {
                InputStream in = BaseOpener.read(context, name(product, n));
                try {
                    engine.open(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // A failure ends the load; engines opened before it stay in the list.
                throw new IllegalStateException("Cannot read " + name(product, n), e);
            }
            bases.add(engine);
        }
    }

    public List<JNIEngine> getBases() {
        return bases;
    }
}
