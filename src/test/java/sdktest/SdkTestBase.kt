package sdktest

import android.os.Looper
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params
import host.HostActivity
import host.HostApplication
import org.bojoy.foundation.BJMFoundationHelpler
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vng.com.gtsdk.LocalServer

/**
 * Starts the SDK as the example game app does (HostApplication, then HostActivity). The SDK keeps
 * its state in singletons, as in an app process; surefire runs each test class in its own JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
abstract class SdkTestBase {

    @Before
    fun clearGameMessages() {
        synchronized(BJMFoundationHelpler.received) { BJMFoundationHelpler.received.clear() }
    }

    protected fun startActivity(): HostActivity {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        settle()
        return activity
    }

    /** The messages the game received so far. */
    protected fun gameMessages(): List<String> = synchronized(BJMFoundationHelpler.received) { BJMFoundationHelpler.received.toList() }

    /** Points the "url" param of the component registered for protocol at server (path appended). */
    protected fun pointAt(protocol: Class<*>, server: LocalServer, path: String) {
        val component = ComponentPool.getInstance().getComponent(protocol.canonicalName) as ServiceComponent
        (component.getParam(Common.COMPONENT_PARAMS) as Params)["url"] = "http://${server.host}$path"
    }

    /** Runs the main looper until the condition holds (answers of local servers come in on okhttp threads). */
    protected fun until(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Idles the main looper until posted work and the answers of local servers (okhttp threads) have come in. */
    protected fun settle(rounds: Int = 3) {
        var quiet = 0
        while (quiet < rounds) {
            val before = BJMFoundationHelpler.received.size
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            quiet = if (before == BJMFoundationHelpler.received.size && shadowOf(Looper.getMainLooper()).isIdle) quiet + 1 else 0
        }
    }
}
