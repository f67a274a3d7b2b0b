/*
 * Wires the application's lifecycle to the launcher's Proxyer. ServiceLoader.init runs in
 * attachBaseContext before Proxyer first sees the context, and each later callback is forwarded
 * after the framework's own handling.
 */
package host

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.service.ServiceLoader

/** The game app's Application: registers the SDK's components and hands its lifecycle to the launcher. */
class HostApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ServiceLoader.init()
        Proxyer.getInstance().attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        Proxyer.getInstance().onCreate(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // App-wide configuration changes use their own Proxyer method, apart from the activity's
        // onConfigurationChanged.
        Proxyer.getInstance().onApplicationConfigurationChanged(newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Proxyer.getInstance().onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        Proxyer.getInstance().onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Proxyer.getInstance().onTrimMemory(level)
    }
}
