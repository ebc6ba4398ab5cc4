/*
 * Swaps one of Typeface's default faces at runtime by writing its static field through reflection.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/** Replaces one of Typeface's default faces (a static field such as SERIF) by a font from assets. */
public final class FontReplacer {

	public static void replaceDefault(Context context, String name, String asset) {
		try {
			// The name must match a declared static field of Typeface. A missing field or a
			// failing asset throws, the exception is caught and printed, and the old face stays in
			// place.
			Field field = Typeface.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, Typeface.createFromAsset(context.getAssets(), asset));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
