/*
 * Wraps one catalog JSON object: id and base are read once in the constructor, while title, icon
 * and type are read from data on each call. The package-private data also feeds DictionaryRegistry
 * and ProductCatalog.
 */
package com.oup.elt.olt;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A product of the catalog: its id, title parts, icon (a drawable name), type and the name of its
 * demo base in assets.
 */
public final class Product {
    public final String id;
    public final String base;
    final JSONObject data;

    Product(JSONObject data) {
        this.data = data;
        id = data.optString("id");
        base = data.optString("base");
    }

    /** The title parts joined by the separator. */
    public String getTitle(String separator) {
        JSONArray parts = data.optJSONArray("title");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; parts != null && i < parts.length(); i++)
            sb.append(i > 0 ? separator : "").append(parts.optString(i));
        return sb.toString();
    }

    public int getIconResId(Resources resources, String packageName) {
        return resources.getIdentifier(data.optString("icon"), "drawable", packageName);
    }

    public Drawable getIcon(Resources resources, String packageName) {
        // getIdentifier returns 0 for an unknown drawable name, and getDrawable then throws.
        return resources.getDrawable(getIconResId(resources, packageName));
    }

    public ProductType getType() {
        // valueOf throws IllegalArgumentException when type is missing or is not a ProductType
        // name.
        return ProductType.valueOf(data.optString("type"));
    }

    /** The kind of base the product is sold as; its demo base is the one shipped in assets. */
    public DictType getDictType() {
        return DictType.FULL_DICT;
    }
}
