// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: a signed-in
// user's token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final String uid;
    private final long expiresAt;

    public Oauth2AccessToken(String token, String uid, long expiresAt) {
        this.token = token;
        this.uid = uid;
        this.expiresAt = expiresAt;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSessionValid() {
        return token != null && System.currentTimeMillis() < expiresAt;
    }
}
