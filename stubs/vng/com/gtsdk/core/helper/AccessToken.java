// Stand-in for the sign-in and billing service SDK core: a social access token and when it expires.
package vng.com.gtsdk.core.helper;

public class AccessToken {
    public String token;
    public String refreshToken;
    /** When the token expires, in milliseconds since the epoch. */
    public Long expire;

    public AccessToken() {
    }

    public AccessToken(String token, String refreshToken, int expiresInSeconds) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.expire = System.currentTimeMillis() + expiresInSeconds * 1000L;
    }

    public boolean isExpired() {
        return expire == null || System.currentTimeMillis() >= expire;
    }
}
