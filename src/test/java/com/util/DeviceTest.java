/*
 * Checks the static Device helpers against a Robolectric device. Each test sets the display,
 * telephony, package manager, connectivity and build fields through shadows. Most tests start
 * AppActivity first. identity reads the advertising id both before and after starting, to show it
 * is empty until IDFAManager's task has run. push, deviceNameCapitalisation and
 * macAddressPreference run without starting the activity.
 */
package com.util;

import static org.junit.Assert.*;
import static android.net.NetworkInfo.State.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.caldavo.silkroad.StartedApp;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.net.NetworkInterface;
import java.time.Duration;
import java.util.*;

public class DeviceTest extends StartedApp {
    private boolean tablet(int width, int height, int dpi) {
        // Example: 600x1024 at 160 dpi is 3.75 by 6.4 inches; 1080x1920 at 420 dpi is about 2.57
        // by 4.57 inches.
        ShadowDisplay d = shadowOf(activity.getWindowManager().getDefaultDisplay());
        d.setWidth(width);
        d.setHeight(height);
        d.setDensityDpi(dpi);
        return Device.getIsTablet();
    }

    /** Screen class: a 7.4 in mdpi screen is a tablet, a 5.2 in 420dpi one is not. */
    @Test
    public void isTablet() {
        startActivity();
        assertTrue(tablet(600, 1024, 160));
        assertFalse(tablet(1080, 1920, 420));
    }

    /** Identity: Android id, advertising id once IDFAManager's task ran, telephony ids. */
    @Test
    public void identity() throws Exception {
        assertEquals("", Device.getAdvertisingId());
        startActivity();
        // Compared with whatever id AdvertisingIdClient returns, so the test does not depend on a
        // fixed value.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(null).getId(), Device.getAdvertisingId());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", Device.getAndroidId());
        ShadowTelephonyManager tm = shadowOf(activity.getSystemService(TelephonyManager.class));
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // With the telephony feature present and permission granted, getIDTelefonia and
        // getOpenUDID both return the device id.
        tm.setDeviceId("3582400");
        pm.setSystemFeature("android.hardware.telephony", true);
        assertEquals("3582400", Device.getIDTelefonia());
        assertEquals("3582400", Device.getOpenUDID());
        // Without READ_PHONE_STATE, getOpenUDID returns "" rather than throwing.
        tm.setReadPhoneStatePermission(false);
        assertEquals("", Device.getOpenUDID());
        tm.setReadPhoneStatePermission(true);
        // Without the telephony feature the id is "" even though permission is back.
        pm.setSystemFeature("android.hardware.telephony", false);
        assertEquals("", Device.getIDTelefonia());
    }

    /** Device facts: model, OS, app version, language, time zone, seconds since boot. */
    @Test
    public void facts() {
        startActivity();
        name("samsung", "SM-G991B", "Samsung SM-G991B");
        assertEquals("Samsung SM-G991B", Device.getDeviceModel());
        ShadowBuild.setVersionRelease("15");
        assertEquals("15", Device.getOS());
        assertEquals("1.0", Device.getAppVersion());
        Locale.setDefault(Locale.GERMANY);
        assertEquals("de", Device.getSysLocale());
        TimeZone tz = TimeZone.getDefault();
        // The default zone is restored before the assertion, so a failed check cannot leave Tokyo
        // set for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        String zone = Device.getTimeZone();
        TimeZone.setDefault(tz);
        assertEquals("Asia/Tokyo", zone);
        long boot = Device.getLastRebootTime();
        // Idling for 90.5 s moves Robolectric's clock; the value rises by 90, so it is counted in
        // whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90500));
        assertEquals(boot + 90, Device.getLastRebootTime());
    }

    private static void name(String manufacturer, String model, String want) {
        // Sets the build fields through ShadowBuild, then checks the composed name.
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        assertEquals(want, Device.getDeviceName());
    }

