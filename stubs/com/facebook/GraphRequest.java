// Stand-in for the Facebook SDK's Graph request: answers from the token's user (id, name) for the
// asked "fields"; there is no Graph server behind it.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the Facebook SDK, which sends the request to the Graph API, this stub builds the reply
 * locally: only the "id" and "name" fields named in "fields" (both when it is absent) come from
 * the access token, and graphPath appears only in error messages.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath,
            Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** The callback runs on the main looper. */
    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(new FacebookRequestError("no access token for " + graphPath), null);
        }
        if (accessToken.isExpired()) {
            return new GraphResponse(new FacebookRequestError("access token expired for " + graphPath), null);
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        JSONObject user = new JSONObject();
        try {
            for (String field : (fields == null ? "id,name" : fields).split(",")) {
                field = field.trim();
                if (field.equals("id") && accessToken.userId != null) {
                    user.put("id", accessToken.userId);
                } else if (field.equals("name") && accessToken.userName != null) {
                    user.put("name", accessToken.userName);
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(new FacebookRequestError(e.getMessage()), null);
        }
        return new GraphResponse(null, user);
    }
}
