// Stand-in for the Facebook SDK's login manager: starts a login screen for result and turns its
// result (extras "access_token", "user_id", "user_name", "expires_in", "error") into a token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike the Facebook SDK, which runs its own login flow, this stub starts an implicit intent with
 * action com.facebook.login.LOGIN and builds the token from the result extras; an "error" extra
 * wins over a cancel, and a missing "expires_in" gives 3600.
 */
public class LoginManager {
    private static final int REQUEST_CODE = 6401;
    private static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static final long DEFAULT_EXPIRES_IN = 3600;

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra("error");
                String token = data == null ? null : data.getStringExtra("access_token");
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || token == null) {
                    callback.onError(new FacebookException("login gave no access token"));
                } else {
                    AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"),
                            data.getStringExtra("user_name"),
                            data.getLongExtra("expires_in", DEFAULT_EXPIRES_IN));
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult());
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
