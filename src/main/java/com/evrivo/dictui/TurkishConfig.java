package com.evrivo.dictui;

/** Config picked for the REDHOUSE brand; it keeps the base defaults. */
public final class TurkishConfig extends DictionaryConfig {
}
