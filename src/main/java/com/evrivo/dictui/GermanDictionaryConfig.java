package com.evrivo.dictui;

/** Config picked for the WAHRIG brand; it keeps the base defaults. */
public final class GermanDictionaryConfig extends DictionaryConfig {
}
