// Working replacement for the outside foundation library: process-wide app facts. The unique id is a random
// UUID kept in this app's preferences (from Build properties when no application is up yet).
package com.jalvivel.foundation.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AppInfoData {
    private static final String SP_FILE = "foundation_app_info";
    private static volatile String uniqueId;
    private static volatile String googleAdvertisingId = "";
    private static volatile String isOpenRNMode = "";

    private AppInfoData() {
    }

    public static synchronized String getUniqueId() {
        if (uniqueId == null) {
            Context app = currentApplication();
            if (app == null) {
                return UUID.nameUUIDFromBytes((Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                        + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT).getBytes(StandardCharsets.UTF_8)).toString();
            }
            SharedPreferences sp = app.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            String id = sp.getString("unique_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("unique_id", id).apply();
            }
            uniqueId = id;
        }
        return uniqueId;
    }

    public static String getGoogleAdvertisingId() {
        return googleAdvertisingId;
    }

    public static void setGoogleAdvertisingId(String id) {
        googleAdvertisingId = id == null ? "" : id;
    }

    public static String getIsOpenRNMode() {
        return isOpenRNMode;
    }

    /** "1" when the settings ask for the React Native mode. */
    public static void setIsOpenRNMode(String value) {
        isOpenRNMode = value == null ? "" : value;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
