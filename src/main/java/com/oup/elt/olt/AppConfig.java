/*
 * Loads the shipped catalog.json once, on the first getInstance call, and keeps it as the single
 * AppConfig. The constructor turns the products array into Product objects. The other getters read
 * the root object on every call, using opt defaults when keys are missing. AppSettings reads the
 * same data through the package-visible field.
 */
package com.oup.elt.olt;

import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The catalog and the settings, shipped as one data file in assets (catalog.json): products, brand,
 * UI language and the about page's info text.
 */
public final class AppConfig {
    private static AppConfig instance;
    final JSONObject data;
    private final ArrayList<Product> products = new ArrayList<Product>();

    private AppConfig(JSONObject data) {
        this.data = data;
        // A missing products key gives an empty list rather than a failure.
        JSONArray list = data.optJSONArray("products");
        for (int i = 0; list != null && i < list.length(); i++)
            products.add(new Product(list.optJSONObject(i)));
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            // A read or parse failure leaves instance null, so each later call tries again and
            // throws again.
            try (InputStream in = LaunchApplication.getInstance().getAssets().open("catalog.json")) {
                instance = new AppConfig(new JSONObject(new String(in.readAllBytes(), "UTF-8")));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read catalog.json", e);
            }
        }
        return instance;
    }

    public ArrayList<Product> getProducts() {
        // The live list, not a copy, so changes reach every caller.
        return products;
    }

    /** The product with this id, or null. */
    public Product findProduct(String id) {
        // A null id matches nothing, so the result is null.
        for (Product product : products)
            if (product.id.equals(id)) return product;
        return null;
    }

    public int getBrandId() {
        // 0 when the key is missing; the string getters give an empty string instead.
        return data.optInt("brand");
    }

    public String getBrandName() {
        return data.optString("brand_name");
    }

    public String getBrandWebUrl() {
        return data.optString("brand_web");
    }

    /** The product's own info text for the about page, or null when it has none. */
    public String getInfoText(Product product) {
        // The null fallback tells a product with no info apart from one with empty info.
        return product == null ? null : product.data.optString("info", null);
    }

    public String getDefaultInfo() {
        return data.optString("info");
    }
}
