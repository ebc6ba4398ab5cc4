/*
 * Runs the app's start-up steps in a fixed order, through one shared instance.
 */
package com.oup.elt.olt;

import com.evrivo.dictui.DictionaryConfig;
import com.torvibex.dictionary.LaunchApplication;

/** Starts the app: restores the saved selection and lets the brand's config prepare the process. */
public final class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    public void start() {
        // The saved product is restored before the config's onStart runs.
        LaunchApplication.refreshProduct();
        DictionaryConfig.getInstance().onStart(LaunchApplication.getInstance());
    }
}
