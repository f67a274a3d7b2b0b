/*
 * Registers the battery, permission and general native modules with React, with no view managers;
 * GeneralComponent hands out an instance of it from getReactPackage.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dratetor.react.component.battery.rn.BatteryModule
import com.dratetor.react.component.permission.rn.PermissionModule

class GeneralPackage : ReactPackage {

    /**
     * A new instance of each module is built for every context passed in.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            BatteryModule(reactContext),
            PermissionModule(reactContext),
            GeneralModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
