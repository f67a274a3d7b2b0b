package sdk.proxy.module

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import sdk.proxy.component.react.module.ProjectInfoModule

/**
 * CodePushComponent的原生模块包: 项目信息(含nativeCode、sdkVersion等补丁检查所需的常量)
 */
class CodepushReactPackageManager : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(ProjectInfoModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
