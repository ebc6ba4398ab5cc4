/*
 * License checker whose check and release do nothing, so the callback is never called.
 */
package com.torvibex.security;

import com.a.a.a.a.m;

final class NullLicenseChecker implements LicenseChecker {

    private NullLicenseChecker() {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(m callback) {
    }

}
