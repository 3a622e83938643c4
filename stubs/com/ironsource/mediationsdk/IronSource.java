// Stand-in for the IronSource mediation SDK: one rewarded video is available after init; a show
// plays it through the listener's callbacks and the next one loads at once.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static final String TAG = "IronSource";
    private static RewardedVideoListener sListener;
    private static boolean sAvailable;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sListener = listener;
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    /**
     * Unlike the real SDK, which loads ads over the network, this makes a video available at once
     * and reports it synchronously.
     */
    public static void init(Activity activity, String appKey) {
        Log.i(TAG, "init " + appKey);
        setAvailable(true);
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i(TAG, "shouldTrackNetworkState " + track);
    }

    public static String getAdvertiserId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    /**
     * Callbacks fire synchronously before this returns, while the real SDK plays the ad in its own
     * activity and calls back later.
     */
    public static void showRewardedVideo() {
        RewardedVideoListener listener = sListener;
        if (!sAvailable) {
            if (listener != null) {
                listener.onRewardedVideoAdShowFailed(new IronSourceError(1, "No rewarded video available"));
            }
            return;
        }
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1));
            listener.onRewardedVideoAdClosed();
        }
        // The shown video is used up; the next one loads.
        setAvailable(false);
        setAvailable(true);
    }

    private static void setAvailable(boolean available) {
        sAvailable = available;
        if (sListener != null) {
            sListener.onRewardedVideoAvailabilityChanged(available);
        }
    }
}
