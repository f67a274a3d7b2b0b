// Working replacement for the outside foundation library: tells an emulator from a device by its Build
// properties, emulator-only files and the telephony operator name.
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

public final class CheckSimulator {
    private static final String[] EMULATOR_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props"};

    private CheckSimulator() {
    }

    public static boolean isSimulator(Context context) {
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
            return true;
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) return true;
        }
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
        }
        return false;
    }
}
