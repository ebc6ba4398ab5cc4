/*
 * Plain mutable holder for a stored product selection: the product, its mode and its base.
 */
package com.torvibex.dictionary;

import com.oup.elt.olt.Product;

/** A selection as stored in preferences. */
final class ProductState {
	Product product;
	Mode mode;
	String base;
}
