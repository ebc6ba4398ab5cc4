package com.evrivo.dictui;

/** A brand's config that keeps the base defaults. */
public final class TurkishConfig extends DictionaryConfig {
}
