/*
 * Reads the optional flashcards flag from the product's JSON; when the flag is absent, the result
 * is false.
 */
package com.oup.elt.olt;

/** What the catalog's data says about a product beyond its name and bases. */
public final class ProductCatalog {

    public static boolean hasFlashcards(Product product) {
        return product.data.optBoolean("flashcards");
    }
}
