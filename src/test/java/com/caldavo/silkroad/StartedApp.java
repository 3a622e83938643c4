/*
 * Base for the app's Robolectric tests. It can register a PlayStore object as the service bound
 * for the billing intent, build AppActivity through its full lifecycle, and drain the main looper.
 * Tests that need billing call bindPlayStore before startActivity; without it,
 * PurchaseTest.noStore shows setup fails. After each test it clears the recorded native calls and
 * nulls the static singletons of IDFAManager and WorkManager.
 */
package com.caldavo.silkroad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkManager;

import com.android.vending.billing.PlayStore;
import com.util.IDFAManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the device does for the app: binds the Play Store stand-in, starts AppActivity and runs
 * the main looper. The application start (AppApplication) has run before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    protected PlayStore store;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    protected void bindPlayStore() {
        Application app = RuntimeEnvironment.getApplication();
        store = new PlayStore(app);
        // Prices are in micros: 990000 gives 0.99 and 4990000 gives 4.99, the price PurchaseTest
        // expects for gems_big.
        store.addProduct("gems_small", "$0.99", 990000, "USD");
        store.addProduct("gems_big", "$4.99", 4990000, "USD");
        // Only a bindService with this exact action and package receives the PlayStore object as
        // its binder.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.PlayStore"), store);
    }

    protected AppActivity startActivity() {
        // setup() drives create, start, post-create, resume and visible before the activity is
        // read.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Lets background tasks (AsyncTask) finish and runs what they posted to the main looper. */
    protected static void settle() {
        // Five rounds of idling and sleeping give background threads about 100 ms to post back,
        // and the final idle runs anything posted during the last sleep. A task slower than that
        // stays pending, which is why PurchaseTest.purchase repeats settle.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetSingletons() throws Exception {
        NativeSide.calls.clear();
        // Both fields are private statics, so reflection clears them; the next test then gets new
        // instances rather than ones tied to an earlier application.
        java.lang.reflect.Field idfa = IDFAManager.class.getDeclaredField("instance");
        idfa.setAccessible(true);
        idfa.set(null, null);
        java.lang.reflect.Field work = WorkManager.class.getDeclaredField("sInstance");
        work.setAccessible(true);
        work.set(null, null);
    }
}
