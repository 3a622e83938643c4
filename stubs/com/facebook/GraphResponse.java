// Stand-in for the Facebook SDK's Graph response: either an error or a JSON object.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphResponse {
    private final FacebookRequestError error;
    private final JSONObject jsonObject;

    GraphResponse(FacebookRequestError error, JSONObject jsonObject) {
        this.error = error;
        this.jsonObject = jsonObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** The stand-in only answers with objects. */
    public JSONArray getJSONArray() {
        return null;
    }
}
