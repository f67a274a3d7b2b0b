/*
 * Gives access to the React Native host and its instance manager, whether developer support is on,
 * and the components that bring bundles, with the channel's one kept apart.
 */
package com.dratetor.router.protocol.function.react;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

import java.util.List;

/**
 * The React Native host component.
 */
public interface ReactHelperProtocol {
    boolean isUseDeveloperSupport();

    List<ReactBundleProtocol> getReactBundleComponents();

    ReactBundleProtocol getChannelReactBundleComponent();

    ReactNativeHost getReactNativeHost();

    ReactInstanceManager getReactInstanceManager();
}
