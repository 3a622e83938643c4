// Stand-in for the Cocos2d-x GL view: queued events run on the main looper, in order.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void queueEvent(Runnable runnable) {
        mHandler.post(runnable);
    }
}
