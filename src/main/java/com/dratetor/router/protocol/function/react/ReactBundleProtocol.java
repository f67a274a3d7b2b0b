package com.dratetor.router.protocol.function.react;

/**
 * A component that brings React Native code: its package of native modules (a ReactPackage, or
 * null), its bundle name (null when it has no bundle) and the module it starts.
 */
public interface ReactBundleProtocol {
    Object getReactPackage();

    String bundleName();

    String moduleName();
}
