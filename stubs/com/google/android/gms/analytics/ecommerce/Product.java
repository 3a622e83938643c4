// Replacement for a Google Analytics ecommerce product: its fields as "product.*" hit parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores plain "product.*" keys instead of the real class's short protocol codes, and exposes
 * params() so that HitBuilders can copy them.
 */
public class Product {
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public Product setId(String id) {
        mParams.put("product.id", id);
        return this;
    }

    public Product setName(String name) {
        mParams.put("product.name", name);
        return this;
    }

    public Product setCategory(String category) {
        mParams.put("product.category", category);
        return this;
    }

    public Product setPrice(double price) {
        mParams.put("product.price", String.valueOf(price));
        return this;
    }

    public Product setQuantity(int quantity) {
        mParams.put("product.quantity", String.valueOf(quantity));
        return this;
    }

    // Read by HitBuilders.
    public Map<String, String> params() {
        return mParams;
    }
}
