/*
 * Reads a product's plainLabels array from its catalog JSON into a set, which is built fresh on
 * each getInstance call, and answers whether a label is in it.
 */
package com.oup.elt.olt;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;

/** The hide-block labels that a product's premium dictionaries show unfolded: the catalog's "plainLabels". */
public final class DictionaryRegistry
{
    private final Set<String> labels = new HashSet<String>();

    private DictionaryRegistry(Product product)
    {
        // A missing array leaves the set empty, so contains is then false for every label;
        // duplicate entries collapse into one.
        JSONArray array = product.data.optJSONArray("plainLabels");
        for (int i = 0; array != null && i < array.length(); i++)
            labels.add(array.optString(i));
    }

    public static DictionaryRegistry getInstance(Product product)
    {
        return new DictionaryRegistry(product);
    }

    public boolean contains(String label)
    {
        return labels.contains(label);
    }
}
