// Stand-in for the sign-in and billing service SDK core: the request signature, an MD5 over the
// parts in order followed by the game's secret key from the settings.
package vng.com.gtsdk.core.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import vng.com.gtsdk.GTSDK;

public class nH {
    public static String a(String[] parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(part == null ? "" : part);
        }
        text.append(GTSDK.shared.gameInfo.secretKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
