/*
 * Tests of the static native entry points of NativeFacebookHelper, using session delegate id 7.
 * Each test starts logged out, starts the activity, initializes the helper and clears the recorded
 * calls. The login helpers call nativeAuthorize, check the started screen's request code and
 * permissions, and hand the given result back to the activity. heard settles, compares the
 * recorded calls in order and then clears them, so each check sees only new calls.
 */
package com.caldavo.silkroad;

import static com.util.facebook.NativeFacebookHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class FacebookTest extends StartedApp {
    @Before
    public void start() {
        LoginManager.getInstance().logOut();
        startActivity();
        nativeInitWithSessionDelegate("app", 7);
        NativeSide.calls.clear();
    }

    private IntentForResult next() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void login(int resultCode, Intent data) {
        nativeAuthorize(new String[] {"email", "user_friends"});
        IntentForResult screen = next();
        // The login screen must be started under 6401 with the permissions in the order they were
        // passed.
        assertEquals(6401, screen.requestCode);
        assertEquals(List.of("email", "user_friends"), screen.intent.getStringArrayListExtra("permissions"));
        activity.onActivityResult(6401, resultCode, data);
        settle();
    }

    private void login(String token, long expiresIn) {
        // -1 is RESULT_OK; the extras make up a successful login for user 42.
        login(-1, new Intent().putExtra("access_token", token).putExtra("user_id", "42")
                .putExtra("user_name", "Ann").putExtra("expires_in", expiresIn));
    }

    private static void heard(String... calls) {
        settle();
        assertEquals(Arrays.asList(calls), NativeSide.calls);
        NativeSide.calls.clear();
    }

    /** Job 1: login success, cancel and error reach the session delegate. */
    @Test
    public void loginOutcomesReachTheDelegate() {
        // Result code 0 with no data reports nativeFbDidNotLogin(1, 7), while an error extra under
        // RESULT_OK (next) reports it with 0, so the first argument tells the two cases apart.
        login(0, null);
        heard("nativeFbDidNotLogin(1, 7)");
        login(-1, new Intent().putExtra("error", "denied"));
        heard("nativeFbDidNotLogin(0, 7)");
        login("tok", 3600);
        heard("nativeFbDidLogin(7)");
        assertEquals("tok", AccessToken.getCurrentAccessToken().getToken());
    }

    /** Job 2: the token comes from init or login; the session needs an unexpired one. */
    @Test
    public void sessionNeedsUnexpiredToken() {
        assertEquals("", nativeGetToken());
        assertEquals(0, nativeIsSessionValid());
        // A token with expiry 0 is picked up by init and readable through nativeGetToken, yet the
        // session still counts as invalid.
        AccessToken.setCurrentAccessToken(new AccessToken("old", null, null, 0));
        nativeInitWithSessionDelegate("app", 7);
        assertEquals("old", nativeGetToken());
        assertEquals(0, nativeIsSessionValid());
        login("tok", 3600);
        assertEquals("tok", nativeGetToken());
        assertEquals(1, nativeIsSessionValid());
    }

    /** Job 3: logout clears the current token and tells the delegate. */
    @Test
    public void logoutClearsToken() {
        login("tok", 3600);
        NativeSide.calls.clear();
        nativeLogout();
        heard("nativeFbDidLogout(7)");
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(0, nativeIsSessionValid());
    }

    /** Job 4: Graph responses come back under the request id they were given. */
    @Test
    public void graphRequestAnswersUnderItsId() {
        int first = nativeRequestWithGraphPath("me", 9);
        // With no token, the request fails under the id it returned, and the error names the graph
        // path.
        heard("nativeFbRequestOnFail(" + first + ", 9, FacebookRequestError: no access token for me)");
        login("tok", 3600);
        NativeSide.calls.clear();
        int second = nativeRequestWithGraphPath("me", 9);
        // Each request gets a new id, so answers can be told apart.
        assertNotEquals(first, second);
        heard("nativeFbRequestOnComplete(" + second + ", 9, {\"id\":\"42\",\"name\":\"Ann\"})");
    }

    /** Job 5: invites open the game request screen; its result goes to the (silent) callback. */
    @Test
    public void inviteFriendsOpensRequestScreen() {
        nativeInviteFriends();
        IntentForResult screen = next();
        assertEquals(6402, screen.requestCode);
        assertEquals("Join the game", screen.intent.getStringExtra("message"));
        assertEquals("APP_NON_USERS", screen.intent.getStringExtra("filters"));
        // The invite result produces no native call.
        activity.onActivityResult(6402, -1, new Intent().putExtra("request", "r1"));
        heard();
    }

    /** Job 6: app events are logged; bad numbers and JSON log nothing. */
    @Test
    public void appEventsAreLogged() {
        int before = ShadowLog.getLogsForTag("Facebook").size();
        // Types 0 to 3 map to the four expected messages. "five" is not a number and "{price" is
        // not JSON, so the last two calls log nothing.
        nativeLogEvent(0, "");
        nativeLogEvent(1, "5");
        nativeLogEvent(2, "");
        nativeLogEvent(3, "{\"price\":1.99,\"currencyCode\":\"USD\"}");
        nativeLogEvent(1, "five");
        nativeLogEvent(3, "{price");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Facebook");
        assertEquals(List.of("activateApp", "logEvent fb_mobile_level_achieved 5.0",
                "logEvent fb_mobile_tutorial_completion", "logPurchase 1.99 USD"),
                logs.subList(before, logs.size()).stream().map(l -> l.msg).toList());
    }
}
