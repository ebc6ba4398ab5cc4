package com.evrivo.dictui;

/** Config picked for the PONS brand; it keeps the base defaults. */
public final class BilingualConfig extends DictionaryConfig {
}
