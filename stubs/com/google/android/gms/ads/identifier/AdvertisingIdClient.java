// Plain stand-in for the advertising id service (ad service, not rebuilt): the id is a random UUID made once
// and kept in this app's preferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("advertising_id_stand_in", Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            String id = sp.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("id", id).commit();
            }
            return new Info(id);
        }
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Info{id=" + id + "}";
        }
    }
}
