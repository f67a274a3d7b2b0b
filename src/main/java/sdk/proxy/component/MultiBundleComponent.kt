package sdk.proxy.component

import com.dratetor.multibundle.protocol.MultiBundleProtocol
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.facebook.react.ReactNativeHost

/**
 * Loads a component's own bundle into the running React Native instance, beside the basic one.
 */
class MultiBundleComponent : ServiceComponent(), MultiBundleProtocol {

    override fun loadScript(reactNativeHost: ReactNativeHost, bundlePath: String) {
        if (bundlePath.isEmpty()) return
        Debugger.info("loadScript $bundlePath")
        reactNativeHost.reactInstanceManager.loadScript(bundlePath)
    }
}
