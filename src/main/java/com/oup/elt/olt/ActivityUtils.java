/*
 * Helper for text that is put into HTML.
 */
package com.oup.elt.olt;

public final class ActivityUtils {

    /** Writes every character outside ASCII as a numeric character reference; markup stays. */
    public static String escapeHtml(String html) {
        StringBuilder sb = new StringBuilder(html.length());
        for (int i = 0; i < html.length(); i++) {
            char c = html.charAt(i);
            // Char values 0 to 127 pass through; any other, such as é (233), becomes &#233;.
            // Markup is ASCII, so it stays intact.
            if (c < 128) sb.append(c);
            else sb.append("&#").append((int) c).append(';');
        }
        return sb.toString();
    }
}
