// Stand-in for React Native's ReactNativeHost (no JS engine here): holds the app's settings
// (packages, bundle file, main module, developer support) and builds one ReactInstanceManager from them.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSBundleFile() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index";
    }

    /** Built on first use, from the packages and bundle file the host gives at that time. */
    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), getJSBundleFile(),
                    getJSMainModuleName(), getUseDeveloperSupport());
        }
        return reactInstanceManager;
    }

    /** Destroys the instance manager; the next getReactInstanceManager builds a new one. */
    public synchronized void clear() {
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }
}
