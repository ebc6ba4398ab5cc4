/*
 * The results a caller can get when opening a product's base.
 */
package com.evrivo.core;

/** The outcome of opening the selected product's base. */
public enum OpenStatus {
    SUCCESS, NO_PRODUCT, NO_BASE, FAILED
}
