/*
 * Common contract met by the delayed, null and server license checkers.
 */
package com.torvibex.security;

import com.a.a.a.a.m;

interface LicenseChecker {
    //Runs the license check and reports the outcome to the callback
    void a(m callback);
    //Releases the checker
    void a();
}
