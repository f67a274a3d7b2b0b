package sdk.proxy.component.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import sdk.proxy.component.react.module.ReflectModule
import sdk.proxy.component.react.module.SDCardFileModule
import sdk.proxy.component.react.module.SensorModule
import sdk.proxy.component.react.module.SpModule
import sdk.proxy.component.react.module.SystemPropModule

/**
 * RnComponent始终加入的原生模块包
 */
class ProxyReactPackageManager : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            ReflectModule(reactContext),
            SDCardFileModule(reactContext),
            SensorModule(reactContext),
            SpModule(reactContext),
            SystemPropModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
