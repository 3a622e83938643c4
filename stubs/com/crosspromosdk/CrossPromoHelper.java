// Stand-in for the cross-promo SDK: keeps the current activity, weakly.
package com.crosspromosdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CrossPromoHelper {
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<Activity>(null);

    public static void setCurrentActivity(Activity activity) {
        sCurrentActivity = new WeakReference<Activity>(activity);
    }
}
