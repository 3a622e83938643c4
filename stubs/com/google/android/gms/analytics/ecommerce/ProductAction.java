// Replacement for a Google Analytics ecommerce action: its fields as hit parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores readable keys such as "transactionId" instead of the real class's short protocol codes,
 * and exposes params() so that HitBuilders can copy them.
 */
public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public ProductAction(String action) {
        mParams.put("productAction", action);
    }

    public ProductAction setTransactionId(String transactionId) {
        mParams.put("transactionId", transactionId);
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        mParams.put("transactionAffiliation", affiliation);
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        mParams.put("transactionRevenue", String.valueOf(revenue));
        return this;
    }

    // Read by HitBuilders.
    public Map<String, String> params() {
        return mParams;
    }
}
