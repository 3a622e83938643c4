/*
 * Tests the Google sign-in, Games and session entry points that GooglePlusManager exposes
 * statically, against a started AppActivity. Each flow calls an entry point, takes the activity
 * Robolectric recorded as started for a result, and feeds a result back through onActivityResult.
 * Callbacks are checked in order through NativeSide.calls. Messages under the Games and
 * GoogleSignIn log tags show what was sent to those clients. signIn brings a test to a connected
 * session, which the score, screen and reconnect tests need for their second half.
 */
package com.caldavo.silkroad;

import static com.util.GooglePlusManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.util.GooglePlusManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class GooglePlayTest extends StartedApp {
    @Before
    public void start() {
        // startActivity settles the looper, so calls made while the activity starts are already in
        // NativeSide.calls; clearing here leaves each test with only the calls its own steps
        // cause.
        startActivity();
        NativeSide.calls.clear();
    }

    private IntentForResult next() {
        // Pops the next activity started for a result, so each call consumes one; it returns null
        // when none is left, which tests use to show that nothing new was started.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void result(int code, int resultCode, Intent data) {
        activity.onActivityResult(code, resultCode, data);
        // Settling runs what the manager posts to the main looper after the result, so the
        // callbacks are recorded before the test reads them.
        settle();
    }

    private void signIn() {
        nativeLogin();
        // The code is checked against Constants.RC_SIGN_IN and then answered under literal 5453,
        // so this relies on the two being equal; -1 is Activity.RESULT_OK, and the email extra
        // becomes the account name.
        assertEquals(Constants.RC_SIGN_IN, next().requestCode);
        result(5453, -1, new Intent().putExtra("email", "a@b.c"));
        // Drops the login callbacks, so callers continue from a connected session with an empty
        // record.
        NativeSide.calls.clear();
    }

    private static void heard(String... calls) {
        settle();
        // Compares the whole ordered list, so an extra, missing or reordered callback fails;
        // clearing afterwards lets a test check successive steps one at a time.
        assertEquals(Arrays.asList(calls), NativeSide.calls);
        NativeSide.calls.clear();
    }

    private static List<String> games() {
        // Messages logged under the Games tag, in order; tests read them as the score, unlock and
        // sign-out requests sent to the Games client.
        return ShadowLog.getLogsForTag("Games").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Job 1: the sign-in screen's result logs in once the client connects; cancel is a failed login. */
    @Test
    public void signInReportsTheAccount() {
        nativeLogin();
        assertEquals(5453, next().requestCode);
        // Result code 0 is a cancel: it reports a failed login, then the end of login, and the
        // session stays at 0.
        result(5453, 0, null);
        heard("nativeOnDidFailedLogin()", "nativeOnEndLogin()");
        assertEquals(0, nativeIsSessionValid());
        nativeLogin();
        // Answers under whatever request code the second login used.
        result(next().requestCode, -1, new Intent().putExtra("email", "a@b.c"));
        heard("nativeOnDidLogin(a@b.c)", "nativeOnEndLogin()");
        // Already connected, a login starts no screen but reports the account and the end of login
        // again at once, without a settle.
        nativeLogin();
        assertNull(next());
        assertEquals(List.of("nativeOnDidLogin(a@b.c)", "nativeOnEndLogin()"), NativeSide.calls);
    }

    /** Job 2: session and account name follow the connection. */
    @Test
    public void sessionFollowsTheConnection() {
        assertEquals(0, nativeIsSessionValid());
        // Before any sign-in the account name is the empty string, not null.
        assertEquals("", nativeGetAccountName());
        signIn();
        assertEquals(1, nativeIsSessionValid());
        assertEquals("a@b.c", nativeGetAccountName());
    }

    /** Job 3: logout signs out of Google sign-in and reports the logout. */
    @Test
    public void logoutReportsLogout() {
        signIn();
        nativeLogout();
        heard("nativeOnDidLogout()", "nativeOnEndLogin()");
        // The first GoogleSignIn log entry is the sign-out request.
        assertEquals("signOut", ShadowLog.getLogsForTag("GoogleSignIn").get(0).msg);
    }

    /** Job 4: scores go only while connected; achievements unlock at 100 or more. */
    @Test
    public void progressNeedsConnectionAndFullAchievement() {
        // Before sign-in both calls are dropped, so neither reaches the Games log.
        nativeSendLeaderboardProgress("lb", 10);
        nativeSendAchievementProgress("ach", 100);
        signIn();
        nativeSendLeaderboardProgress("lb", 42);
        // 99 is below the unlock threshold and logs nothing; 100 on the next line unlocks.
        nativeSendAchievementProgress("ach", 99);
        nativeSendAchievementProgress("ach", 100);
        assertEquals(List.of("submitScore lb 42", "unlock ach"), games());
    }

    /** Job 5: the screens open under 87878 when connected, sign-in otherwise. */
    @Test
    public void screensOpenWhenConnectedElseSignIn() {
        // nativeOpen is third, and the actions below expect it to show achievements too.
        Runnable[] screens = {() -> nativeOpenLeaderboard(), () -> nativeOpenAchievement(), () -> nativeOpen()};
        // Not connected, each screen starts sign-in instead; next() consumes each started screen,
        // so every one is checked on its own.
        for (Runnable open : screens) {
            open.run();
            assertEquals(5453, next().requestCode);
        }
        signIn();
        String[] actions = {"LEADERBOARDS", "ACHIEVEMENTS", "ACHIEVEMENTS"};
        for (int i = 0; i < 3; i++) {
            screens[i].run();
            IntentForResult screen = next();
            assertEquals(87878, screen.requestCode);
            assertEquals("com.google.android.gms.games.SHOW_" + actions[i], screen.intent.getAction());
        }
    }

    /** Job 6: 10001 under 87878 signs out of Games and disconnects; other results only end login. */
    @Test
    public void reconnectRequiredSignsOut() {
        // Result -1 under 87878 only ends login; 10001 ends login, then signs out of Games and
        // logs out, ending login a second time and leaving the session at 0.
        signIn();
        result(87878, -1, null);
        heard("nativeOnEndLogin()");
        result(87878, 10001, null);
        heard("nativeOnEndLogin()", "nativeOnDidLogout()", "nativeOnEndLogin()");
        assertEquals(List.of("signOut"), games());
        assertEquals(0, nativeIsSessionValid());
    }

    /** Without Play services there is no client: resuming and session checks leave it out. */
    @Test
    public void noPlayServicesNoClient() {
        // Any value other than ConnectionResult.SUCCESS makes the manager see Play services as
        // unavailable. The field is static, so the finally restores SUCCESS to keep later tests
        // unaffected.
        GooglePlayServicesUtil.availability = 1;
        try {
            // Built here because the activity's own manager was created while services were
            // available.
            GooglePlusManager manager = new GooglePlusManager(activity);
            manager.onResume();
            // With no client, onResume must not fail and the session reads 0.
            assertEquals(0, manager.isSessionValid());
        } finally {
            GooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
        }
    }

    /** Job 7: a failure starts its resolution once under 5453; otherwise it is a failed login. */
    @Test
    public void connectionFailureResolvesOnceOrFails() {
        var manager = activity.getGooglePlusManager();
        // A result without a resolution PendingIntent is reported as a failed login.
        manager.onConnectionFailed(new ConnectionResult(4, null));
        heard("nativeOnDidFailedLogin()", "nativeOnEndLogin()");
        PendingIntent fix = PendingIntent.getActivity(activity, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        // With a resolution, its intent is started for a result under 5453, carrying the "fix"
        // action of the PendingIntent.
        manager.onConnectionFailed(new ConnectionResult(4, fix));
        IntentForResult started = next();
        assertEquals(5453, started.requestCode);
        assertEquals("fix", started.intent.getAction());
        // A second failure while the resolution is pending starts nothing and reports a failed
        // login. Because heard expects exactly two calls, the resolving failure itself reported
        // nothing.
        manager.onConnectionFailed(new ConnectionResult(4, fix));
        assertNull(next());
        heard("nativeOnDidFailedLogin()", "nativeOnEndLogin()");
    }
}
