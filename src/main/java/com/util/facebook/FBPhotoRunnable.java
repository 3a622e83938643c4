/*
 * A Runnable carrying a photo's bytes, width, height, delegate id and activity as public fields.
 */
package com.util.facebook;

import com.caldavo.silkroad.AppActivity;

public class FBPhotoRunnable implements Runnable
{
	public byte[] aPhotoByte;
	public int w;
	public int h;
	public int aDelegate;
	
	public AppActivity mActivity;
	
    @Override
    public void run() {
    }
}
