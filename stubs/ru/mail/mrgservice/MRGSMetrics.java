// Replacement for MRGS metrics: a purchase is logged under the tag "MRGS".
package ru.mail.mrgservice;

import android.util.Log;

public class MRGSMetrics {
    public static void addPurchase(String sku, String json, String signature) {
        Log.i(MRGService.TAG, "addPurchase " + sku + " " + json + " " + signature);
    }
}
