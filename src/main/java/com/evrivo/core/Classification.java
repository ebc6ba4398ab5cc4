/*
 * Holds two mutable sets of source ids; the getters return the sets themselves, so callers fill
 * and change them in place.
 */
package com.evrivo.core;

import java.util.HashSet;
import java.util.Set;

/** The source ids a category leaves out: those excluded from it and those hidden in it. */
public class Classification {
    private final Set<Integer> excluded = new HashSet<Integer>();
    private final Set<Integer> hidden = new HashSet<Integer>();

    public Set<Integer> getExcluded() {
        return excluded;
    }

    public Set<Integer> getHidden() {
        return hidden;
    }
}
