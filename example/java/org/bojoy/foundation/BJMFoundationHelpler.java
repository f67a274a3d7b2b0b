package org.bojoy.foundation;

import java.util.ArrayList;
import java.util.List;

/** The game engine's bridge class, as the example host supplies it: prints and keeps each message the game receives. */
public class BJMFoundationHelpler {
    public static final List<String> received = new ArrayList<>();

    private static void receive(String message) {
        synchronized (received) {
            received.add(message);
        }
        System.out.println("[game] " + message);
    }

    public static void onProxyToGame(String eventName, String data) {
        receive("onProxyToGame " + eventName + " " + data);
    }

    public static void callUnity(String json) {
        receive("callUnity " + json);
    }

    public static void onSdkSplashFinished() {
        receive("onSdkSplashFinished");
    }

    public static void policyResult() {
        receive("policyResult");
    }

    public static void doScreenCapture(boolean success) {
        receive("doScreenCapture " + success);
    }
}
