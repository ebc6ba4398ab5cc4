package com.evrivo.translation.render;

import com.evrivo.translation.a.NodeType;

final class TypeIndex {
	/**
	 * Indexed by type - 1, so every listed type must lie in 1..values().length. A type outside
	 * that range throws while the class initializes.
	 */
	static final int[] typeToIndex = new int[NodeType.values().length];

	static {
		// Each entry is guarded separately, so a constant missing at run time (NoSuchFieldError)
		// leaves only its own slot at 0.
		try {
			// Values follow listing order from 1 to 26. Types not listed keep 0.
			typeToIndex[NodeType.TEXT - 1] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			typeToIndex[NodeType.TYPE_B - 1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			typeToIndex[NodeType.TYPE_C - 1] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_E - 1] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_F - 1] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_G - 1] = 6;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_H - 1] = 7;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_I - 1] = 8;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_J - 1] = 9;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_UPPER_A - 1] = 10;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_K - 1] = 11;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_L - 1] = 12;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_M - 1] = 13;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_N - 1] = 14;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_O - 1] = 15;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_P - 1] = 16;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_Q - 1] = 17;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_R - 1] = 18;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_S - 1] = 19;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_T - 1] = 20;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_U - 1] = 21;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_W - 1] = 22;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.ELEMENT - 1] = 23;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.LIST_ITEM - 1] = 24;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.GROUP - 1] = 25;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TYPE_V - 1] = 26;
		} catch (NoSuchFieldError e) {
		}
	}
}
