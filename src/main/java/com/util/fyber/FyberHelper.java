/*
 * Drives an offer wall and pays out its rewards through the ads delegate. Activity lifecycle calls
 * keep a weak reference to the current activity and start the SDK. showOfferWall asks for an offer
 * wall and launches it for a result. When that result comes back, the delegate is told the wall
 * closed and a virtual-currency query is scheduled. Any coins it finds are sent to the delegate.
 */
package com.util.fyber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fyber.utils.FyberLogger;
import com.caldavo.silkroad.Constants;
import com.util.ads.AdsNativeHelper;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class FyberHelper {

	private static final String LOGTAG = "[FyberHelper]";
	private boolean _initialized = false;
	/**
	 * Weak so a destroyed activity can be collected; get() may then return null, and requests are
	 * made with that null context.
	 */
	private WeakReference<Activity> _activityWeakReference = null;
	private static FyberHelper _instance = null;
	private AdsNativeHelper _nativeHelperDelegate = null;

	/**
	 * Set while a currency query is running so overlapping checks are skipped; every outcome of
	 * the query clears it.
	 */
	private boolean _rewardRequestActive = false;
	/**
	 * Shared by every later check; the task runs on the timer's own thread, not the UI thread.
	 */
	private Timer _rewardRequestTimer = null;

	private FyberHelper() {
		_activityWeakReference = new WeakReference<Activity>(null);
	}

	public static FyberHelper getInstance() {
		if (_instance == null) {
			_instance = new FyberHelper();
		}
		return _instance;
	}

	public void initWithDelegate(AdsNativeHelper delegate)
	{
		_nativeHelperDelegate = delegate;
	}

	public void showOfferWall() {

		// The wall is launched only when an ad is available and the activity is still alive;
		// unavailability and errors are ignored.
		OfferWallRequester.create(new RequestCallback() {
			@Override
			public void onAdAvailable(final Intent intent) {
				if(_activityWeakReference == null){return;}
				final Activity activity = _activityWeakReference.get();
				if (activity != null) {
					if(_nativeHelperDelegate != null){
						_nativeHelperDelegate.onOfferWallOpened();
					}
					// The request code must match the check in onActivityResult, which triggers
					// the reward query.
					activity.startActivityForResult(intent, Constants.OFFERWALL_REQUEST_CODE);
				}
			}
			@Override
			public void onAdNotAvailable(AdFormat adFormat) {
			}
			@Override
			public void onRequestError(RequestError error) {
			}
		}).request(getActivityContext());
	}

	private Context getActivityContext() {
		return _activityWeakReference.get();
	}


	/**
	 * Must run before any reward check, because checkReward schedules on the timer created here
	 * once and kept for later activities.
	 */
	public void onActivityCreated(@NonNull Activity activity)
	{
		_activityWeakReference = new WeakReference<Activity>(activity);
		if (_rewardRequestTimer == null) {
			_rewardRequestTimer = new Timer();
		}
		// Runs for every created activity, so the SDK is restarted with each new activity while
		// the timer stays the same.
		Fyber.Settings settings = Fyber.with("YOUR_FYBER_APP_ID", activity)
				.withSecurityToken("YOUR_FYBER_SECURITY_TOKEN").start();
		settings.notifyUserOnReward(false);
		settings.notifyUserOnCompletion(false);
		FyberLogger.enableLogging(false);
		_initialized = true;
	}

	public boolean canShowOfferWall()
	{
		return true;
	}


	public void onActivityResumed(Activity activity) {

	}

	public void onActivityPaused(Activity activity) {

	}

	/**
	 * Clears the reference but keeps the object, so later get() calls return null instead of
	 * throwing.
	 */
	public void onActivityDestroyed(Activity activity)
	{
		_activityWeakReference.clear();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other request code is ignored here.
		if(requestCode == Constants.OFFERWALL_REQUEST_CODE){
			if(_nativeHelperDelegate != null){
				_nativeHelperDelegate.onOfferWallClosed();
			}
			checkReward(5.0f);
		}
	}

	public boolean isInitialized()
	{
		return _initialized;
	}

	/**
	 * Does nothing until the SDK has started, or while a query is still running.
	 */
	private void doCheckReward()
	{
		if(_initialized && !_rewardRequestActive)
		{
			_rewardRequestActive = true;
			VirtualCurrencyRequester.create(new VirtualCurrencyCallback() {
				@Override
				public void onRequestError(RequestError error) {
					_rewardRequestActive = false;
				}
				@Override
				public void onSuccess(VirtualCurrencyResponse response) {
					_rewardRequestActive = false;

					// The delta is cast to int, dropping any fractional part: 2.7 becomes 2.
					int coins = (int)response.getDeltaOfCoins();
					if(_nativeHelperDelegate != null){
						_nativeHelperDelegate.onOfferWallRewardReceived(coins);
					}
				}

				@Override
				public void onError(VirtualCurrencyErrorResponse errorResponse) {
					_rewardRequestActive = false;
				}
			}).request(getActivityContext());
		}
	}

	/**
	 * The delay is cut to whole seconds before use: 5.0 waits 5000 ms and 1.5 waits 1000 ms. Zero
	 * or a negative delay queries at once on the calling thread.
	 */
	private void checkReward(float delaySeconds)
	{
		if(delaySeconds > 0)
		{
			_rewardRequestTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					doCheckReward();
				}
			},((int) delaySeconds) * 1000);
		}else{
			doCheckReward();
		}
	}
}
