package com.evrivo.dictui;

/** Config picked for the OXFORD_GRAMMAR brand; it keeps the base defaults. */
public final class GrammarConfig extends DictionaryConfig {
}
