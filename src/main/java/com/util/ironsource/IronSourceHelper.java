/*
 * Holds one process-wide IronSource setup: a lazily built singleton owns the rewarded-video
 * listener and starts the SDK once the advertiser id is known. onActivityCreated reads that id on
 * a background thread. Back on the main thread, initIronSource registers the listener, sets the
 * user id and calls IronSource.init, and only then does isInitialized turn true. Pause and resume
 * calls go straight to the SDK, so the host activity has to forward its lifecycle events here.
 */
package com.util.ironsource;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.caldavo.silkroad.Constants;
import com.facebook.ads.AudienceNetworkAds;
import com.ironsource.mediationsdk.IronSource;

public class IronSourceHelper {
    private static IronSourceHelper _instance = null;
    private IronSourceRVHelper _ironSourceRVHelper = null;
    private boolean _initialized = false;

    private IronSourceHelper() {
        // Built here so getIronSourceRVHelper hands out the same listener that initIronSource
        // later registers, even before the SDK is started.
        _ironSourceRVHelper = new IronSourceRVHelper();
    }

    public static IronSourceHelper getInstance() {
        if (_instance == null) {
            _instance = new IronSourceHelper();
        }
        return _instance;
    }

    public IronSourceRVHelper getIronSourceRVHelper() {
        return _ironSourceRVHelper;
    }

    private void initIronSource(@NonNull final Activity activity, final String userId) {
        IronSource.setRewardedVideoListener(_ironSourceRVHelper);
        IronSource.setUserId(userId);
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.shouldTrackNetworkState(activity, true);
        _initialized = true;
    }

    public boolean isInitialized() {
        return _initialized;
    }

    public void onActivityCreated(@NonNull final Activity activity) {

        // The advertiser id is fetched off the main thread and then used as the user id
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return IronSource.getAdvertiserId(activity);
            }

            @Override
            protected void onPostExecute(String advID) {
                // A null or empty advertiser id, for example when none could be read, falls back
                // to the default user id from Constants.
                String userId =
                    TextUtils.isEmpty(advID) ? Constants.IRONSOURCE_DEFAULT_USER_ID : advID;
                IronSourceHelper.this.initIronSource(activity, userId);
            }
        };
        task.execute();
    }

    public void onApplicationDidFinishLaunching(@NonNull Context context) {
        AudienceNetworkAds.isInAdsProcess(context);
    }

    public void onActivityPaused(final Activity activity) {
        IronSource.onPause(activity);
    }

    public void onActivityResumed(final Activity activity) {
        IronSource.onResume(activity);
    }
}
