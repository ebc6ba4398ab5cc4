// Stand-in for the licence library's callback (obfuscated name `m`): the library can't be had here.
package com.a.a.a.a;

/**
 * Hears the outcome of a licence check: a(code) the server's answer, b(code) an error.
 */
public interface m {
    void a(int code);

    void b(int errorCode);
}
