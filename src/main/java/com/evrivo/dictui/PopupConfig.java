/*
 * Immutable value object: the creating config, the fixed flag and the two sizes, all set once in
 * the constructor.
 */
package com.evrivo.dictui;

/** The size of the translation popup and the config it was made by. */
public class PopupConfig {
    public final DictionaryConfig config;
    /** True when the size is fixed rather than taken from the anchor's. */
    public final boolean fixedSize;
    /**
     * Width and height are stored as given; no unit or range is checked here.
     */
    public final int width;
    public final int height;

    public PopupConfig(DictionaryConfig config, boolean fixedSize, int width, int height) {
        this.config = config;
        this.fixedSize = fixedSize;
        this.width = width;
        this.height = height;
    }
}
