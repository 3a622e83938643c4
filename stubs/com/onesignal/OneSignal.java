// Replacement for the OneSignal push SDK: parses the notification JSON and answers through the
// handler; there is no push server behind it.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    public static void postNotification(String json, PostNotificationResponseHandler handler) {
        JSONObject response = new JSONObject();
        try {
            new JSONObject(json);
            response.put("id", UUID.randomUUID().toString());
        } catch (JSONException e) {
            try {
                response.put("error", e.getMessage());
            } catch (JSONException ignored) {
            }
            if (handler != null) {
                handler.onFailure(response);
            }
            return;
        }
        if (handler != null) {
            handler.onSuccess(response);
        }
    }
}
