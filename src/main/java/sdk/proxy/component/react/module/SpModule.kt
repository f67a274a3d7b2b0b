/*
 * Lets JavaScript store and read typed key-value preferences through SPUtils, with each call
 * naming the preference file and the key. Puts replace a null from JavaScript with an empty
 * string, 0, 0f or false. Gets coerce a result of the wrong type to that same neutral value, so
 * each get resolves its promise with a non-null value of the requested type.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.SPUtils

class SpModule(val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "SpModule"
    }


    @ReactMethod
    fun putStringValue(fileName: String, key: String, value: String?) {
        SPUtils.put(fileName, context, key, value ?: "")
    }

    @ReactMethod
    fun getStringValue(fileName: String, key: String, promise: Promise) {
        // Any stored value is turned into text with toString, and a null result becomes an empty
        // string.
        promise.resolve(SPUtils[fileName, context, key, ""]?.toString() ?: "")
    }

    @ReactMethod
    fun putIntValue(fileName: String, key: String, value: Int?) {
        SPUtils.put(fileName, context, key, value ?: 0)
    }

    @ReactMethod
    fun getIntValue(fileName: String, key: String, promise: Promise) {
        // The default passed to SPUtils is -999, whereas the fallback applied here to a non-Int
        // result is 0; these are two separate values.
        promise.resolve((SPUtils.get(fileName, context, key, -999) as? Int) ?: 0)
    }

    @ReactMethod
    fun putBooleanValue(fileName: String, key: String, value: Boolean?) {
        SPUtils.put(fileName, context, key, value ?: false)
    }

    @ReactMethod
    fun getBooleanValue(fileName: String, key: String, promise: Promise) {
        promise.resolve(
            (SPUtils.get(
                fileName,
                context,
                key,
                false
            ) as? Boolean) ?: false
        )
    }

    @ReactMethod
    fun getBooleanValue2(fileName: String, key: String, defaultValue: Boolean, promise: Promise) {
        // defaultValue only reaches SPUtils; if the result is not a Boolean the promise gets
        // false, not defaultValue.
        promise.resolve(
            (SPUtils.get(fileName, context, key, defaultValue) as? Boolean)
                ?: false
        )
    }

    @ReactMethod
    fun putFloatValue(fileName: String, key: String, value: Float?) {
        SPUtils.put(fileName, context, key, value ?: 0f)
    }

    @ReactMethod
    fun getFloatValue(fileName: String, key: String, promise: Promise) {
        // As with integers, -999f goes to SPUtils as the default, and 0f is used only for a
        // non-Float result.
        promise.resolve(
            (SPUtils.get(
                fileName,
                context,
                key,
                -999f
            ) as? Float) ?: 0f
        )
    }

    @ReactMethod
    fun containsKey(fileName: String, key: String, promise: Promise) {
        promise.resolve(SPUtils.contains(fileName, context, key))
    }

    @ReactMethod
    fun removeKey(fileName: String, key: String) {
        SPUtils.remove(fileName, context, key)
    }

    @ReactMethod
    fun clear(fileName: String) {
        SPUtils.clear(fileName, context)
    }
}
