// Stand-in for the Facebook SDK's AccessToken: holds the token a sign-in result carried (set by
// whoever delivers that result; this stand-in never makes one up) and the current signed-in token.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final List<String> permissions;

    public AccessToken(String token, Collection<String> permissions) {
        this.token = token;
        this.permissions = new ArrayList<>(permissions);
    }

    public String getToken() {
        return token;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
