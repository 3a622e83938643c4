/*
 * Hosts the Cocos2d-x game and ties third-party helpers to its Android lifecycle. onCreate
 * publishes the instance through shared() and builds the Facebook, purchase and Google sign-in
 * helpers, while the singleton MRGS, IronSource, statistics and native-ads helpers get lifecycle
 * calls from the matching overrides. Each onStart queues the native jniInitCricket call onto the
 * GL thread, and onActivityResult hands each returned result to the helpers by request code.
 */
package com.caldavo.silkroad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.crosspromosdk.CrossPromoHelper;
import com.util.GooglePlusManager;
import com.util.PurchaseHelper;
import com.util.StatisticsManager;
import com.util.ads.AdsNativeHelper;
import com.util.facebook.FacebookHelper;
import com.util.ironsource.IronSourceHelper;
import com.util.mrgs.MRGSHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
	/**
	 * Set in onCreate and never cleared, so shared() returns null before the first onCreate and
	 * the latest created instance after it; Device and AppUtil reach the activity through it.
	 */
	static AppActivity inst;
	public static AppActivity shared()
	{
		return inst;
	}


	private FacebookHelper mFacebook = null;

	public FacebookHelper getFacebook() {
		return mFacebook;
	}


	protected PurchaseHelper mPurchaseHelper = null;

	public PurchaseHelper getPurchaseHelper() {
		return mPurchaseHelper;
	}


	private GooglePlusManager mGooglePlusManager = null;

	public GooglePlusManager getGooglePlusManager() {
		return mGooglePlusManager;
	}


	public static native void jniInitCricket(Context context);


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);



		// Assigned before the helpers are built, so any call to shared() made while they are being
		// built gets this instance.
		inst = this;


        CrossPromoHelper.setCurrentActivity(this);


		mFacebook = new FacebookHelper(this);
		mPurchaseHelper = new PurchaseHelper(this);
		mGooglePlusManager = new GooglePlusManager(this);

		MRGSHelper.getInstance().onActivityCreated(this);

        IronSourceHelper.getInstance().onActivityCreated(this);

		StatisticsManager.getInstance().onActivityCreated(this);
		AdsNativeHelper.getInstance().onActivityCreated(this);

	}

	@Override
	protected void onDestroy()
	{
		if (mPurchaseHelper != null) {
			mPurchaseHelper.onDestroy();
		}
		AdsNativeHelper.getInstance().onActivityDestroyed(this);
		StatisticsManager.getInstance().onActivityDestroyed(this);



		super.onDestroy();
	}

	@Override
    protected void onStart()
	{
		super.onStart();
        MRGSHelper.getInstance().onActivityStarted(this);

		// Queued on every onStart, not only the first, so the native init runs again each time the
		// activity comes back to the foreground.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				jniInitCricket(getContext());
			}
		});
	}

	@Override
	protected void onStop()
    {
		super.onStop();
        MRGSHelper.getInstance().onActivityStoped(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AdsNativeHelper.getInstance().onActivityPaused(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		AdsNativeHelper.getInstance().onActivityResumed(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MARITIME","onActivityResult 1");
		// Facebook sees every result first in its own try, so an exception there does not stop the
		// purchase, ads and sign-in handling below.
		try {
			getFacebook().onActivityResult(this, requestCode, resultCode, data);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// An exception anywhere in this block skips the remaining handlers for this result; the
		// ads helper is given every request code.
		try {

			if(requestCode == Constants.CODE_PURCHASES_ACTIVITY ) {
				mPurchaseHelper.mHelper.handleActivityResult(requestCode, resultCode, data);
			}


			AdsNativeHelper.getInstance().onActivityResult(requestCode, resultCode, data);

			if (requestCode == Constants.RC_SIGN_IN) {
				mGooglePlusManager.onActivityResult(requestCode, resultCode, data);
			} else if (requestCode == 87878) {
				Log.w(Constants.TAG, "onActivityResult");

				Log.w(Constants.TAG, "onActivityResult 1");

				if (resultCode == 10001) {
					Log.w(Constants.TAG, "onActivityResult 2");

					mGooglePlusManager.disconnect();
					Log.w(Constants.TAG, "onActivityResult 3");

				}
				GooglePlusManager.nativeOnEndLogin();

			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("MARITIME","onActivityResult 2");

	}

}
