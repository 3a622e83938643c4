/*
 * Calls super.onCreate first, then passes the Application to the launch callbacks of
 * StatisticsManager, IDFAManager and IronSourceHelper and finally to NotificationHelper.init, each
 * reached through its singleton getInstance, in exactly that order.
 */
package com.caldavo.silkroad;

import android.app.Application;

import com.util.IDFAManager;
import com.util.NotificationHelper;
import com.util.StatisticsManager;
import com.util.ironsource.IronSourceHelper;

/**
 * Application-level start: runs the helpers' launch callbacks once per process.
 */
public class AppApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		StatisticsManager.getInstance().onApplicationDidFinishLaunching(this);
		IDFAManager.getInstance().onApplicationDidFinishLaunching(this);
		IronSourceHelper.getInstance().onApplicationDidFinishLaunching(this);
		NotificationHelper.getInstance().init(this);
	}
}
