/*
 * Product.getType's valueOf needs the catalog's type string to match DICT exactly.
 */
package com.oup.elt.olt;

public enum ProductType {
    DICT
}
