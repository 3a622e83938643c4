/*
 * Forwards a Runnable to the GL thread through AppActivity.shared(), so the activity's onCreate
 * must have run.
 */
package com.util;

import com.caldavo.silkroad.AppActivity;

public class AppUtil {


	public static void runOnGLThread(final Runnable runnable) {
		AppActivity.shared().runOnGLThread(runnable);
	}



}
