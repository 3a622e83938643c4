/*
 * A base runnable whose anonymous subclasses read the int and string arrays that are set before
 * the event is queued.
 */
package com.util.facebook;

public class FBRunnable implements Runnable
{
	protected int[] mIntParams;
	protected String[] mStringParams;
	
	public void setIntParams(int[] params) {
		mIntParams = params;
	}
	
	public void setStringParams(String[] params) {
		mStringParams = params;
	}
	
	@Override
	public void run() { }
}
