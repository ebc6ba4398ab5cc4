/*
 * Finishes every other activity handed to it by the activity walk in PirateActivity.onPause. It
 * skips references that PirateActivity.getActivity resolves to null, and it skips the
 * PirateActivity it was built with. Every visit returns true.
 */
package com.torvibex.security;

import android.app.Activity;

import com.torvibex.ActivityVisitor;

import java.lang.ref.WeakReference;

final class ActivityFinisher implements ActivityVisitor {
    final PirateActivity activity;
    ActivityFinisher(final PirateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean visit(final int pid, final WeakReference activityRef) {
        Activity a = PirateActivity.getActivity(activityRef);
        if ( a == null || a == activity) return true;
        else {
            a.finish();
            new StringBuilder("finishing activity: ").append(a.getLocalClassName());
            return true;
        }
    }   
}
