/*
 * Callback that turns license outcomes into the piracy state of SecurityGuard. Code 561 sets
 * SecurityGuard's flag and opens PirateActivity from the activity that SecurityGuard.activityRef
 * holds. Every error code passed to b is logged and then handled as 561.
 */
package com.torvibex.security;

import android.app.Activity;
import android.util.Log;

import com.a.a.a.a.m;

import java.util.Map;
import java.util.TreeMap;

final class LicenseResponseHandler implements m {
    /**
     * Keyed by error codes 1 to 6; any other code is logged as unknown.
     */
    private Map<Integer, String> errorMessages = new TreeMap<Integer, String>();
    
    LicenseResponseHandler() {
        errorMessages.put(1, "invalid package name");
        errorMessages.put(2, "non-matching UID");
        errorMessages.put(3, "not market managed");
        errorMessages.put(4, "check in progress");
        errorMessages.put(5, "invalid public key");
        errorMessages.put(6, "missing permission");
    }
    
    @Override
    public final void a(final int i) {
        //561 is the not-licensed response code
        if ( i == 561 ) {
            SecurityGuard.piracyDetected = true;
            SecurityGuard.startPirateActivity((Activity) SecurityGuard.activityRef.get());
        }
    }

    @Override
    public final void b(int errorCode) {
        String errmsg = errorMessages.get(errorCode);
        Log.e("LVL error", "code: " + (errmsg == null ? "unknown" : errmsg));
        //In case of an error - treat the application as not licensed
        a(561);
    }
}
