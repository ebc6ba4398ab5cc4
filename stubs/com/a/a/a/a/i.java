// Stand-in for the licence library's checker (obfuscated name `i`): no licence server can be reached
// here, so every check is refused.
package com.a.a.a.a;

import android.content.Context;

/**
 * Runs licence checks; this stand-in's server always answers 561, not licensed.
 */
public class i {

    public i(Context context, q policy, String base64PublicKey) {
    }

    /** Runs a check and reports its answer to the callback. */
    public void a(m callback) {
        callback.a(561);
    }

    /** Releases the checker. */
    public void a() {
    }
}
