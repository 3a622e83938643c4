/*
 * Turns the result of a Facebook dialog into events queued on the GL surface view's thread, tagged
 * with the delegate id set by setDelegate. On success the result bundle is flattened and passed to
 * nativeFbDidComplete; a cancellation exception leads to nativeFbDialogOnCancel, and any other
 * exception goes to onFacebookError.
 */
package com.util.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.caldavo.silkroad.AppActivity;

import java.util.Set;

public class FBDialogDelegate{
	
	private int mIdDelegate;
	
	void setDelegate(int idDelegate) {
		mIdDelegate = idDelegate;
	}
	
	public void onComplete(final Bundle values, FacebookException exception) {
		if (exception != null)
		{
			// Cancellation is recognised by exception type; every other failure is reported with a
			// fixed message rather than the exception's own text.
			if (exception instanceof FacebookOperationCanceledException) {
				onCancel();
			}
			else
			{
				onFacebookError("some error");
			}
		}
		else
		{
			FBRunnable post = new FBRunnable()
			{
				@Override
				public void run() {
					nativeFbDidComplete(mStringParams, mIntParams[0]);
				}
			};
			// flattened as key, value, key, value, ...
			String[] params = new String[values.size() * 2];
			// i walks the keys and j the array slot, so a two-key bundle fills slots 0 to 3 in
			// keySet order.
			int i = 0;
			int j = 0;
			Set<String> set = values.keySet();
			for (; i < set.size(); i++) {
				String key = (String) set.toArray()[i];
				String value = values.get(key).toString();
				params[j] = key;
				params[j+1] = value;
				j += 2;
			}
			// The delegate id is copied into the runnable now, so a later setDelegate does not
			// change which delegate a queued event reports to.
			post.setIntParams(new int [] { mIdDelegate });
			post.setStringParams(params);
			AppActivity.shared().getGLSurfaceView().queueEvent(post);
		}
	}
	
	public void onFacebookError(String e) {
		FBRunnable post = new FBRunnable()
		{
			@Override
			public void run() {
				
			}
		};
		String[] params = new String [1];
		params[0] = e;
		post.setIntParams(new int [] { mIdDelegate });
		post.setStringParams(params);
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}
	
	public void onError(String e) {
		FBRunnable post = new FBRunnable()
		{
			@Override
			public void run() {
			}
		};
		String[] params = new String [1];
		params[0] = e;
		post.setIntParams(new int [] { mIdDelegate });
		post.setStringParams(params);
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}
	
	public void onCancel() {
		FBRunnable post = new FBRunnable()
		{
			@Override
			public void run() {
				nativeFbDialogOnCancel(mIntParams[0]);
			}
		};
		post.setIntParams(new int [] { mIdDelegate });
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}
	
	native void nativeFbDidComplete(String[] params, int delegate);
	native void nativeFbDialogOnCancel(int delegate);
	native void nativeFbDialogOnFail(String e, int delegate);
}
