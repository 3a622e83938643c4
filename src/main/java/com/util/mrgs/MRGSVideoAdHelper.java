/*
 * Keeps one MRGS video advert loaded and reports whether it can be shown, for an AdsNativeHelper
 * delegate that plays it. onActivityCreated must run first, because it creates the advert that
 * every load, status read and show goes through. It then starts the first load and a five-second
 * availability poll. requestLoadingAD allows one pending load at a time, either at once or on a
 * timer. A failed load retries after sixty seconds, and a finished ad queues the next load after
 * five.
 */
package com.util.mrgs;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.util.ads.AdsNativeHelper;

import java.util.Timer;
import java.util.TimerTask;

import ru.mail.mrgservice.MRGSAdvertisingFactory;
import ru.mail.mrgservice.advertising.MRGSAdvert;

public class MRGSVideoAdHelper implements MRGSAdvert.LoadDelegate, MRGSAdvert.ShowDelegate {
    private AdsNativeHelper _nativeHelperDelegate;
    private Timer _adRequestTimer = new Timer();
    private boolean _adRequested;
    /**
     * Created once in onActivityCreated and reused for every load and show, with this helper as
     * both its load and show delegate.
     */
    private MRGSAdvert _videoAD;
    private boolean _isActive = false;
    private volatile boolean _canShowContent = false;
    private boolean _adLoaded = false;
    private Timer _updateStatusTimer = new Timer();
    private boolean _statusUpdatingInProgress = false;

    public void initWithDelegate(@NonNull AdsNativeHelper delegate) {
        _nativeHelperDelegate = delegate;
    }

    public boolean canPlayAd() {
        if (_canShowContent && !_isActive) {
            return true;
        }
        this.requestLoadingAD(5);
        return false;
    }

    public void playAd() {
        if (canPlayAd()) {
            _isActive = true;
            if (_nativeHelperDelegate != null) {
                _nativeHelperDelegate.onAdOpened();
            }
            if (_videoAD != null) {
                _videoAD.showContent();
            }
        }
        else {
            if (_nativeHelperDelegate != null) {
                _nativeHelperDelegate.onAdOpenFailed();
            }
        }
    }

    public void requestLoadingAD(float delay) {
        if (_adRequested || _adLoaded) {
            return;
        }
        _adRequested = true;
        if (delay > 0) {
            _adRequestTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    loadingAD();
                }
            }, (int)delay * 1000);
        }
        else {
            this.loadingAD();
        }
    }

    private boolean canShowContent() {
        try {
            // A null _videoAD throws here and is caught, so it reads as not showable.
            return _videoAD.canShowContent();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void refreshStatus(float delay) {
        if (delay > 0) {
            if (_statusUpdatingInProgress) {
                return;
            }
            _statusUpdatingInProgress = true;
            // Polls the availability again and again with the given delay
            _updateStatusTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    _statusUpdatingInProgress = false;
                    _canShowContent = canShowContent();
                    refreshStatus(delay);
                }
            }, (int)delay * 1000);
        }
        else {
            _canShowContent = canShowContent();
        }
    }

    private void loadingAD() {
        try {
            if (_videoAD != null) {
                _videoAD.setLoadDelegate(this);
                // The show delegate is set at load time, so onAdvertisingFinished reaches this
                // helper when the ad later closes.
                _videoAD.setShowDelegate(this);
                _videoAD.loadContent();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            _adRequested = false;
        }
    }

    @Override
    public void onAdvertisingLoaded() {
        _adRequested = false;
        _adLoaded = true;
        refreshStatus(0);
    }


    @Override
    public void onAdvertisingLoadingError() {
        _adRequested = false;
        _adLoaded = false;
        refreshStatus(0);
        // Unlike the static helper, a load error schedules a retry. Because _adRequested was just
        // cleared, this call passes the guard and queues the retry 60 s out.
        this.requestLoadingAD(60);
    }

    @Override
    public void onAdvertisingFinished(boolean status) {
        _isActive = false;
        // Clearing _adLoaded first lets the following requestLoadingAD pass its guard, so the next
        // ad starts loading about five seconds after this one finishes.
        _adLoaded = false;
        this.requestLoadingAD(5);
        refreshStatus(0);
        if(_nativeHelperDelegate != null) {
            _nativeHelperDelegate.onAdClosed(status);
        }
    }

    public void onActivityCreated(@NonNull Activity activity) {
        try {
            _videoAD = MRGSAdvertisingFactory.createMRGSAdvertising(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        requestLoadingAD(0);
        refreshStatus(5);
    }
}
