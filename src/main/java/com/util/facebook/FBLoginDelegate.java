/*
 * Reports Facebook login outcomes to native code by queueing events on the GL surface view's
 * thread, tagged with the delegate id.
 */
package com.util.facebook;

import android.os.Bundle;

import com.devtodev.core.DevToDev;
import com.devtodev.core.data.consts.SocialNetwork;
import com.caldavo.silkroad.AppActivity;

public class FBLoginDelegate{
	
	private int mIdDelegate;
	
	public FBLoginDelegate() {
		
	}
	
	void setDelegate(int idDelegate) {
		mIdDelegate = idDelegate;
	}
	
	public void onComplete(final Bundle values) {
		FBRunnable post = new FBRunnable()
		{
			@Override
			public void run() {
				nativeFbDidLogin(mIntParams[0]);
			}
		};
		post.setIntParams(new int [] { mIdDelegate });
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
		// Analytics reporting runs after the login event is queued, and its exceptions are only
		// printed, so a failure here cannot stop the native callback.
		try{
			DevToDev.socialNetworkConnect(SocialNetwork.Facebook);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void onError(String e) {
		FBRunnable post = new FBRunnable()
		{
			@Override
			public void run() {
				// A first argument of 0 marks an error; onCancel passes 1 for a user cancel.
				nativeFbDidNotLogin(0, mIntParams[0]);
			}
		};
		post.setIntParams(new int [] { mIdDelegate });
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}
	
	public void onCancel() {
		FBRunnable post = new FBRunnable()
		{
			@Override
			public void run() {
				nativeFbDidNotLogin(1, mIntParams[0]);
			}
		};
		post.setIntParams(new int [] { mIdDelegate });
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}
	
	native static void nativeFbDidLogin(int delegate);
	native static void nativeFbDidLogout(int delegate);
	native static void nativeFbDidNotLogin(int cancelled, int delegate);
	native static void nativeFbSessionInvalidated(int delegate);
}
