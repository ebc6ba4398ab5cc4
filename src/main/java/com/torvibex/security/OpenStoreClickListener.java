/*
 * Store button handler for PirateActivity: it opens the store page for the app's own package
 * through DisplayUtils, then finishes the activity, which triggers the shutdown in onPause.
 */
package com.torvibex.security;

import android.view.View;

import com.evrivo.core.DisplayUtils;

final class OpenStoreClickListener implements View.OnClickListener {
    final PirateActivity activity;
    OpenStoreClickListener(final PirateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DisplayUtils.openStore(activity, activity.getPackageName() );
        activity.finish();
    }
}
