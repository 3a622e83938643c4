/*
 * Wraps the in-app billing helper so native game code can list product prices, buy items and
 * restore purchases, with results sent back through the native callbacks on the GL thread. Setup
 * runs asynchronously in the constructor, and every entry point returns without effect until it
 * has succeeded. Price requests are split into batches in a queue; each finished inventory query
 * reports its products and then starts the next batch. Once the queue is empty, owned purchases
 * are consumed and reported. The static native* methods forward calls from native code to the
 * instance held by AppActivity.
 */
package com.util;

import android.app.Activity;
import android.content.IntentFilter;
import android.util.Log;

import com.caldavo.silkroad.AppActivity;
import com.caldavo.silkroad.Constants;
import com.util.billing.IabBroadcastReceiver;
import com.util.billing.IabHelper;
import com.util.billing.IabResult;
import com.util.billing.Inventory;
import com.util.billing.Purchase;
import com.util.billing.SkuDetails;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseHelper implements IabBroadcastReceiver.IabBroadcastListener {

    static final String TAG = "[PurchaseHelper]";
    static final int RC_REQUEST = 10001;

    public IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;

    Activity mActivity = null;

    /**
     * Set only by a successful setup callback; purchaseItem, provideItem, restorePurchases and
     * getPriceByKey check it first.
     */
    protected Boolean mIsEndSetup = false;
    /**
     * Guards against a second purchase flow starting before the purchase listener clears it.
     */
    protected Boolean mIsStartPurchase = false;
    /**
     * Replaced by each successful inventory query and stays null until the first one completes.
     */
    Inventory mInventory;

    /**
     * Kept so the failure callback can name the SKU, because the listener gets no usable purchase
     * on failure.
     */
    protected String mLastSku;
    /**
     * Pending batches of SKUs, each waiting for its own inventory query; tryLoadPrice takes them
     * from the front.
     */
    protected ArrayList<List<String>> mQueue = new ArrayList<List<String>>();

    /**
     * Keyed by order ID and filled only by successful purchase flows.
     */
    public HashMap<String, Purchase> mStatMap = new HashMap<String, Purchase>();
    /**
     * Keyed by SKU and refreshed from every inventory query result.
     */
    public HashMap<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();

    public static PurchaseHelper getInstance() {
        return AppActivity.shared().getPurchaseHelper();
    }

    public static native void nativeProductsLoaded(String json);
    public static native void nativePurchaseDidComplete(String originalJson, String signature);
    public static native void nativePurchaseDidFailed(String sku);

    public Purchase getPurchaseByOrderId(String orderId) {
        return mStatMap.get(orderId);
    }

    /**
     * Setup is asynchronous, so the helper is not ready when the constructor returns; any
     * exception here is printed and leaves the object unusable.
     */
    public PurchaseHelper(Activity activity) {

        try {
            mActivity = activity;

            Log.d(TAG, "Creating IAB helper.");
            mHelper = new IabHelper(mActivity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            mHelper.enableDebugLogging(true);

            Log.d(TAG, "Setup began");
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {

                    if (!result.isSuccess()) {
                        Log.e(TAG, "Setup failed: " + result.getMessage());
                        return;
                    }

                    Log.d(TAG, "Setup ended");

                    // onDestroy nulls mHelper, so a setup result arriving after destruction is
                    // ignored.
                    if (mHelper == null) return;

                    mIsEndSetup = true;

                    mBroadcastReceiver = new IabBroadcastReceiver(PurchaseHelper.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // Registered only after a successful setup, so onDestroy must tolerate a null
                    // receiver.
                    mActivity.registerReceiver(mBroadcastReceiver, broadcastFilter);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receivedBroadcast() {
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            // The broadcast result goes through the same listener as price queries, so it also
            // continues the queue or runs restorePurchases.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG, "Error querying inventory. Another async operation in progress.");
        }
    }

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mHelper == null) return;

            Log.d(TAG, "End consumption flow.");
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // Cleared before any other check so that a failed or late result still lets the next
            // purchaseItem call proceed.
            mIsStartPurchase = false;

            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                // Native callbacks are run on the GL thread rather than on the billing callback
                // thread.
                AppUtil.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativePurchaseDidFailed(mLastSku);
                    }
                });
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                Log.d(TAG, "Error purchasing. Authenticity verification failed.");
                AppUtil.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativePurchaseDidFailed(mLastSku);
                    }
                });
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // store purchase
            mStatMap.put(purchase.getOrderId(), purchase);
            // add purchase to inventory
            mInventory.addPurchase(purchase);
            // provide purchased item
            provideItem(purchase.getSku());

            // The completion callback is sent 1500 ms later from a timer thread and then passed on
            // to the GL thread.
            new java.util.Timer().schedule(
                    new java.util.TimerTask() {
                        @Override
                        public void run() {
                            AppUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativePurchaseDidComplete(purchase.getOriginalJsonBase(), purchase.getSignature());
                                }
                            });
                        }
                    }, 1500);

            Log.d(TAG, "Purchase successful. Starting consumption");
            try {
                // If another async operation is running, this consumption is skipped and only
                // logged.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                Log.d(TAG, "Error consuming. Another async operation in progress.");
                return;
            }
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            // Later restorePurchases and provideItem calls read purchases from this latest
            // inventory.
            mInventory = inventory;

            try {
                final JSONArray res_json = new JSONArray();

                for (SkuDetails object : mInventory.getAllSkuDetails()) {

                    mSkuMap.put(object.getSku(), object);

                    if (object != null) {

                        JSONObject productObject = new JSONObject();

                        // These defaults are kept when a getter throws, for example an empty
                        // localized price with code USD and price 0.0.
                        String price = "";
                        String priceCurrencyCode = "USD";
                        double priceReal = 0.00;

                        try {
                            price = object.getPrice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            priceCurrencyCode = object.getPriceCurrencyCode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            priceReal = object.getPriceReal();

                            Log.d("parse_price", "parse_price: " + priceReal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //\u20BD
                        if (price.contains("₽")) {
                            // The ruble sign is replaced by the currency code, so a price string
                            // shown with that sign carries the code instead.
                            price = price.replace("₽", priceCurrencyCode);
                        }

                        // Each product becomes an object such as {"key": sku, "localizedPrice":
                        // "...", "price": 0.99, "code": "EUR"}.
                        productObject.put("key", object.getSku());
                        productObject.put("localizedPrice", price);

                        productObject.put("price", priceReal);
                        productObject.put("code", priceCurrencyCode);

                        res_json.put(productObject);
                    }
                }

                AppUtil.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeProductsLoaded(res_json.toString());
                    }
                });

                // Continues with the next queued batch, which makes batches run one after another,
                // each started only when the previous query finishes.
                tryLoadPrice();

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Consumes each owned purchase synchronously and then reports it to native code. The loop
     * stops at the first purchase that fails verification.
     */
    public void restorePurchases() {
        if (!mIsEndSetup)
            return;

        List<Purchase> purchases = mInventory.getAllPurchases();

        for (int i = 0; i < purchases.size(); i++) {

            final Purchase purchase = purchases.get(i);

            if (!verifyDeveloperPayload(purchase)) {
                return;
            }

            Log.d(TAG, "Purchase successful.");
            try {
                mHelper.consume(purchase);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // The report is posted whether or not the consume call threw.
            AppUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativePurchaseDidComplete(purchase.getOriginalJson(), purchase.getSignature());
                }
            });

        }
    }

    /**
     * Consumes the purchase of this SKU from the cached inventory. Errors, including a missing
     * purchase, are only printed.
     */
    public void provideItem(String sku) {

        if (!mIsEndSetup)
            return;

        try {
            Purchase purchase = mInventory.getPurchase(sku);
            mHelper.consume(purchase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void nativeProvideItem(String sku) {
        AppActivity.shared().getPurchaseHelper().provideItem(sku);
    }

    public static void nativeRestorePurchases() {
        AppActivity.shared().getPurchaseHelper().restorePurchases();
    }

    public static void nativeGetPriceByKey(String data) {
        AppActivity.shared().getPurchaseHelper().getPriceByKey(data);
    }

    public static void nativePurchaseItem(String sku) {
        AppActivity.shared().getPurchaseHelper().purchaseItem(sku);
    }

    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }

    /**
     * The request code comes from Constants, and the developer payload is an empty string.
     */
    public void purchaseItem(String sku) {

        if (!mIsEndSetup || mIsStartPurchase)
            return;

        mIsStartPurchase = true;
        mLastSku = sku;

        try {
            mHelper.launchPurchaseFlow(mActivity, sku, Constants.CODE_PURCHASES_ACTIVITY, mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG, "Error launching purchase flow. Another async operation in progress.");
        }
    }

    /**
     * Expects a JSON array of SKU strings and queues them in batches of at most 20, then starts
     * loading. Invalid JSON is caught and printed.
     */
    public void getPriceByKey(String data) {

        try {
            if (!mIsEndSetup)
                return;

            JSONArray items =  new JSONArray(data);

            List<String> remainList = new ArrayList<String>();
            List<String> tmpList;

            for (int i = 0; i < items.length(); i++) {
                remainList.add(items.getString(i));
            }

            while (remainList.size() > 0) {
                tmpList = new ArrayList<String>();
                for (int j = 0; j < remainList.size() && j < 20; j++) {
                    // Empty keys are dropped but are still removed and counted toward the batch.
                    if (!remainList.get(0).isEmpty())
                        tmpList.add(remainList.get(0));
                    remainList.remove(0);
                }
                mQueue.add(tmpList);
            }

            tryLoadPrice();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the first queued batch with SKU details on the UI thread. If the queue is empty, it
     * restores purchases instead, so every chain of price loads ends in restorePurchases.
     */
    public void tryLoadPrice() {
        if (mQueue.size() > 0) {

            final List<String> list1 = mQueue.get(0);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mHelper.queryInventoryAsync(true, list1, null, mGotInventoryListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Removed immediately after posting, so the query runs on a batch that has already
            // left the queue.
            mQueue.remove(list1);
        } else
            restorePurchases();
    }

    /**
     * Returns the first available locale whose currency has this code, or null.
     * Currency.getInstance throws for locales without a country, and those are skipped.
     */
    private Locale findLocale(String currencyCode) {
        for (Locale locale : Locale.getAvailableLocales()) {

            try {
                if (currencyCode.equals(Currency.getInstance(locale).getCurrencyCode())) {
                    return locale;
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Unregisters the receiver before the references are cleared. disposeWhenFinished lets a
     * pending operation complete, and the listeners then see a null mHelper and return.
     */
    public void onDestroy() {
        if (mActivity != null && mBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
        mActivity = null;
        mBroadcastReceiver = null;

        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

}
