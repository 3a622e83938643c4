/*
 * Tracks IronSource rewarded-video state and reports it to an AdsNativeHelper delegate. The SDK's
 * availability callback sets whether content can show. playAd marks the ad active and asks the SDK
 * to show it. The closed or show-failed callback clears the active flag and reports back. A reward
 * callback that arrives between opening and closing is remembered, so the close report can say
 * whether the user earned the reward.
 */
package com.util.ironsource;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.util.ads.AdsNativeHelper;

public class IronSourceRVHelper implements RewardedVideoListener {

    private static final String LOGTAG = "[IronSourceRVHelper]";
    private AdsNativeHelper _nativeHelperDelegate = null;
    private boolean _isActive = false;
    private boolean _canShowContent = false;
    /**
     * Set by the reward callback and cleared on close; non-null at close time means the current
     * video paid out.
     */
    private Placement _rvPlacementInfo;

    public void initWithDelegate(@NonNull AdsNativeHelper delegate) {
        _nativeHelperDelegate = delegate;
    }

    public boolean canPlayAd() {
        // True only when the SDK has reported a video available and none is showing, so a second
        // playAd during playback goes to onAdOpenFailed instead.
        return _canShowContent && !_isActive;
    }

    public void playAd() {
        if(canPlayAd()) {
            _isActive = true;
            if(_nativeHelperDelegate != null) {
                _nativeHelperDelegate.onAdOpened();
            }
            IronSource.showRewardedVideo();
        }
        else {
            if(_nativeHelperDelegate != null) {
                _nativeHelperDelegate.onAdOpenFailed();
            }
        }
    }

    public boolean isActive() {
        return _isActive;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(LOGTAG, "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(LOGTAG, "onRewardedVideoAdClosed");
        _isActive = false;
        if (_nativeHelperDelegate != null) {
            // Rewarded when onRewardedVideoAdRewarded kept a placement for this video.
            _nativeHelperDelegate.onAdClosed(_rvPlacementInfo != null);
            _rvPlacementInfo = null;
        }
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean canPlayAd) {
        Log.d(LOGTAG, "onRewardedVideoAvailabilityChanged " + canPlayAd);
        // Only this callback moves _canShowContent; playAd never clears it, so availability after
        // a show depends on the SDK's next report.
        _canShowContent = canPlayAd;
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Log.d(LOGTAG, "onRewardedVideoAdStarted");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(LOGTAG, "onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placementInfo) {
        Log.d(LOGTAG, "onRewardedVideoAdRewarded " + placementInfo);
        _rvPlacementInfo = placementInfo;
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Log.d(LOGTAG, "onRewardedVideoAdShowFailed " + ironSourceError);
        _isActive = false;
        // playAd already told the delegate the ad opened.
        if (_nativeHelperDelegate != null) {
            _nativeHelperDelegate.onAdClosed(false);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {

    }
}
