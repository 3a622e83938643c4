/*
 * Routes ad requests from native code to the MRGS, IronSource and Fyber helpers, and relays their
 * callbacks back to native code. The static native-prefixed entry points answer availability
 * queries directly on the calling thread, but post playback to the UI thread of the activity
 * registered in onActivityCreated. Providers are tried in a fixed priority: MRGS static, then MRGS
 * video, then IronSource rewarded video. The provider helpers call onAdOpened, onAdClosed and the
 * offer wall methods on the shared instance, and each of these forwards to a matching jni native.
 * onActivityCreated must run first, since it registers this object as delegate and supplies the
 * activity without which play requests are dropped.
 */
package com.util.ads;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.util.fyber.FyberHelper;
import com.util.ironsource.IronSourceHelper;
import com.util.ironsource.IronSourceRVHelper;
import com.util.mrgs.MRGSHelper;
import com.util.mrgs.MRGSStaticAdHelper;
import com.util.mrgs.MRGSVideoAdHelper;

import java.lang.ref.WeakReference;

public class AdsNativeHelper {
    /**
     * The single instance, created on the first getInstance call; the private constructor means no
     * other instance can exist.
     */
    private static AdsNativeHelper instance = null;
    /**
     * Held weakly so this long-lived singleton does not keep a destroyed activity alive; it starts
     * empty, so posts before onActivityCreated are dropped.
     */
    private WeakReference<Activity> activityWeakReference = new WeakReference<>(null);

    private AdsNativeHelper() {
    }

    public static AdsNativeHelper getInstance() {
        if (instance == null) {
            instance = new AdsNativeHelper();
        }
        return instance;
    }

