/*
 * Robolectric tests of the ad and offer-wall entry points that AdsNativeHelper exposes to the
 * native side. Before each test, start() cancels every Timer field of the previous MRGS static and
 * video helpers, so their tasks cannot fire into the next test, then nulls MRGSHelper's static
 * instance so startActivity builds fresh helpers. run records only the native calls a runnable
 * causes, after settling, and shown requires an opened-to-closed(true) sequence. The offer-wall
 * reward tests sleep in real time, because the reward query comes 5 s after the wall's result.
 */
package com.caldavo.silkroad;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static com.util.ads.AdsNativeHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.fyber.requesters.VirtualCurrencyRequester;
import com.util.ironsource.IronSourceHelper;
import com.util.ironsource.IronSourceRVHelper;
import com.util.mrgs.MRGSHelper;
import com.util.mrgs.MRGSStaticAdHelper;
import com.util.mrgs.MRGSVideoAdHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.Timer;

import ru.mail.mrgservice.MRGSAdvertisingFactory;

public class AdsTest extends StartedApp {
    MRGSStaticAdHelper mrgsStatic;
    MRGSVideoAdHelper mrgsVideo;
    /**
     * Initialized at construction from the IronSourceHelper singleton, so every test sees the same
     * IronSource instance.
     */
    IronSourceRVHelper ironSource = IronSourceHelper.getInstance().getIronSourceRVHelper();

    /** Fresh MRGS helpers (the old ones' timers stopped), then the app starts. */
    @Before
    public void start() throws Exception {
        Field f = MRGSHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        MRGSHelper old = (MRGSHelper) f.get(null);
        if (old != null) {
            for (Object h : new Object[] {old.getMRGSStaticAdHelper(), old.getMRGSVideoAdHelper()}) {
                for (Field t : h.getClass().getDeclaredFields()) {
                    // Matches only fields declared exactly as Timer.
                    if (t.getType() == Timer.class) {
                        t.setAccessible(true);
                        ((Timer) t.get(h)).cancel();
                    }
                }
            }
        }
        // Clearing the static instance makes MRGSHelper.getInstance, after startActivity, create
        // new helpers.
        f.set(null, null);
        startActivity();
        mrgsStatic = MRGSHelper.getInstance().getMRGSStaticAdHelper();
        mrgsVideo = MRGSHelper.getInstance().getMRGSVideoAdHelper();
    }

    static String run(Runnable r) {
        // Cleared first, so the returned string lists only this runnable's calls.
        NativeSide.calls.clear();
        r.run();
        settle();
        return NativeSide.calls.toString();
    }

    static void shown(Runnable play) {
        String calls = run(play);
        // The calls string is the failure message, so a failing test shows the sequence that
        // actually happened.
        assertTrue(calls, calls.startsWith("[jniOnAdOpened()") && calls.endsWith("jniOnAdClosed(true)]"));
    }

    /** Waits for the reward query that the offer wall's result schedules 5 s on, and its answer. */
    static void awaitRewardQuery() throws InterruptedException {
        Thread.sleep(5000);
        // After the 5 s wait, polls in 100 ms steps, for at most 30 steps (3 s), while the main
        // looper stays idle, then waits once more before settling.
        for (int i = 0; i < 30 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(100);
        Thread.sleep(100);
        settle();
    }

    /** Job 1: playAd shows MRGS static, then MRGS video, then IronSource; with none ready nothing. */
    @Test
    public void playAd() {
        assertTrue(nativeCanPlayAd());
        // Each successful play uses up that source, so the next nativePlayAd falls through to the
        // next source in order.
        shown(() -> nativePlayAd());
        assertFalse(mrgsStatic.canPlayAd());
        assertTrue(mrgsVideo.canPlayAd());
        shown(() -> nativePlayAd());
        assertFalse(mrgsVideo.canPlayAd());
        shown(() -> nativePlayAd());
        // An IronSource show failure is reported as a close without reward.
        assertEquals("[jniOnAdClosed(false)]", run(() -> ironSource.onRewardedVideoAdShowFailed(null)));
        ironSource.onRewardedVideoAvailabilityChanged(false);
        assertFalse(nativeCanPlayAd());
        assertEquals("[]", run(() -> nativePlayAd()));
    }

    /** Job 2: playVideoAd shows MRGS video, then an IronSource video that rewards and closes rewarded. */
    @Test
    public void playVideoAd() {
        assertTrue(nativeCanPlayVideoAd());
        shown(() -> nativePlayVideoAd());
        assertFalse(mrgsVideo.canPlayAd());
        assertTrue(mrgsStatic.canPlayAd());
        assertTrue(nativeCanPlayVideoAd());
        shown(() -> nativePlayVideoAd());
    }

    /** Job 3: the offer wall opens under 201; only its result closes it; coins come 5 s later. */
    @Test
    public void offerWall() throws Exception {
        assertTrue(nativeCanShowOfferWall());
        assertEquals("[jniOnOfferWallOpened()]", run(() -> nativeShowOfferWall()));
        IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, wall.requestCode);
        // A result under another request code must not close the wall or produce any call.
        assertEquals("[]", run(() -> activity.onActivityResult(Constants.CODE_FACEBOOK_ACTIVITY, RESULT_OK, null)));
        VirtualCurrencyRequester.creditCoins(25.5);
        assertEquals("[jniOnOfferWallClosed()]", run(() -> shadowOf(activity).receiveResult(wall.intent, RESULT_OK, null)));
        awaitRewardQuery();
        // 25.5 credited coins arrive as 25, so the fraction is dropped.
        assertEquals("[jniOnOfferWallClosed(), jniOnOfferWallRewardReceived(25)]", NativeSide.calls.toString());
    }

    /** A shown advert is not ready until it loads again; a helper's playAd with none ready reports jniOnAdOpenFailed. */
    @Test
    public void notReadyAfterShown() {
        mrgsStatic.playAd();
        mrgsVideo.playAd();
        ironSource.onRewardedVideoAvailabilityChanged(false);
        assertFalse(mrgsStatic.canPlayAd());
        assertEquals("[jniOnAdOpenFailed(), jniOnAdOpenFailed(), jniOnAdOpenFailed()]",
                run(() -> { mrgsStatic.playAd(); mrgsVideo.playAd(); ironSource.playAd(); }));
        MRGSAdvertisingFactory.getMRGSAdvertising().loadContent();
        assertTrue(mrgsStatic.canPlayAd());
    }

    /** Two offer wall results within 5 s make one reward query. */
    @Test
    public void overlappingRewardQueriesRunOnce() throws Exception {
        VirtualCurrencyRequester.creditCoins(7);
        // Both results close the wall, but the 7 coins are reported once.
        run(() -> { activity.onActivityResult(201, RESULT_OK, null); activity.onActivityResult(201, RESULT_OK, null); });
        awaitRewardQuery();
        assertEquals("[jniOnOfferWallClosed(), jniOnOfferWallClosed(), jniOnOfferWallRewardReceived(7)]",
                NativeSide.calls.toString());
    }
}
