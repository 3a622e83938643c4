/*
 * Parses one product's JSON from getSkuDetails. An absent field becomes an empty string, or 0 for
 * the micros amount, instead of an exception.
 */
package com.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details as the billing service reports them. */
public class SkuDetails {
    private final String mSku;
    private final String mPrice;
    private final long mPriceMicros;
    private final String mPriceCurrencyCode;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
        mPriceMicros = o.optLong("price_amount_micros");
        mPriceCurrencyCode = o.optString("price_currency_code");
    }

    public String getSku() { return mSku; }

    /** The localized price text. */
    public String getPrice() { return mPrice; }

    public String getPriceCurrencyCode() { return mPriceCurrencyCode; }

    /**
     * Micros are millionths of the currency unit: 1990000 gives 1.99, and an absent amount gives
     * 0.0.
     */
    public double getPriceReal() { return mPriceMicros / 1000000.0; }
}
