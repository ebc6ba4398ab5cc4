/*
 * Supplies per-dictionary settings that replace three base defaults: the dictionary label comes
 * from the subtitles rather than the source text, the sound icon depends on the pronunciation
 * code, and highlight-only mode is reported as true.
 */
package com.evrivo.dictui;

import android.content.Context;
import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.DisplayUtils;

public final class AccentSoundConfig extends DictionaryConfig {
    @Override
    public final String getDictionaryLabel(Dictionary dict, Context context){
        return dict.getSubtitles().getText(DisplayUtils.getUiLanguage(), 3);
    }

    // US and UK pronunciations get differently coloured sound icons.
    @Override
    public final String getSoundIconUrl(String pronunciation){
        // The empty check has to come first, because the equals calls below would throw on a null
        // code; null and empty codes get the base icon.
        if(TextUtils.isEmpty(pronunciation))
            return super.getSoundIconUrl(pronunciation);

        if(pronunciation.equals("enUS"))
            return (new StringBuilder("file://")).append("/android_asset/sound/").append("sound_blue.png").toString();
        if(pronunciation.equals("enUK"))
            return (new StringBuilder("file://")).append("/android_asset/sound/").append("sound_red.png").toString();
        else
            return super.getSoundIconUrl(pronunciation);
    }

    @Override
    public final Boolean isHighlightOnly(){
        return Boolean.valueOf(true);
    }
}
