/*
 * Exit button handler for PirateActivity; finishing the activity makes its onPause close the
 * remaining activities and kill the process.
 */
package com.torvibex.security;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final PirateActivity activity;
    ExitClickListener(final PirateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
