/*
 * Starts an activity for a link. Mail links get the intent that the dictionary config builds, and
 * other links get a plain view intent; a failure to find a handler is logged and ignored.
 */
package com.evrivo.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrivo.dictui.DictionaryConfig;

/**
 * Opens a link of a page outside it: a mail link through the config's send-to intent, any other
 * in the app that views it.
 */
public final class LinkOpener {

    public static void open(Context context, String url) {
        Intent intent = url.startsWith("mailto:") ? DictionaryConfig.getInstance().createSendToIntent(context, url)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android needs a new task to start an activity from a context that is not an Activity,
        // such as the application context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles the intent; the stack trace is printed and nothing opens.
            e.printStackTrace();
        }
    }
}
