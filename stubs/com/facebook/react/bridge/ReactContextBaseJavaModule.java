// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to its ReactApplicationContext.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** The activity the instance manager was last resumed with, or null. */
    public final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }

    /** Constants JS would read at start-up; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