    /**
     * Runs the task on the activity's UI thread while an activity is still referenced; otherwise
     * the task is silently discarded, so playback requested before onActivityCreated or after
     * onActivityDestroyed never happens.
     */
    private void performOnUIThread(Runnable runnable) {
        if (activityWeakReference != null) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.runOnUiThread(runnable);
            }
        }
    }

    /**
     * True when MRGS video or IronSource rewarded video has an ad ready; a null helper counts as
     * unavailable.
     */
    public boolean canPlayVideoAd() {
        MRGSVideoAdHelper mrgsVideoAdHelper = MRGSHelper.getInstance().getMRGSVideoAdHelper();
        IronSourceRVHelper ironSourceRVHelper = IronSourceHelper.getInstance().getIronSourceRVHelper();

        if (mrgsVideoAdHelper != null && mrgsVideoAdHelper.canPlayAd()) {
            return true;
        }

        if (ironSourceRVHelper != null && ironSourceRVHelper.canPlayAd()) {
            return true;
        }

        return false;
    }

    /**
     * Re-checks readiness at run time on the UI thread and plays the first ready provider, MRGS
     * before IronSource; if neither is ready by then, nothing plays and no callback is sent.
     */
    private void playVideoAd() {
        MRGSVideoAdHelper mrgsVideoAdHelper = MRGSHelper.getInstance().getMRGSVideoAdHelper();
        IronSourceRVHelper ironSourceRVHelper = IronSourceHelper.getInstance().getIronSourceRVHelper();

        if (mrgsVideoAdHelper != null && mrgsVideoAdHelper.canPlayAd()) {
            mrgsVideoAdHelper.playAd();
        } else if (ironSourceRVHelper != null && ironSourceRVHelper.canPlayAd()) {
            ironSourceRVHelper.playAd();
        }
    }

    /**
     * A wider check than canPlayVideoAd: MRGS static ads also count and are tested first, in the
     * same order playAd uses.
     */
    public boolean canPlayAd() {
        IronSourceRVHelper ironSourceRVHelper = IronSourceHelper.getInstance().getIronSourceRVHelper();
        MRGSStaticAdHelper mrgsStaticAdHelper = MRGSHelper.getInstance().getMRGSStaticAdHelper();
        MRGSVideoAdHelper mrgsVideoAdHelper = MRGSHelper.getInstance().getMRGSVideoAdHelper();

        if (mrgsStaticAdHelper != null && mrgsStaticAdHelper.canPlayAd()) {
            return true;
        }

        if (mrgsVideoAdHelper != null && mrgsVideoAdHelper.canPlayAd()) {
            return true;
        }

        if (ironSourceRVHelper != null && ironSourceRVHelper.canPlayAd()) {
            return true;
        }

        return false;
    }

    /**
     * Plays exactly one ad, the first ready of MRGS static, MRGS video and IronSource; for
     * example, with only IronSource ready, the first two checks fail and IronSource plays.
     */
    private void playAd() {
        IronSourceRVHelper ironSourceRVHelper = IronSourceHelper.getInstance().getIronSourceRVHelper();
        MRGSStaticAdHelper mrgsStaticAdHelper = MRGSHelper.getInstance().getMRGSStaticAdHelper();
        MRGSVideoAdHelper mrgsVideoAdHelper = MRGSHelper.getInstance().getMRGSVideoAdHelper();

        if (mrgsStaticAdHelper != null && mrgsStaticAdHelper.canPlayAd()) {
            mrgsStaticAdHelper.playAd();
        } else if (mrgsVideoAdHelper != null && mrgsVideoAdHelper.canPlayAd()) {
            mrgsVideoAdHelper.playAd();
        } else if (ironSourceRVHelper != null && ironSourceRVHelper.canPlayAd()) {
            ironSourceRVHelper.playAd();
        }
    }

    /**
     * Stores the activity for UI-thread posting and registers this object as delegate with each
     * provider, which is how their open, close and reward events reach the callbacks below.
     */
    public void onActivityCreated(@NonNull Activity activity) {
        activityWeakReference = new WeakReference<>(activity);

        FyberHelper.getInstance().initWithDelegate(this);
        FyberHelper.getInstance().onActivityCreated(activity);

        IronSourceHelper.getInstance().getIronSourceRVHelper().initWithDelegate(this);

        MRGSHelper.getInstance().getMRGSVideoAdHelper().initWithDelegate(this);
        MRGSHelper.getInstance().getMRGSVideoAdHelper().onActivityCreated(activity);

        MRGSHelper.getInstance().getMRGSStaticAdHelper().initWithDelegate(this);
        MRGSHelper.getInstance().getMRGSStaticAdHelper().onActivityCreated(activity);
    }

    /**
     * Clearing the reference makes later play requests no-ops until the next onActivityCreated.
     */
    public void onActivityDestroyed(Activity activity) {
        activityWeakReference.clear();
    }

    public void onActivityPaused(Activity activity) {
        IronSourceHelper.getInstance().onActivityPaused(activity);
    }

    public void onActivityResumed(Activity activity) {
        IronSourceHelper.getInstance().onActivityResumed(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FyberHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onAdOpened() {
        jniOnAdOpened();
    }

    public void onAdOpenFailed() {
        jniOnAdOpenFailed();
    }

    /**
     * isReward is passed straight through as the native rewarded flag.
     */
    public void onAdClosed(boolean isReward) {
        jniOnAdClosed(isReward);
    }

    public void onOfferWallRewardReceived(int delta) {
        jniOnOfferWallRewardReceived(delta);
    }

    public void onOfferWallOpened() {
        jniOnOfferWallOpened();
    }

    public void onOfferWallClosed() {
        jniOnOfferWallClosed();
    }

    public static native void jniOnAdOpened();

    public static native void jniOnAdOpenFailed();

    public static native void jniOnAdClosed(boolean rewarded);

    public static native void jniOnOfferWallRewardReceived(int delta);

    public static native void jniOnOfferWallOpened();

    public static native void jniOnOfferWallClosed();

    // offer wall

    public static boolean nativeCanShowOfferWall() {
        return FyberHelper.getInstance().canShowOfferWall();
    }

    public static void nativeShowOfferWall() {
        getInstance().performOnUIThread(new Runnable() {
            @Override
            public void run() {
                FyberHelper.getInstance().showOfferWall();
            }
        });
    }

    // video ad
    public static void nativePlayVideoAd() {
        getInstance().performOnUIThread(new Runnable() {
            @Override
            public void run() {
                getInstance().playVideoAd();
            }
        });
    }

    /**
     * Availability checks run on the caller's thread, unlike play requests, which are posted to
     * the UI thread.
     */
    public static boolean nativeCanPlayVideoAd() {
        return getInstance().canPlayVideoAd();
    }

    public static void nativePlayAd() {
        getInstance().performOnUIThread(new Runnable() {
            @Override
            public void run() {
                getInstance().playAd();
            }
        });
    }

    public static boolean nativeCanPlayAd() {
        return getInstance().canPlayAd();
    }
}
