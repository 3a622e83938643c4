// Stand-in for Play Games: scores, unlocks and sign-outs are logged under the tag "Games". Like
// the real API, each call throws unless the client was built with Games.API and is connected.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Scores and unlocks are only logged and never reach Play Games. The leaderboard and achievement
 * intents use custom actions that open only if some activity handles them.
 */
public class Games {
    private static final String TAG = "Games";
    public static final String API = "Games";

    private static void check(GoogleApiClient client) {
        if (!client.hasConnectedApi(API)) {
            throw new IllegalStateException("GoogleApiClient is not connected with Games.API");
        }
    }

    public static void signOut(GoogleApiClient client) {
        check(client);
        Log.i(TAG, "signOut");
    }

    public static class Leaderboards {
        private static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            check(client);
            Log.i(TAG, "submitScore " + leaderboardId + " " + score);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            check(client);
            return new Intent(ACTION_SHOW_LEADERBOARDS);
        }
    }

    public static class Achievements {
        private static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

        public static void unlock(GoogleApiClient client, String achievementId) {
            check(client);
            Log.i(TAG, "unlock " + achievementId);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            check(client);
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }
}
