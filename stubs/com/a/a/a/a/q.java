// Stand-in for the licence library's policy (obfuscated name `q`): the library can't be had here.
package com.a.a.a.a;

/**
 * The policy a licence checker follows.
 */
public interface q {
}
