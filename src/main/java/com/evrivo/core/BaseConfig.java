/*
 * Maps screens to word list indexes of one opened engine by filtering the engine's lists on their
 * type. DictionaryManager creates it after a successful open, and every getter rescans the lists,
 * so results follow the engine as it is at the call.
 */
package com.evrivo.core;

import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.dictui.ThesaurusConfig;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordListInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which word lists of the opened base serve which screen, by their list type.
 */
public final class BaseConfig {
    private final DictionaryManager manager;
    private final JNIEngine engine;

    BaseConfig(DictionaryManager manager, JNIEngine engine) {
        this.manager = manager;
        this.engine = engine;
    }

    /**
     * Indexes come in ascending order, and the list is empty when no list has one of the types.
     */
    private List<Integer> ids(JNIEngine.eWordListType... types) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < engine.getListCount(); i++)
            if (Arrays.asList(types).contains(engine.getListInfo(i).getType())) ids.add(Integer.valueOf(i));
        return ids;
    }

    /** The lists a word list screen offers: the translation dictionaries, and the thesaurus where the word list opens its folders. */
    public List<Integer> getDictionaryIds() {
        // With a thesaurus config, dictionary and thesaurus lists are merged in index order: types
        // [DICTIONARY, THESAURUS, GRAMMAR] give [0, 1].
        return DictionaryConfig.getInstance() instanceof ThesaurusConfig
                ? ids(JNIEngine.eWordListType.DICTIONARY, JNIEngine.eWordListType.THESAURUS) : getTranslationDictionaryIds();
    }

    public List<Integer> getTranslationDictionaryIds() {
        return ids(JNIEngine.eWordListType.DICTIONARY);
    }

    public List<Integer> getVerbDictionaryIds() {
        return ids(JNIEngine.eWordListType.VERB_TABLES);
    }

    public List<Integer> getGrammarDictionaryIds() {
        return ids(JNIEngine.eWordListType.GRAMMAR);
    }

    /** The direction itself when it is one of this base's translation dictionaries, else null. */
    public WordListInfo findDirection(WordListInfo direction) {
        // Both checks must hold: the index must name a translation list, and the engine's info at
        // that index must equal the given one by WordListInfo.equals, so info kept from another
        // base with a clashing index yields null.
        return direction != null && getTranslationDictionaryIds().contains(Integer.valueOf(direction.getIndex()))
                && direction.equals(engine.getListInfo(direction.getIndex())) ? direction : null;
    }

    public DictionaryManager getDictionarySet() {
        return manager;
    }
}
