package com.dratetor.multibundle.protocol

import com.facebook.react.ReactNativeHost

/**
 * Loads further JS bundles into a running React Native host.
 */
interface MultiBundleProtocol {
    fun loadScript(reactNativeHost: ReactNativeHost, bundlePath: String)
}
