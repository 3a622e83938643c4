/*
 * Parses the purchase JSON once, at construction, and keeps the raw text and signature beside the
 * order id, SKU, payload and token taken from it. Only malformed JSON throws. IabHelper builds one
 * of these for each owned item and for each completed buy, and consume sends getToken to the
 * service.
 */
package com.util.billing;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/** A purchase as the billing service reports it: its JSON and signature. */
public class Purchase {
    private final String mItemType;
    private final String mOrderId;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // optString turns an absent field into an empty string rather than throwing, so a purchase
        // without a purchaseToken still builds and is then refused by consume's isEmpty check.
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
        mSignature = signature;
    }

    public String getOrderId() { return mOrderId; }

    public String getSku() { return mSku; }

    public String getDeveloperPayload() { return mDeveloperPayload; }

    public String getToken() { return mToken; }

    public String getOriginalJson() { return mOriginalJson; }

    /** The original JSON in Base64 (no line breaks). */
    public String getOriginalJsonBase() {
        // Encodes the JSON's UTF-8 bytes; NO_WRAP keeps the Base64 text on a single line.
        return Base64.encodeToString(mOriginalJson.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    public String getSignature() { return mSignature; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson; }
}
