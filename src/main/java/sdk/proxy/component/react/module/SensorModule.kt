/*
 * Bridges screen orientation to React Native. startOrientationListener installs a sensor-driven
 * OrientationEventListener that records each new angle in preOrientation and, if asked, emits it
 * to JavaScript as onOrientationChanged; getOrientation reads that recorded angle back.
 * getScreenRotation works separately, reading the current display rotation from the Activity held
 * by ProxyPool and returning it as degrees.
 */
package sdk.proxy.component.react.module

import android.app.Activity
import android.hardware.SensorManager
import android.os.Build
import android.view.OrientationEventListener
import android.view.Surface
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dratetor.router.pool.ProxyPool

class SensorModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "SensorModule"
    }


    /**
     * Each call to startOrientationListener disables the listener held here before replacing it,
     * so stopping disables the only one left.
     */
    private var orientationEventListener: OrientationEventListener? = null
    /**
     * Holds the last angle the listener saw, from 0 to 359 degrees, or ORIENTATION_UNKNOWN (-1)
     * before the first callback or while the device lies flat. Stopping the listener keeps the
     * last value.
     */
    var preOrientation: Int = OrientationEventListener.ORIENTATION_UNKNOWN

    /**
     * 开启屏幕方向监听器
     * @param isNotifyRN 是否同步RN
     */
    @ReactMethod
    fun startOrientationListener(isNotifyRN: Boolean) {
        orientationEventListener?.disable()
        orientationEventListener = object : OrientationEventListener(
            reactApplicationContext,
            SensorManager.SENSOR_DELAY_NORMAL
        ) {
            override fun onOrientationChanged(orientation: Int) {
                // Only a different angle is stored and emitted, so repeated identical readings do
                // not flood the JavaScript event bridge.
                if (preOrientation != orientation) {
                    preOrientation = orientation
                    if (isNotifyRN) {
                        reactApplicationContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            .emit("onOrientationChanged", orientation)
                    }
                }
            }
        }
        // On devices without a usable sensor the listener is created but never enabled, and
        // preOrientation keeps its previous value.
        if (orientationEventListener!!.canDetectOrientation()) {
            orientationEventListener!!.enable()
        }
    }

    /**
     * 关闭屏幕方向监听器
     */
    @ReactMethod
    fun stopOrientationListener() {
        orientationEventListener?.disable()
    }

    /**
     * 获取屏幕方向
     */
    @ReactMethod
    fun getOrientation(promise: Promise) {
        // Returns the sensor angle, not the display rotation; it stays ORIENTATION_UNKNOWN unless
        // some listener has already recorded a value.
        promise.resolve(preOrientation)
    }

    /**
     * 获取屏幕旋转角度
     */
    @ReactMethod
    fun getScreenRotation(promise: Promise) {
        // The context registered in ProxyPool must be an Activity for this cast to succeed.
        val currActivity: Activity =
            ProxyPool.instance.getContext() as Activity
        // From API 30 the Activity's own display is used, which may be null; older versions read
        // the window manager's default display.
        val rotation: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            currActivity.display?.rotation
        } else {
            currActivity.windowManager.defaultDisplay.rotation
        }
        // Maps Surface constants to degrees, so ROTATION_270 gives 270; a null display or an
        // unlisted value gives -1.
        val rotationDegrees: Int = if (rotation != null) {
            if (rotation == Surface.ROTATION_0) {
                0
            } else if (rotation == Surface.ROTATION_90) {
                90
            } else if (rotation == Surface.ROTATION_180) {
                180
            } else if (rotation == Surface.ROTATION_270) {
                270
            } else {
                -1
            }
        } else {
            -1
        }
        promise.resolve(rotationDegrees)
    }
}
