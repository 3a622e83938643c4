// Stand-in for the Fyber SDK's currency server: a query answers, on the main looper, the coins
// credited since the last answer. Only a test's creditCoins call credits any.
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {
    private static double sUnreportedCoins;
    private final VirtualCurrencyCallback mCallback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        mCallback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    /** Test only: the user earns coins on the offer wall. */
    public static synchronized void creditCoins(double coins) {
        sUnreportedCoins += coins;
    }

    private static synchronized double takeUnreportedCoins() {
        double coins = sUnreportedCoins;
        sUnreportedCoins = 0;
        return coins;
    }

    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(new VirtualCurrencyResponse(takeUnreportedCoins()));
            }
        });
    }
}
