// Stand-in for React Native's ReactContext (no JS engine here): the app context plus the current
// activity, the native modules the instance manager built, and the JS modules, whose calls are kept
// (events sent through DeviceEventManagerModule.RCTDeviceEventEmitter land in its emitted-events list).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private volatile Activity currentActivity;
    private volatile List<NativeModule> nativeModules = Collections.emptyList();

    public ReactContext(Context base) {
        super(base);
    }

    /** Only RCTDeviceEventEmitter is offered: JS modules other than the event emitter need a JS engine. */
    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return (T) DeviceEventManagerModule.EMITTER;
        }
        throw new IllegalArgumentException("no JS module " + jsInterface.getName() + " without a JS engine");
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public void setNativeModules(List<NativeModule> modules) {
        nativeModules = Collections.unmodifiableList(new ArrayList<>(modules));
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    /** The first built module of that class, or null. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }
}
