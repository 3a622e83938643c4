// Replacement for Google Analytics' hit builders: each builds the hit's parameters as a map.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the real builders, which emit short "&"-prefixed protocol keys and a hit type, these
 * return the plain keys each call set; a second product overwrites the first product's keys
 * instead of being numbered.
 */
public class HitBuilders {
    public static class ScreenViewBuilder {
        private final Map<String, String> mParams = new LinkedHashMap<String, String>();

        public ScreenViewBuilder addProduct(Product product) {
            mParams.putAll(product.params());
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            mParams.putAll(action.params());
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(mParams);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mParams = new LinkedHashMap<String, String>();

        public EventBuilder setCategory(String category) {
            mParams.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mParams.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mParams.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(mParams);
        }
    }
}
