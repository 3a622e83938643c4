// Stand-in for Google sign-in's entry point: the sign-in screen returns the account's email in
// the result intent's String extra "email".
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
    public static final String GOOGLE_SIGN_IN_API = "GoogleSignIn";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
        private static final String EXTRA_EMAIL = "email";

        private SignInApi() {
        }

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        // No account for a null (cancelled) result or one without an email.
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
            return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email));
        }

        // Logged under "GoogleSignIn"; the client stays connected.
        public void signOut(GoogleApiClient client) {
            Log.i(GOOGLE_SIGN_IN_API, "signOut");
        }
    }
}
