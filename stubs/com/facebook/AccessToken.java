// Stand-in for the Facebook SDK's access token: the token a login result gave, its user and expiry.
package com.facebook;

public class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    final String userId;
    final String userName;
    private final long expiresAtMillis;

    public AccessToken(String token, String userId, String userName, long expiresInSeconds) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.expiresAtMillis = System.currentTimeMillis() + expiresInSeconds * 1000L;
    }

    /** Null until a login makes a token current; logOut sets it back to null. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
