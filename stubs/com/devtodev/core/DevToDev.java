// Replacement for the DevToDev analytics SDK: each event is "sent" by logging it under the tag
// "DevToDev" with every value it was given.
package com.devtodev.core;

import android.content.Context;
import android.util.Log;

import com.devtodev.core.data.consts.AccrualType;
import com.devtodev.core.data.consts.SocialNetwork;
import com.devtodev.core.data.metrics.aggregated.events.CustomEventParams;

import java.util.HashMap;

public class DevToDev {
    private static final String TAG = "DevToDev";

    private static void send(String event, Object... values) {
        StringBuilder message = new StringBuilder(event);
        for (Object value : values) {
            message.append(' ').append(value);
        }
        Log.i(TAG, message.toString());
    }

    public static void init(Context context, String appId, String secretKey) {
        // secretKey and context are dropped and only appId is logged, whereas the real SDK uses
        // the key and context to start.
        send("init", appId);
    }

    public static void setUserId(String userId) {
        send("setUserId", userId);
    }

    public static void realPayment(String transactionId, float price, String productName, String currency) {
        send("realPayment", transactionId, price, productName, currency);
    }

    public static void currencyAccrual(String currencyName, int amount, AccrualType type) {
        send("currencyAccrual", currencyName, amount, type);
    }

    public static void inAppPurchase(String purchaseId, String purchaseType, int purchaseAmount, HashMap<String, Integer> resources) {
        send("inAppPurchase", purchaseId, purchaseType, purchaseAmount, resources);
    }

    public static void inAppPurchase(String purchaseId, String purchaseType, int purchaseAmount, int purchasePrice, String purchaseCurrency) {
        send("inAppPurchase", purchaseId, purchaseType, purchaseAmount, purchasePrice, purchaseCurrency);
    }

    public static void levelUp(int level, HashMap<String, Integer> resources) {
        send("levelUp", level, resources);
    }

    public static void customEvent(String eventName, CustomEventParams params) {
        send("customEvent", eventName, params);
    }

    public static void tutorialCompleted(int step) {
        send("tutorialCompleted", step);
    }

    public static void socialNetworkConnect(SocialNetwork socialNetwork) {
        send("socialNetworkConnect", socialNetwork);
    }
}
