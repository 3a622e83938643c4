/*
 * Forwards the outcome of a Facebook request to native code on the GL surface view's thread,
 * identified by both a delegate id and a request id. A successful response goes to
 * nativeFbRequestOnComplete; IO, file-not-found, malformed-URL and Facebook errors all go to
 * nativeFbRequestOnFail with a message. Both ids must be set before a result arrives, since each
 * handler copies them into the queued runnable.
 */
package com.util.facebook;

import com.caldavo.silkroad.AppActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class FBRequestDelegate {

	private int mIdDelegate;
	private int mIdRequest;
	
	public void setDelegate(int idDelegate) {
		mIdDelegate = idDelegate;
	}

	public void setIdRequest(int idRequest) {
		mIdRequest = idRequest;
	}
	
	public void onComplete(String response, Object state) {
		FBRunnable post = new FBRunnable()
		{
			@Override
			public void run() {
				// The ints are stored as {delegate, request}, but the native signature takes the
				// request first, hence index 1 before index 0.
				nativeFbRequestOnComplete(
						mIntParams[1],
						mIntParams[0],
						mStringParams[0]);
			}
		};
		String[] params = new String[1];
		try	{
			params[0] = response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		post.setIntParams(new int[] {mIdDelegate, mIdRequest});
		post.setStringParams(params);
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}
	
	public void onIOException(IOException e, Object state) {
		FBRunnable post = new FBRunnable()
		{
			@Override
			public void run() {
				nativeFbRequestOnFail(mIntParams[1], mIntParams[0], mStringParams[0]);
			}
		};
		String params [] = new String[1];
		// The exception's message becomes the error string; it is null when the exception carries
		// no message.
		params[0] = e.getMessage();
		post.setIntParams(new int[] {mIdDelegate, mIdRequest});
		post.setStringParams(params);
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}

	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		FBRunnable post = new FBRunnable() {
			@Override
			public void run() {
				nativeFbRequestOnFail(mIntParams[1], mIntParams[0], mStringParams[0]);
			}
		};
		String params[] = new String[1];
		params[0] = e.getMessage();
		post.setIntParams(new int[] { mIdDelegate, mIdRequest });
		post.setStringParams(params);
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}
	
	public void onMalformedURLException(MalformedURLException e, Object state) {
		FBRunnable post = new FBRunnable() {
			@Override
			public void run() {
				nativeFbRequestOnFail(mIntParams[1], mIntParams[0],
						mStringParams[0]);
			}
		};
		String params[] = new String[1];
		params[0] = e.getMessage();
		post.setIntParams(new int[] { mIdDelegate, mIdRequest });
		post.setStringParams(params);
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}
	
	/**
	 * Here the error text is passed in directly instead of being taken from an exception.
	 */
	public void onFacebookError(String e) {
		FBRunnable post = new FBRunnable() {
			@Override
			public void run() {
				nativeFbRequestOnFail(mIntParams[1], mIntParams[0], mStringParams[0]);
			}
		};
		String[] params = new String[1];
		params[0] = e;
		post.setIntParams(new int[] { mIdDelegate, mIdRequest });
		post.setStringParams(params);
		AppActivity.shared().getGLSurfaceView().queueEvent(post);
	}
	
	native public static void nativeFbRequestOnComplete(int request, int delegate, String response);
	native public static void nativeFbRequestOnFail(int request, int delegate, String error);
}
