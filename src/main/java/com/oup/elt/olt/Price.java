package com.oup.elt.olt;

/** A product's price as the store shows it. */
public final class Price {
    /** The store has not answered yet. */
    public static final Price NOT_LOADED = new Price(null);
    /** The store gives no price. */
    public static final Price NONE = new Price(null);

    public final String text;

    public Price(String text) {
        this.text = text;
    }
}
