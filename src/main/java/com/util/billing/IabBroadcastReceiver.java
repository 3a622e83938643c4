/*
 * Forwards every broadcast it receives to the listener given at construction as a no-argument
 * call, whatever the intent's action or extras. Which broadcasts arrive depends on the filter used
 * when it is registered. A null listener turns each broadcast into a no-op.
 */
package com.util.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the billing service's "purchases updated" broadcast to its listener. */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) mListener.receivedBroadcast();
    }
}
