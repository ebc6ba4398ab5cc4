/*
 * Maps each NodeType constant to a fixed case label, so renderers can switch on node types through
 * an int array indexed by ordinal. Types not listed keep the array's default 0 and fall to a
 * switch's default branch. Each assignment is wrapped on its own, so if a constant is absent from
 * the NodeType class loaded at run time, NoSuchFieldError leaves only that slot at 0 instead of
 * failing class initialization.
 */
package com.evrivo.translation.render;

import com.evrivo.translation.node.NodeType;

final class TypeIndex {
	/**
	 * Indexed by the type's ordinal.
	 */
	static final int[] typeToIndex = new int[NodeType.values().length];

	static {
		try {
			// SpanRenderer acts on labels 1 (TEXT) and 2 (SPACE), while WordRenderer acts only on
			// 1 and sends every other label to its segment renderer.
			typeToIndex[NodeType.TEXT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			typeToIndex[NodeType.SPACE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			typeToIndex[NodeType.LINK.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.IMAGE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.SOUND.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TABLE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TABLE_ROW.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.TABLE_CELL.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.DIV.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.HRULE.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.ANCHOR.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.SPAN_HBLOCK.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.HIDE_HEAD.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.FLOATER.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.SECTION.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.INPUT.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.ITEM.ordinal()] = 17;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.REFERENCE.ordinal()] = 18;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.URLNODE.ordinal()] = 19;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.BUTTON.ordinal()] = 20;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.POPUP.ordinal()] = 21;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.NO_BREAK.ordinal()] = 22;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.LIST.ordinal()] = 23;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.LITEM.ordinal()] = 24;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.GROUP.ordinal()] = 25;
		} catch (NoSuchFieldError e) {
		}

		try {
			typeToIndex[NodeType.DIVISION.ordinal()] = 26;
		} catch (NoSuchFieldError e) {
		}
	}
}
