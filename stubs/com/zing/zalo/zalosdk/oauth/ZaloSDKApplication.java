// Stand-in for the Zalo sign-in SDK: attaches the SDK to the application.
package com.zing.zalo.zalosdk.oauth;

import android.app.Application;

public class ZaloSDKApplication {
    private static Application application;

    public static void wrap(Application app) {
        application = app;
    }

    static Application getApplication() {
        return application;
    }
}
