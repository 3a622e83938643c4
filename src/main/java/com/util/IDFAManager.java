/*
 * Reads the device advertising ID once on a background thread and keeps it for later reads. The
 * host calls onApplicationDidFinishLaunching, which stores the application context and runs the
 * task. getAdvertId returns empty text until onPostExecute stores the result, and stays empty if
 * the lookup fails.
 */
package com.util;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class IDFAManager extends AsyncTask<Void, Void, String> {
    private static IDFAManager instance;
    /**
     * Starts out holding null, so doInBackground gets a context only after
     * onApplicationDidFinishLaunching replaces this reference.
     */
    private WeakReference<Context> contextWeakReference = new WeakReference<>(null);
    private String mAdvertId = "";

    private IDFAManager(){ }

    public static IDFAManager getInstance() 
	{
        if (instance == null) {
            instance = new IDFAManager();
        }
        return instance;
    }

    public String getAdvertId() {
        return mAdvertId;
    }

    private Context getApplicationContext() {
        return contextWeakReference.get();
    }

    @Override
    protected String doInBackground(Void... voids) {
        AdvertisingIdClient.Info idInfo = null;
        try {
            // Runs off the main thread, because getAdvertisingIdInfo must not be called on the
            // main thread.
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IllegalStateException | IOException exception) {
            exception.printStackTrace();
        }
        if (idInfo != null) {
            return idInfo.getId();
        } else {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String advertId) {
        mAdvertId = advertId;
    }

	//--------------------------------------------------
	//------------------   CALLBACK   --------------------------

	public void onApplicationDidFinishLaunching(Application application) {
		Context applicationContext = application.getApplicationContext();
		contextWeakReference = new WeakReference<>(applicationContext);
		// An AsyncTask can run only once, so a second call on this single instance throws
		// IllegalStateException.
		execute();
	}
	
	
}
