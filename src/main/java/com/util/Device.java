/*
 * Supplies device, network and app facts as plain strings and ints, plus actions that open the
 * store or a URL and post a push notification. Methods that need a Context get it from
 * AppActivity.shared(), so they need the activity's onCreate to have run; hasTelephony takes its
 * Context as a parameter instead. Many getters catch exceptions and return an empty string or 0
 * instead of throwing. UI actions are posted to the UI thread, while the connectivity check runs
 * on a new background thread whose result only the next call sees.
 */
package com.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.onesignal.OneSignal;
import com.caldavo.silkroad.AppActivity;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Device {
    /**
     * A diagonal of at least 7 inches counts as a tablet, using pixels over densityDpi: 1200x1920
     * at 320 dpi gives 3.75 and 6.0 inches, sqrt(14.06+36)=7.08, so true.
     */
    public static boolean getIsTablet() {

        Display display = AppActivity.shared().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow((double) dm.widthPixels / dm.densityDpi, 2);
        double y = Math.pow((double) dm.heightPixels / dm.densityDpi, 2);
        double screenInches = Math.sqrt(x + y);

        return screenInches >= 7.0;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(
                AppActivity.shared().getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
    }


    public static String getAdvertisingId() {

        // A null advertising id becomes an empty string, so this method never returns null.
        String id = IDFAManager.getInstance().getAdvertId();
        return id == null ? "" : id;
    }

    /**
     * Written by the background check in getIsConnect: 1 means connected or connecting, 0 means
     * disconnected or the check failed.
     */
    static int mLastConnectState = 0;

    /**
     * Returns the value left by an earlier check, not by this one: the thread started here updates
     * mLastConnectState later, so the first call reports 0 and a change shows up only on a later
     * call.
     */
    public static int getIsConnect() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConnectivityManager cm =
                            (ConnectivityManager) AppActivity.shared().getSystemService(Context.CONNECTIVITY_SERVICE);

                    // Slots 0-3 are mobile or Wi-Fi connected or connecting, and 4-5 are mobile or
                    // Wi-Fi disconnected; each lookup has its own catch, so a null NetworkInfo for
                    // a missing network type just leaves its slot false.
                    Boolean[] connected = new Boolean[6];
                    try {
                        connected[0] = (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED);
                    } catch (Exception e) {
                        connected[0] = false;
                    }
                    try {
                        connected[1] = (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING);
                    } catch (Exception e) {
                        connected[1] = false;
                    }
                    try {
                        connected[2] = (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
                    } catch (Exception e) {
                        connected[2] = false;
                    }
                    try {
                        connected[3] = (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING);
                    } catch (Exception e) {
                        connected[3] = false;
                    }
                    try {
                        connected[4] = (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED);
                    } catch (Exception e) {
                        connected[4] = false;
                    }
                    try {
                        connected[5] = (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED);
                    } catch (Exception e) {
                        connected[5] = false;
                    }

                    // Any connected or connecting network gives 1; otherwise any disconnected one
                    // gives 0; if neither matched, for example both SUSPENDED, the previous value
                    // stays.
                    if (connected[0] || connected[1] || connected[2] || connected[3]) {
                        mLastConnectState = 1;
                    } else if (connected[4] || connected[5]) {
                        mLastConnectState = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mLastConnectState = 0;
                }
            }
        }).start();

        return mLastConnectState;


    }


    /**
     * Seconds since boot, not wall-clock time: 90500 ms elapsed gives 90.
     */
    public static long getLastRebootTime() {
        long timeBoot = 0;
        try {
            timeBoot = (SystemClock.elapsedRealtime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeBoot;
    }

    /**
     * unlock back btn
     */
    static Boolean mIsLockBackBtn = true;

    /**
     * Clears the back-button lock flag, which starts as true; nothing here sets it back.
     */
    public static void unlockBackBtn() {
        mIsLockBackBtn = false;
    }

    /**
     * Avoids repeating the maker when the model already starts with it: maker acme and model X1
     * give Acme X1, and model acme X1 also gives Acme X1; the prefix test is case-sensitive.
     */
    public static String getDeviceName() {
        String m = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(manufacturer)) {
                m = capitalize(model);
            } else {
                m = capitalize(manufacturer) + " " + model;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return m;
    }

    /**
     * Uppercases only the first character and leaves the rest as is; null or empty input gives an
     * empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Проверка наличия телефонии на устройстве
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static boolean hasTelephony(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return false;

        // Before ECLAIR the feature check is skipped, and having a TelephonyManager alone counts
        // as telephony.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
            return true;

        android.content.pm.PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }

        // Вызов hasSystemFeature через рефлексию
        try {
            Method method = pm.getClass().getMethod("hasSystemFeature", new Class[] { String.class });
            Object result = method.invoke(pm, PackageManager.FEATURE_TELEPHONY);
            if (result instanceof Boolean)
                return (Boolean) result;
        } catch (Exception e) {
            // Any method errors - treat as no telephony.
        }

        // Reached when the reflective call returns something other than a Boolean.
        return false;
    }

    /**
     * Returns the telephony device id, or an empty string when there is no TelephonyManager, no
     * telephony feature, or the call throws.
     */
    public static String getIDTelefonia() {
        String id = "";
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager) AppActivity.shared().getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (tm != null && hasTelephony(AppActivity.shared())) {
                id = tm.getDeviceId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return id;
    }

    /**
     * Same value as getDeviceName, wrapped so an exception yields an empty string.
     */
    public static String getDeviceModel() {
        String model = "";
        try {
            model = getDeviceName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getOS() {
        String os = "";
        try {
            os = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return os;
    }

    public static void openRateUs() {
        AppActivity.shared().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store entry for this app's own package through a market: URI; if
                    // no activity handles it, the exception is printed and nothing opens.
                    intent.setData(Uri.parse("market://details?id=" + AppActivity.shared().getApplicationContext().getPackageName()));
                    AppActivity.shared().startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void openUrl(final String url) {
        AppActivity.shared().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String link = url;
                    if (!link.startsWith("http://") && !link.startsWith("https://"))
                        link = "http://" + link;

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // Request code 1111111 matches no branch in AppActivity.onActivityResult, so
                    // the return reaches only the Facebook and ads helpers there.
                    AppActivity.shared().startActivityForResult(i, 1111111);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void openEmail(String email) {

    }

    public static int getIsObbDownloaded() {
        return 0;
    }


    /**
     * Uses the telephony device id, so a device without telephony gets an empty string.
     */
    public static String getOpenUDID() {
        String d = "";
        try {
            d = getIDTelefonia();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * Each hardware address becomes uppercase hex pairs joined by colons, so six bytes give 17
     * characters once the trailing colon is removed.
     */
    public static String getMacAddress() {
        String n = "";
        try {
            String macAdress = "";
            // Priority of the address kept so far; starting at -1 lets the first interface with a
            // hardware address win until one with a higher priority appears.
            int counter = -1;
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    continue;
                }

                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }

                // wlan0 is preferred over eth0, eth0 over any other interface
                int priority = 0;
                if (intf.getName().compareTo("wlan0") == 0) {
                    priority = 2;
                } else
                if (intf.getName().compareTo("eth0") == 0) {
                    priority = 1;
                }

                // Only a strictly higher priority replaces the kept address, so ties keep the
                // earlier one: rmnet0, wlan0, eth0 in that order yield wlan0's address.
                if(priority > counter)
                {
                    macAdress = buf.toString();
                    counter = priority;
                }
            }
            n = macAdress;
        } catch (Exception ex) {
        } // eat exceptions

        // Any exception leaves the result empty, and the empty value is still logged.
        Log.d("cocos2dx", "mac address: " + n);
        return n;
    }


    public static String getAppVersion() {
        PackageManager pm = AppActivity.shared().getPackageManager();
        String packageName = AppActivity.shared().getPackageName();
        String version = "";
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            // versionName of the installed package; if the lookup throws, the empty string stays.
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String getSysLocale() {
        // Language only, without country: a default locale of en_US gives en.
        return Locale.getDefault().getLanguage();
    }


    public static String getPushId() {
        return "";
    }

	public static String getRegistrationId(){
		return "";
	}

    public static String getTimeZone() {
        String n = "";
        try {
            // Zone ID of the default time zone, such as Europe/Berlin; an exception leaves an
            // empty string.
            n = java.util.TimeZone.getDefault().getID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }

    public static void startPushInit() {

    }

    public static void pushNotification(String clusterName) {
        try {
            // Passes the argument unchanged as the payload to OneSignal.postNotification and
            // ignores both the success and failure responses; only an exception thrown during the
            // call is printed.
            OneSignal.postNotification(clusterName, new OneSignal.PostNotificationResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {

                }

                @Override
                public void onFailure(JSONObject response) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
