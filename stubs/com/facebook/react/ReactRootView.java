// Stand-in for React Native's ReactRootView (no JS engine, nothing is drawn): starting an application
// lists its module name on the instance manager (creating the context if needed); unmounting removes it.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String moduleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        this.reactInstanceManager = reactInstanceManager;
        this.moduleName = moduleName;
        reactInstanceManager.startApplication(moduleName);
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null) {
            reactInstanceManager.stopApplication(moduleName);
            reactInstanceManager = null;
            moduleName = null;
        }
    }
}
