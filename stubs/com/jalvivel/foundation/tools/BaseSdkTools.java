// Working replacement for the outside foundation library: answers what mode the SDK runs in.
package com.jalvivel.foundation.tools;

import android.content.Context;

import com.jalvivel.foundation.bean.AppInfoData;

public final class BaseSdkTools {
    /** Preference the custom storage-permission dialog sets once it has been shown. */
    private static final String PERMISSION_DIALOG_SHOWN_V2 = "isShowRequestReadAndWritePermissionDialogV2";
    private static final BaseSdkTools instance = new BaseSdkTools();

    private BaseSdkTools() {
    }

    public static BaseSdkTools getInstance() {
        return instance;
    }

    /** True when the settings asked for the React Native mode (AppInfoData.setIsOpenRNMode("1")). */
    public boolean isRNSdkRunning() {
        return "1".equals(AppInfoData.getIsOpenRNMode());
    }

    /** True once the custom storage-permission dialog has been shown on this install. */
    public boolean isShowRequestReadAndWritePermissionDialogV2(Context context) {
        return context != null && context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(PERMISSION_DIALOG_SHOWN_V2, false);
    }
}
