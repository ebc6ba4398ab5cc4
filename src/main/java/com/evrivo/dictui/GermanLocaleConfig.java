/*
 * When the device's default language is German, the translate title comes from a separate string
 * resource; otherwise the base title is used, and both embed the styled morph headword.
 */
package com.evrivo.dictui;

import android.content.Context;

import com.oup.elt.olt.R;
import com.evrivo.morpho.WordSource;

import java.util.Locale;

public final class GermanLocaleConfig extends DictionaryConfig {
    @Override
    public final String getTranslateTitle(Context context, WordSource wordSource){
        if(Locale.getDefault().getLanguage().equals("de"))
            return context.getString(R.string.shdd_translate_morph_title_lsch, new Object[]{
                buildMorphTitle(context, wordSource)
            });
        else
            return super.getTranslateTitle(context, wordSource);
    }
}
