// Stand-in for the MRGS service: one instance, created by service(); activity start and stop are logged.
package ru.mail.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MRGService {
    static final String TAG = "MRGS";
    private static MRGService sInstance;

    private MRGService() {
    }

    public static MRGService service(Context context, MRGSServerData.MRGSServerDataDelegate delegate,
                                     String appId, String secret) {
        Log.i(TAG, "service " + appId);
        sInstance = new MRGService();
        return sInstance;
    }

    public static MRGService instance() {
        return sInstance;
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }
}
