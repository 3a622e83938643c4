// Stand-in for the device's Play Store billing service: a product catalogue, owned purchases until
// consumed, and a buy screen that answers "user cancelled" unless a test has set it to paid.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayStore extends IInAppBillingService.Stub {
    private final Context context;
    private final Map<String, String> catalogue = new LinkedHashMap<String, String>(); // sku -> details JSON
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>(); // token -> {sku, JSON}
    private boolean paid;
    private int orders;

    public PlayStore(Context context) {
        this.context = context;
    }

    public synchronized void addProduct(String sku, String priceText, long priceMicros, String currencyCode) {
        try {
            JSONObject o = new JSONObject();
            o.put("productId", sku);
            o.put("type", "inapp");
            o.put("price", priceText);
            o.put("price_amount_micros", priceMicros);
            o.put("price_currency_code", currencyCode);
            catalogue.put(sku, o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test-only: whether the buy screen completes the payment (default: the user cancels). */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Any type but inapp, subs included, gets code 3 here, while the real service can also
        // support subscriptions.
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                if (catalogue.containsKey(sku)) details.add(catalogue.get(sku));
            }
        }
        Bundle b = answer(0);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        if (!catalogue.containsKey(sku)) return answer(4);
        Intent screen = new Intent("com.android.vending.billing.PURCHASE");
        if (!paid) {
            screen.putExtra("RESPONSE_CODE", 1);
        } else {
            String token = UUID.randomUUID().toString();
            String json;
            try {
                JSONObject p = new JSONObject();
                p.put("orderId", "order." + (++orders));
                p.put("packageName", packageName);
                p.put("productId", sku);
                p.put("purchaseTime", System.currentTimeMillis());
                p.put("purchaseState", 0);
                p.put("developerPayload", developerPayload == null ? "" : developerPayload);
                p.put("purchaseToken", token);
                json = p.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // The purchase is owned as soon as the intent is built, before any screen is shown,
            // and an sku already owned is sold again instead of being refused as already owned, as
            // the real service does.
            owned.put(token, new String[]{sku, json});
            screen.putExtra("RESPONSE_CODE", 0);
            screen.putExtra("INAPP_PURCHASE_DATA", json);
            screen.putExtra("INAPP_DATA_SIGNATURE", ""); // the stand-in cannot sign
        }
        Bundle b = answer(0);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // type and continuationToken are ignored, so every owned purchase comes back in one page,
        // where the real service filters by type and may page with a continuation token.
        for (String[] p : owned.values()) {
            skus.add(p[0]);
            data.add(p[1]);
            signatures.add("");
        }
        Bundle b = answer(0);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    private static Bundle answer(int response) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", response);
        return b;
    }
}
