/*
 * Keeps a static MRGS advert loaded and reports whether it can be shown, for an AdsNativeHelper
 * delegate that plays it. requestLoadingAD starts at most one load at a time, either at once or on
 * a timer, and both load callbacks clear that request and re-read availability. refreshStatus with
 * a positive delay polls the SDK without end on its own timer thread and writes _canShowContent,
 * which is why that field is volatile. onActivityCreated starts the first load and a five-second
 * poll; after an ad finishes, a new load is queued five seconds later.
 */
package com.util.mrgs;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.util.ads.AdsNativeHelper;

import java.util.Timer;
import java.util.TimerTask;

import ru.mail.mrgservice.MRGSAdvertisingFactory;
import ru.mail.mrgservice.advertising.MRGSAdvert;

public class MRGSStaticAdHelper implements MRGSAdvert.LoadDelegate, MRGSAdvert.ShowDelegate {
    private static final String LOGTAG = "[MRGSStaticAdsHelper]";
    private AdsNativeHelper _nativeHelperDelegate = null;
    private Timer _adRequestTimer = new Timer();
    /**
     * Set while a load is scheduled or running, so repeated canPlayAd calls queue just one load.
     * Either load callback or a load exception clears it.
     */
    private boolean _adRequested;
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
        // When no ad is ready, this check also queues a load five seconds out. That does nothing
        // if a load is already pending or an ad is loaded.
        this.requestLoadingAD(5);
        return false;
    }

    public void playAd() {
        if (canPlayAd()) {
            _isActive = true;
            if (_nativeHelperDelegate != null) {
                _nativeHelperDelegate.onAdOpened();
            }

            try {
                // The advert is fetched from the factory on each show and each load rather than
                // kept in a field.
                MRGSAdvert staticAD = MRGSAdvertisingFactory.getMRGSAdvertising();
                staticAD.setShowDelegate(this);
                staticAD.showContent();
            } catch (Exception e) {
                e.printStackTrace();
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
            // The task runs loadingAD on the Timer's thread after (int)delay * 1000 ms. The cast
            // is applied first, so 5 waits 5000 ms and 2.5 waits 2000 ms.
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
            return MRGSAdvertisingFactory.getMRGSAdvertising().canShowContent();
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
                    // Cleared before rescheduling so the recursive refreshStatus call passes the
                    // in-progress check and the poll keeps going.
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
            MRGSAdvert staticAD = MRGSAdvertisingFactory.getMRGSAdvertising();
            staticAD.setLoadDelegate(this);
            staticAD.loadContent();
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
    }

    @Override
    public void onAdvertisingFinished(boolean status) {
        _isActive = false;
        _adLoaded = false;
        this.requestLoadingAD(5);
        refreshStatus(0);
        if(_nativeHelperDelegate != null) {
            _nativeHelperDelegate.onAdClosed(status);
        }
    }

    public void onActivityCreated(@NonNull Activity activity) {
        requestLoadingAD(0);
        refreshStatus(5);
    }
}
