/*
 * A public, mutable field whose initial Price carries null text.
 */
package com.oup.elt.olt;

/** The offer to buy a product: its price, NOT_LOADED until the store answers. */
public class ProductPriceInfo {
    public Price price = Price.NOT_LOADED;
}
