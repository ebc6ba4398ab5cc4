/*
 * License checker that takes a context, a policy and a Base64 public key and hands all three to
 * its superclass.
 */
package com.torvibex.security;

import android.content.Context;

import com.a.a.a.a.q;

final class ServerLicenseChecker extends com.a.a.a.a.i implements LicenseChecker {
    ServerLicenseChecker(final Context context, final q policy, final String base64PublicKey) {
        super(context, policy, base64PublicKey);
    }
}
