/*
 * Holds the static piracy state shared with LicenseResponseHandler: the piracyDetected flag, and a
 * weak reference to an activity that startPirateActivity uses to open PirateActivity. It also
 * compares the Base64 SHA digest of each signing certificate of the package with the signature
 * configured in AppSettings.
 */
package com.torvibex.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.oup.elt.olt.AppSettings;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class SecurityGuard {

    public static void checkContext(final Context context) {
    }

    public static void checkActivity(Activity activity) {
    }
    
    /**
     * Set by LicenseResponseHandler on code 561; startPirateActivity does nothing while it is
     * false.
     */
    static boolean piracyDetected = false;
    private static List<Context> pendingActivities = new ArrayList<Context>(1);
    final static void startPirateActivity (Activity a) {
        // Returns early when there is no activity to start from or when piracy has not been
        // flagged.
        if ( a == null || !piracyDetected ) return;
        Intent i = new Intent(a, PirateActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT brings a running PirateActivity forward instead of
        // stacking a second one.
        i.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
        a.startActivity(i);
    }
    /**
     * A weak reference does not keep an activity alive, so get can return null.
     */
    static WeakReference<Activity> activityRef;

    private static final byte[] secretBytes = new byte[] {
            (byte)0x00, 
            (byte)0x00, 
            (byte)0x00, 
            (byte)0x00, 
            (byte)0x00, 
            (byte)0x00, 
            (byte)0x00, 
            (byte)0x00, 
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00, 
            (byte)0x00, 
            (byte)0x00, 
            (byte)0x00
    };
    
    //Returns 0 if a signature of the package matches the expected one, 1 if none matches, -1 on failure
    private static int verifySignature(final Context context) {
        try {
            Signature sig[] = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature s : sig) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(s.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the text with a newline; trimming both
                // sides lets the comparison ignore it.
                String currentSignature = Base64.encodeToString(md.digest(), 0);
                if ( TextUtils.equals(AppSettings.getConfig().getSignature().trim(), currentSignature.trim())) {
                    return 0;
                }
            }
            return 1;
        } catch (Exception e) {
        }
        return -1;
    }
}
