// Stand-in for the Facebook SDK's login result: the project reads the token the login made current
// from AccessToken instead, so it holds nothing.
package com.facebook.login;

public class LoginResult {
    LoginResult() {
    }
}
