/*
 * Gives JavaScript a single promise method that looks up a system property by key through
 * SystemPropUtils and resolves the promise with whatever that lookup returns.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.utils.SystemPropUtils

/**
 * react读取系统属性值
 */
class SystemPropModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "SystemPropModule"
    }


    @ReactMethod
    fun getProp(key: String, promise: Promise) {
        promise.resolve(SystemPropUtils.getProp(key))
    }
}
