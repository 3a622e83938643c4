/*
 * Binds the Play billing service and answers for in-app items only. startSetup checks for v3
 * support and sets mSetupDone, which every query, purchase and consume requires. At most one async
 * operation runs at a time: flagStartAsync throws while one is pending, and flagEndAsync clears it
 * from the posted result of an inventory query or consume, or from handleActivityResult for a
 * purchase. Inventory and consume do their binder calls on the caller's thread, and only the
 * listener call is posted to the main thread. A purchase needs the hosting activity to pass its
 * onActivityResult to handleActivityResult.
 */
package com.util.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing v3 helper: binds the Play billing service, queries owned purchases and product
 * details, runs the purchase flow and consumes purchases. Signatures are not verified.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final int SKU_DETAILS_PACK = 20; // the service takes at most 20 SKUs a call

    // Response codes of the service, and the helper's own (negative) ones.
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int SEND_INTENT_FAILED = -1004;
    private static final int USER_CANCELLED = -1005;
    private static final int UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int MISSING_TOKEN = -1007;
    private static final int UNKNOWN_ERROR = -1008;

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    /**
     * Listener calls for inventory and consume are posted here, so they run on the main thread
     * even when the request came from another thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    /**
     * True only after the connected service reported v3 in-app support; checkSetupDone throws
     * IllegalStateException while it is false.
     */
    private boolean mSetupDone;
    /**
     * Once set, a late service connection is ignored, posted results skip their listeners, and
     * startSetup refuses to run again.
     */
    private boolean mDisposed;
    private boolean mBound;
    /**
     * Read and written only through the synchronized flagStartAsync and flagEndAsync, so checking
     * and setting it is one atomic step.
     */
    private boolean mAsyncInProgress;
    private String mAsyncOperation = "";
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Set together with mPurchaseListener only when a buy screen is actually started;
     * handleActivityResult matches incoming results against it.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /** base64PublicKey is not used: no signature check is made. */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Allowed once per helper, because a non-null mServiceConn marks setup as started. The
     * listener hears the outcome from onServiceConnected, or at once if binding fails.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mDisposed || mServiceConn != null) throw new IllegalStateException("IAB helper is disposed or already set up.");
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Disposed before the service connected: the listener is never called and
                // mSetupDone stays false.
                if (mDisposed) return;
                // For a null binder the generated Stub.asInterface returns null, which is reported
                // as BILLING_UNAVAILABLE.
                mService = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                if (mService == null) {
                    result = new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                } else {
                    try {
                        // 0 means v3 in-app billing is supported; any other code fails setup and
                        // is passed on unchanged in the result.
                        int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                        result = response == 0 ? new IabResult(0, "Setup successful.")
                                : new IabResult(response, "Error checking for billing v3 support (response: " + response + ")");
                    } catch (RemoteException e) {
                        result = new IabResult(REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                    }
                }
                // A failed setup leaves the helper unusable, because every later operation's
                // checkSetupDone throws.
                mSetupDone = result.isSuccess();
                logDebug("Setup finished: " + result);
                if (listener != null) listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Drops the binder but leaves mSetupDone and mBound unchanged.
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package is needed because Android 5.0 and later reject bindService calls
        // with an implicit service intent.
        intent.setPackage("com.android.vending");
        // bindService returns false when nothing matches; onServiceConnected then never runs, so
        // the listener is told here. mBound lets dispose unbind only a connection that was made.
        mBound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
        if (!mBound && listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Owned purchases only, with no product details.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    /** Owned in-app purchases, plus details of moreItemSkus and the owned SKUs when asked; subscriptions are not queried. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The setup check comes before the async flag, so calling this on a helper that is not set
        // up throws without leaving the flag set.
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        final Inventory inv = new Inventory();
        IabResult result = new IabResult(0, "Inventory refresh successful.");
        // Both queries make blocking binder calls on this thread; only the listener call is
        // deferred.
        try {
            queryPurchases(inv);
            if (querySkuDetails) querySkuDetails(inv, moreItemSkus);
        } catch (IabException e) {
            // A failure keeps whatever was already added. For example, if the second pack of SKU
            // details fails, inv still holds every owned purchase and the first pack's details,
            // and r carries the failing code.
            result = e.getResult();
        }
        final IabResult r = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag clears only when this runnable runs, so a second async call made before
                // the main looper gets here throws IabAsyncInProgressException.
                flagEndAsync();
                // After dispose the result is dropped, but the flag is still cleared.
                if (!mDisposed && listener != null) listener.onQueryInventoryFinished(r, inv);
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            logDebug("Constructing buy intent for " + sku);
            // extraData goes to the service as the developer payload, which the returned Purchase
            // later exposes through getDeveloperPayload.
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A null bundle yields BAD_RESPONSE; a bundle without a code counts as 0.
            int response = responseCode(buy);
            PendingIntent pendingIntent = buy == null ? null : (PendingIntent) buy.getParcelable("BUY_INTENT");
            if (response != 0) {
                result = new IabResult(response, "Unable to buy item (response: " + response + ")");
            } else if (pendingIntent == null) {
                result = new IabResult(BAD_RESPONSE, "No buy intent in the service's answer.");
            } else {
                // Stored only on this success path. The async flag stays set until
                // handleActivityResult, so the activity must forward the result, or later async
                // calls keep throwing.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        // Every failure path ends here: the flag clears at once and the listener is called
        // synchronously with a null purchase, not through mHandler.
        mPurchaseListener = null;
        flagEndAsync();
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    /** Hands the buy screen's result to the purchase listener; false when requestCode is not the purchase's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A foreign request code, or a disposed helper, returns false and leaves the flag and
        // listener as they were, for the caller to handle.
        if (requestCode != mRequestCode || mDisposed) return false;
        flagEndAsync();
        // The listener is taken and cleared before reporting, so a repeated result with the same
        // code finds no listener to call.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        IabResult result;
        Purchase purchase = null;
        // Cancellation is checked first, so it is reported as USER_CANCELLED whatever data holds.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(USER_CANCELLED, "User canceled.");
        } else if (data == null) {
            result = new IabResult(BAD_RESPONSE, "Null data in IAB activity result.");
        } else {
            // With RESULT_OK but no extras, responseCode(null) gives -1002, and the branch below
            // reports "Problem purchasing item (response: -1002)".
            int response = responseCode(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode != Activity.RESULT_OK) {
                result = new IabResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            } else if (response != 0) {
                result = new IabResult(response, "Problem purchasing item (response: " + response + ")");
            } else if (purchaseData == null || signature == null) {
                result = new IabResult(UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature.");
            } else {
                try {
                    // Malformed JSON gives BAD_RESPONSE and a null purchase; an empty signature
                    // still passes the null check above.
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
                    result = new IabResult(0, "Success");
                } catch (JSONException e) {
                    result = new IabResult(BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug("Purchase result: " + result);
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * A synchronous, blocking binder call that reports every failure as an IabException carrying
     * the response code. A null purchase or an empty token throws MISSING_TOKEN without contacting
     * the service.
     */
    public void consume(Purchase purchase) throws IabException {
        checkSetupDone("consume");
        if (purchase == null || TextUtils.isEmpty(purchase.getToken())) {
            throw new IabException(MISSING_TOKEN, "PurchaseInfo is missing token: " + purchase);
        }
        try {
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            if (response != 0) {
                throw new IabException(response, "Error consuming sku " + purchase.getSku() + " (response: " + response + ")");
            }
            logDebug("Successfully consumed sku: " + purchase.getSku());
        } catch (RemoteException e) {
            throw new IabException(REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase, e);
        }
    }

    /**
     * The consume runs on the caller's thread and only the listener call is posted. A null
     * purchase makes consume throw MISSING_TOKEN, so the getSku call in the success line is never
     * reached.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        IabResult result;
        try {
            consume(purchase);
            result = new IabResult(0, "Successful consume of sku " + purchase.getSku());
        } catch (IabException e) {
            result = e.getResult();
        }
        final IabResult r = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                if (!mDisposed && listener != null) listener.onConsumeFinished(purchase, r);
            }
        });
    }

    /** Unbinds the billing service and drops every listener; the helper cannot be used afterwards. */
    public void disposeWhenFinished() {
        // Unbinds only if binding succeeded, and an IllegalArgumentException from an unregistered
        // connection is only logged. The async flag is not touched here, and pending posted
        // runnables still clear it.
        logDebug("Disposing.");
        if (mBound && mServiceConn != null) {
            try {
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException e) {
                logDebug("Service was not registered: " + e);
            }
        }
        mDisposed = true;
        mBound = false;
        mSetupDone = false;
        mService = null;
        mServiceConn = null;
        mPurchaseListener = null;
    }

    private void queryPurchases(Inventory inv) throws IabException {
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = responseCode(owned);
            if (response != 0) throw new IabException(response, "Error refreshing inventory (querying owned items).");
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Purchases and signatures are paired by index. Extra signatures are ignored, while
            // fewer signatures than purchases fail the whole query.
            if (data == null || signatures == null || signatures.size() < data.size()) {
                throw new IabException(BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            for (int i = 0; i < data.size(); i++) {
                // Inventory keys purchases by SKU, so a later entry with the same SKU replaces the
                // earlier one.
                inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            }
        } catch (RemoteException e) {
            throw new IabException(REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    /**
     * Queries the owned SKUs plus moreSkus, with duplicates removed and first-seen order kept, in
     * packs of SKU_DETAILS_PACK. For example, 45 SKUs take three calls, covering indices 0–19,
     * 20–39 and 40–44. An empty list makes no call at all.
     */
    private void querySkuDetails(Inventory inv, List<String> moreSkus) throws IabException {
        ArrayList<String> skus = new ArrayList<String>(inv.getAllOwnedSkus());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku)) skus.add(sku);
            }
        }
        try {
            for (int i = 0; i < skus.size(); i += SKU_DETAILS_PACK) {
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST",
                        new ArrayList<String>(skus.subList(i, Math.min(i + SKU_DETAILS_PACK, skus.size()))));
                Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
                int response = responseCode(details);
                // A failing pack stops the remaining packs; details from earlier packs stay in
                // inv.
                if (response != 0) throw new IabException(response, "Error querying SKU details (response: " + response + ")");
                ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
                if (list == null) throw new IabException(BAD_RESPONSE, "getSkuDetails() returned no detail list.");
                for (String json : list) inv.addSkuDetails(new SkuDetails(json));
            }
        } catch (RemoteException e) {
            throw new IabException(REMOTE_EXCEPTION, "Remote exception while querying SKU details.", e);
        } catch (JSONException e) {
            throw new IabException(BAD_RESPONSE, "Error parsing SKU details.", e);
        }
    }

    /** RESPONSE_CODE of a service answer or a result's extras; a missing code means OK. */
    private static int responseCode(Bundle b) {
        // A null bundle maps to BAD_RESPONSE (-1002), and a bundle with no RESPONSE_CODE maps to
        // 0.
        return b == null ? BAD_RESPONSE : b.getInt("RESPONSE_CODE", 0);
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /**
     * Synchronized, so two threads cannot both pass the check and start overlapping operations.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncInProgress = true;
        mAsyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        mAsyncInProgress = false;
        mAsyncOperation = "";
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
