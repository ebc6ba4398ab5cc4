/*
 * License checker that needs no server: each check starts a DelayTask, which reports 561 to the
 * callback after delayMillis.
 */
package com.torvibex.security;

import com.a.a.a.a.m;

//Reports the application as not licensed after a fixed delay
final class DelayedLicenseChecker implements LicenseChecker {
    final long delayMillis;

    DelayedLicenseChecker() {
        this.delayMillis = 3000;
    }
    
    @Override
    public void a() {
    }

    @Override
    public void a(m callback) {
        new DelayTask(this, callback).execute(null, null);
    }
}
