// Stand-in for a Google sign-in result: the account the sign-in screen returned, or null.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount mAccount;

    public GoogleSignInResult(GoogleSignInAccount account) {
        mAccount = account;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
