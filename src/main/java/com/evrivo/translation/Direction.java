/*
 * One-value enum: RTL is the only writing direction that can be named.
 */
package com.evrivo.translation;

/** The writing direction of an article block. */
public enum Direction {
    RTL
}
