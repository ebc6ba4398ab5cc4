/*
 * Maps product modes to and from the string values stored in preferences.
 */
package com.torvibex.dictionary;

/** The mode a product runs in, stored in preferences by its value. */
public enum Mode {
	DEMO("demo"), FULL("full"), PROMO("promo");

	public final String value;

	Mode(String value) {
		this.value = value;
	}

	/** The mode with this value, or null. */
	public static Mode fromValue(String value) {
		// Linear search over the three modes. An unknown value gives null, and so does a null
		// value, because equals on a constant string never matches null.
		for (Mode mode : values())
			if (mode.value.equals(value)) return mode;
		return null;
	}
}
