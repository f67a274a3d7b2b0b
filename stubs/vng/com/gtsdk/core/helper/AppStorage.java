// Stand-in for the sign-in and billing service SDK core: values kept for the app, here the last
// social OAuth code.
package vng.com.gtsdk.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppStorage {
    private static final AppStorage instance = new AppStorage();

    public static AppStorage getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences("gtsdk_app_storage", Context.MODE_PRIVATE);
    }

    public String getOAuthCode() {
        return prefs().getString("oauthCode", "");
    }

    public void setOAuthCode(String code) {
        prefs().edit().putString("oauthCode", code).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
