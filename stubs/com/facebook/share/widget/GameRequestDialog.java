// Stand-in for the Facebook SDK's game request dialog: starts a request screen for result
// (extras "message", "filters") and reads back its "request" id or "error".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

/**
 * Unlike the Facebook SDK's dialog, which shows Facebook's own request screen, this stub starts an
 * implicit intent with "message" and the filter name; an "error" extra wins over a cancel, and
 * Result holds only the request id, with no recipient list.
 */
public class GameRequestDialog {
    private static final int REQUEST_CODE = 6402;
    private static final String ACTION_GAME_REQUEST = "com.facebook.share.GAME_REQUEST";

    public static class Result {
        private final String requestId;

        private Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra("error");
                String request = data == null ? null : data.getStringExtra("request");
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || request == null) {
                    callback.onError(new FacebookException("game request gave no request id"));
                } else {
                    callback.onSuccess(new Result(request));
                }
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra("message", content.getMessage());
        if (content.getFilters() != null) {
            intent.putExtra("filters", content.getFilters().name());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
