/*
 * Replaces the app's native callbacks with Robolectric shadows that append each call, written as
 * name(args), to one shared static list that tests read and clear. record formats the arguments
 * with Arrays.deepToString and strips the outer brackets. A call with no arguments therefore
 * prints as name(), and a String[] argument prints as a nested bracketed list. The list is
 * synchronized, so each add from a background thread is serialised with other adds.
 */
package com.caldavo.silkroad;

import android.content.Context;
import android.util.Log;

import com.util.GooglePlusManager;
import com.util.PurchaseHelper;
import com.util.ads.AdsNativeHelper;
import com.util.facebook.FBDialogDelegate;
import com.util.facebook.FBLoginDelegate;
import com.util.facebook.FBRequestDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The game's C++ side for tests and the start: each shadow records every call of the project's
 * native methods (listed in robolectric.properties).
 */
public class NativeSide {
    /**
     * Static, so it outlives a single test; StartedApp.resetSingletons and the tests' own setup
     * clear it. Tests compare it as an ordered list or join it with newlines.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    static void record(String name, Object... args) {
        String call = Arrays.deepToString(args);
        call = name + "(" + call.substring(1, call.length() - 1) + ")";
        calls.add(call);
        // Each call is also logged under the NativeSide tag, so it appears in ShadowLog.
        Log.i("NativeSide", call);
    }

    /**
     * Extends ShadowActivity because tests cast shadowOf(activity) to it to read started
     * activities; only jniInitCricket is replaced.
     */
    @Implements(AppActivity.class)
    public static class ShadowAppActivity extends ShadowActivity {
        @Implementation
        protected static void jniInitCricket(Context context) { record("jniInitCricket"); }
    }

    /**
     * nativePurchaseDidComplete records both arguments, so tests can match the purchase JSON and
     * the signature separately.
     */
    @Implements(PurchaseHelper.class)
    public static class ShadowPurchaseHelper {
        @Implementation
        protected static void nativeProductsLoaded(String json) { record("nativeProductsLoaded", json); }
        @Implementation
        protected static void nativePurchaseDidComplete(String originalJson, String signature) { record("nativePurchaseDidComplete", originalJson, signature); }
        @Implementation
        protected static void nativePurchaseDidFailed(String sku) { record("nativePurchaseDidFailed", sku); }
    }

    /**
     * Login callbacks; GooglePlayTest compares these in the order the manager makes them.
     */
    @Implements(GooglePlusManager.class)
    public static class ShadowGooglePlusManager {
        @Implementation
        protected static void nativeOnDidFailedLogin() { record("nativeOnDidFailedLogin"); }
        @Implementation
        protected static void nativeOnDidLogin(String userName) { record("nativeOnDidLogin", userName); }
        @Implementation
        protected static void nativeOnDidLogout() { record("nativeOnDidLogout"); }
        @Implementation
        protected static void nativeOnEndLogin() { record("nativeOnEndLogin"); }
    }

    /**
     * Each callback records the delegate int it was given, and nativeFbDidNotLogin records the
     * cancelled flag before it.
     */
    @Implements(FBLoginDelegate.class)
    public static class ShadowFBLoginDelegate {
        @Implementation
        protected static void nativeFbDidLogin(int delegate) { record("nativeFbDidLogin", delegate); }
        @Implementation
        protected static void nativeFbDidLogout(int delegate) { record("nativeFbDidLogout", delegate); }
        @Implementation
        protected static void nativeFbDidNotLogin(int cancelled, int delegate) { record("nativeFbDidNotLogin", cancelled, delegate); }
        @Implementation
        protected static void nativeFbSessionInvalidated(int delegate) { record("nativeFbSessionInvalidated", delegate); }
    }

    @Implements(FBRequestDelegate.class)
    public static class ShadowFBRequestDelegate {
        @Implementation
        protected static void nativeFbRequestOnComplete(int request, int delegate, String response) { record("nativeFbRequestOnComplete", request, delegate, response); }
        @Implementation
        protected static void nativeFbRequestOnFail(int request, int delegate, String error) { record("nativeFbRequestOnFail", request, delegate, error); }
    }

    /**
     * Instance methods here, unlike the other shadows, so they shadow instance methods of
     * FBDialogDelegate; the params array is expanded by deepToString.
     */
    @Implements(FBDialogDelegate.class)
    public static class ShadowFBDialogDelegate {
        @Implementation
        protected void nativeFbDidComplete(String[] params, int delegate) { record("nativeFbDidComplete", params, delegate); }
        @Implementation
        protected void nativeFbDialogOnCancel(int delegate) { record("nativeFbDialogOnCancel", delegate); }
        @Implementation
        protected void nativeFbDialogOnFail(String e, int delegate) { record("nativeFbDialogOnFail", e, delegate); }
    }

    @Implements(AdsNativeHelper.class)
    public static class ShadowAdsNativeHelper {
        @Implementation
        protected static void jniOnAdOpened() { record("jniOnAdOpened"); }
        @Implementation
        protected static void jniOnAdOpenFailed() { record("jniOnAdOpenFailed"); }
        /**
         * The rewarded flag is recorded as true or false.
         */
        @Implementation
        protected static void jniOnAdClosed(boolean rewarded) { record("jniOnAdClosed", rewarded); }
        @Implementation
        protected static void jniOnOfferWallRewardReceived(int delta) { record("jniOnOfferWallRewardReceived", delta); }
        @Implementation
        protected static void jniOnOfferWallOpened() { record("jniOnOfferWallOpened"); }
        @Implementation
        protected static void jniOnOfferWallClosed() { record("jniOnOfferWallClosed"); }
    }
}
