/*
 * Background task behind DelayedLicenseChecker. It sleeps on a worker thread for the owner's
 * delayMillis, then passes 561 to the callback's a method on the UI thread.
 */
package com.torvibex.security;

import android.os.AsyncTask;

import com.a.a.a.a.m;

final class DelayTask extends AsyncTask<Void, Void, Void> {
    final DelayedLicenseChecker owner;
    final m callback;

    DelayTask(DelayedLicenseChecker owner, m callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private Void waitDelay() {
        try {
            Thread.sleep(owner.delayMillis);
        } catch (Exception e) { }
        return null;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return waitDelay();
    }

    @Override
    protected final void onPostExecute(Void dummy) {
        super.onPostExecute(dummy);
        //561 is the not-licensed response code
        callback.a(561);
    }
}
