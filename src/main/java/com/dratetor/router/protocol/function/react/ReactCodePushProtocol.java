package com.dratetor.router.protocol.function.react;

/**
 * Code push of the React Native bundles.
 */
public interface ReactCodePushProtocol {
    /** Handles the server's update data (a JSON object). */
    void update(String updateData);

    /** The path of the bundle file named title. */
    String getJsBundleFile(String title);

    String getPatchVersionCode();
}
