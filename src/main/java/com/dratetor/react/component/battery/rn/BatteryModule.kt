package com.dratetor.react.component.battery.rn

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * 电量 Module: registered by GeneralPackage; JS reaches it as "BatteryModule".
 */
class BatteryModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "BatteryModule"
}
