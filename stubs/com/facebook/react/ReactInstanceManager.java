// Stand-in for React Native's ReactInstanceManager (no JS engine here). Creating the context builds
// every package's native modules and tells the listeners that the context is ready; bundles are
// "loaded" by recording their paths (getLoadedScripts), and started root applications are listed
// (getStartedApplications), so the host and tests can see what would run.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context appContext;
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private final String jsMainModuleName;
    private final boolean useDeveloperSupport;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> loadedScripts = new CopyOnWriteArrayList<>();
    private final List<String> startedApplications = new CopyOnWriteArrayList<>();
    private volatile ReactContext currentReactContext;
    private volatile Activity currentActivity;

    ReactInstanceManager(Context appContext, List<ReactPackage> packages, String jsBundleFile,
                         String jsMainModuleName, boolean useDeveloperSupport) {
        this.appContext = appContext;
        this.packages = packages == null ? new ArrayList<>() : new ArrayList<>(packages);
        this.jsBundleFile = jsBundleFile;
        this.jsMainModuleName = jsMainModuleName;
        this.useDeveloperSupport = useDeveloperSupport;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Builds the context once (later calls keep it), on the calling thread: the native modules of
     * every package, the main bundle recorded (or, with developer support, the main module the
     * packager would serve), then each listener is told.
     */
    public void createReactContextInBackground() {
        ReactApplicationContext context;
        synchronized (this) {
            if (currentReactContext != null) {
                return;
            }
            context = new ReactApplicationContext(appContext);
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                modules.addAll(reactPackage.createNativeModules(context));
            }
            context.setNativeModules(modules);
            if (useDeveloperSupport) {
                loadedScripts.add(jsMainModuleName);
            } else if (jsBundleFile != null && !jsBundleFile.isEmpty()) {
                loadedScripts.add(jsBundleFile);
            }
            if (currentActivity != null) {
                context.onHostResume(currentActivity);
            }
            currentReactContext = context;
        }
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(context);
        }
    }

    /** Null until createReactContextInBackground has run. */
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Records a further bundle as loaded into this instance. */
    public void loadScript(String path) {
        loadedScripts.add(path);
    }

    public List<String> getLoadedScripts() {
        return Collections.unmodifiableList(loadedScripts);
    }

    public List<String> getStartedApplications() {
        return Collections.unmodifiableList(startedApplications);
    }

    void startApplication(String moduleName) {
        if (currentReactContext == null) {
            createReactContextInBackground();
        }
        startedApplications.add(moduleName);
    }

    void stopApplication(String moduleName) {
        startedApplications.remove(moduleName);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            ReactContext context = currentReactContext;
            if (context != null) {
                context.onHostDestroy();
            }
        }
    }

    synchronized void destroy() {
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostDestroy();
        }
        currentReactContext = null;
        currentActivity = null;
        listeners.clear();
        startedApplications.clear();
    }
}
