/*
 * One shared instance whose stop shuts the app down by calling the application's onTerminate.
 */
package com.oup.elt.olt;

import com.torvibex.dictionary.LaunchApplication;

/** Stops the app's work: the dictionary manager is released as on termination. */
public final class AppController {
    private static final AppController instance = new AppController();

    public static AppController getInstance() {
        return instance;
    }

    public void stop() {
        // onTerminate runs here as an ordinary call on the current thread.
        LaunchApplication.getInstance().onTerminate();
    }
}