    /** Device name: manufacturer capitalised, the model alone when it starts with it. */
    @Test
    public void deviceNameCapitalisation() {
        // "motorola one" starts with "motorola", so the model alone is used with its first letter
        // capitalised. "htc one" does not start with "HTC" when case is compared, so the
        // manufacturer is put in front.
        name("motorola", "motorola one", "Motorola one");
        name("HTC", "htc one", "HTC htc one");
    }

    private int connect(State mobile, State wifi) throws InterruptedException {
        ShadowConnectivityManager cm = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // Network type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI.
        cm.setNetworkInfo(0, ShadowNetworkInfo.newInstance(DetailedState.IDLE, 0, 0, true, mobile));
        cm.setNetworkInfo(1, ShadowNetworkInfo.newInstance(DetailedState.IDLE, 1, 0, true, wifi));
        int want = mobile == DISCONNECTED && wifi == DISCONNECTED ? 0 : 1;
        // Polls up to 100 times, 20 ms apart, because the reported state can lag the shadow
        // change; the last read is returned even if it never matched.
        for (int i = 0; i < 100 && Device.getIsConnect() != want; i++) Thread.sleep(20);
        return Device.getIsConnect();
    }

    /** Connectivity: 0 on the first call, then 1 once mobile or Wi-Fi is up or coming up, 0 once both are down. */
    @Test
    public void isConnect() throws Exception {
        startActivity();
        // Resetting the static last state makes the first call return 0 whatever an earlier test
        // left in it.
        Device.mLastConnectState = 0;
        assertEquals(0, Device.getIsConnect());
        // Each up state, connected or connecting on either network, must give 1, and taking both
        // down after it must give 0 again.
        for (State[] up : new State[][] {{CONNECTED, DISCONNECTED}, {CONNECTING, DISCONNECTED},
                {DISCONNECTED, CONNECTING}, {DISCONNECTED, CONNECTED}}) {
            assertEquals(1, connect(up[0], up[1]));
            assertEquals(0, connect(DISCONNECTED, DISCONNECTED));
        }
    }

    /** Links: rate-us opens the market page; openUrl adds http:// only when no scheme is given. */
    @Test
    public void links() {
        startActivity();
        Device.openRateUs();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.caldavo.silkroad", rate.getDataString());
        for (String url : new String[] {"example.com/news", "https://example.com/a", "http://example.com/b"}) {
            Device.openUrl(url);
            ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1111111, r.requestCode);
            assertEquals(url.startsWith("example") ? "http://" + url : url, r.intent.getDataString());
        }
    }

    /** Push: good JSON is answered onSuccess, bad JSON onFailure; nothing is thrown. */
    @Test
    public void push() {
        Device.pushNotification("{\"contents\":{\"en\":\"hi\"}}");
        Device.pushNotification("{bad");
        // Exactly two OneSignal entries, in call order, show that the malformed JSON was reported
        // through the failure callback.
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("OneSignal");
        assertEquals(2, log.size());
        assertTrue(log.get(0).msg.contains("onSuccess"));
        assertTrue(log.get(1).msg.contains("onFailure"));
    }

    private static String mac(NetworkInterface n) throws Exception {
        byte[] m = n == null ? null : n.getHardwareAddress();
        StringBuilder b = new StringBuilder();
        // Formats bytes as upper-case hex pairs joined by colons; a negative byte prints unsigned,
        // so -1 gives "FF". A null interface or address gives "".
        for (int i = 0; m != null && i < m.length; i++) b.append(String.format(i > 0 ? ":%02X" : "%02X", m[i]));
        return b.toString();
    }

    /** MAC: the host's wlan0, else eth0, else the first interface with an address, else "". */
    @Test
    public void macAddressPreference() throws Exception {
        // The expected value is built from the host's real interfaces in the same order; the loop
        // keeps only the first non-empty address it finds.
        String want = mac(NetworkInterface.getByName("wlan0"));
        if (want.isEmpty()) want = mac(NetworkInterface.getByName("eth0"));
        for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces()))
            if (want.isEmpty()) want = mac(n);
        assertEquals(want, Device.getMacAddress());
    }
}
