/*
 * An immutable wrapper of the price text; null text marks NOT_LOADED, and since equals is not
 * overridden, prices compare by identity.
 */
package com.oup.elt.olt;

/** A product's price as the store shows it. */
public final class Price {
    /** The store has not answered yet, or gives no price. */
    public static final Price NOT_LOADED = new Price(null);
    /** The store gives no price: one value with NOT_LOADED, so both show the label without a price. */
    public static final Price NONE = NOT_LOADED;

    public final String text;

    public Price(String text) {
        this.text = text;
    }
}
