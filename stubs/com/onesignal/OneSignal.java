// Replacement for the OneSignal push SDK: parses the notification JSON and answers through the
// handler (logged under tag "OneSignal"); there is no push server behind it.
package com.onesignal;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.UUID;

public class OneSignal {
    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    public static void postNotification(String json, PostNotificationResponseHandler handler) {
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            JSONObject response = new JSONObject(Collections.singletonMap("error", String.valueOf(e.getMessage())));
            Log.i("OneSignal", "postNotification onFailure " + response);
            handler.onFailure(response);
            return;
        }
        JSONObject response = new JSONObject(Collections.singletonMap("id", UUID.randomUUID().toString()));
        Log.i("OneSignal", "postNotification onSuccess " + response);
        handler.onSuccess(response);
    }
}
