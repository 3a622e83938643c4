// Stand-in for the cross-promo SDK: it is told the current activity and needs nothing more here.
package com.crosspromosdk;

import android.app.Activity;

public class CrossPromoHelper {
    public static void setCurrentActivity(Activity activity) {
    }
}
