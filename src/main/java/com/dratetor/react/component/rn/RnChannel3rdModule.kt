/*
 * Registers an empty React Native module named RnChannel3rdModule; a null context makes the !!
 * throw.
 */
package com.dratetor.react.component.rn

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RnChannel3rdModule constructor(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext!!) {
    override fun getName(): String = "RnChannel3rdModule"
}
