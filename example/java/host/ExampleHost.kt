package host

import android.os.Looper
import org.bojoy.foundation.BJMFoundationHelpler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.roundtable.RoundTable
import java.io.File

/**
 * The example host: starts the game app (HostApplication, HostActivity) under Robolectric, then
 * runs the game's calls read from the file named by -Dhost.input (one a line: a RoundTable method
 * and its arguments, e.g. `getString deviceModel` or `sendEventMaster event_login {}`), printing
 * what each returned and what the game received.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class ExampleHost {

    @Test
    fun run() {
        if (System.getProperty("host.log") == "true") org.robolectric.shadows.ShadowLog.stream = System.out
        val server = GameServer.start()
        Robolectric.buildActivity(HostActivity::class.java).setup()
        settle()
        val input = System.getProperty("host.input").orEmpty()
        for (line in File(input).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            println("< " + call(line))
            settle()
        }
        server.shutdown()
    }

    private fun call(line: String): Any? {
        val parts = line.split(" ", limit = 3)
        val arg1 = parts.getOrElse(1) { "" }
        val rest = parts.getOrElse(2) { "" }
        return when (parts[0]) {
            "sendEventMaster" -> RoundTable.sendEventMaster(rest, arg1)
            "getString" -> RoundTable.getString(arg1)
            "setString" -> RoundTable.setString(arg1, rest)
            "dispatchLiveEvent" -> RoundTable.dispatchLiveEvent(arg1, if (rest.isEmpty()) arrayOf() else arrayOf(rest))
            "getAdCode" -> RoundTable.getAdCode()
            "reportEventToGam" -> RoundTable.reportEventToGam(arg1.toIntOrNull(), rest)
            else -> "unknown call"
        }
    }

    /** Runs the main looper until the SDK's posted work and its requests to the game's server have ended. */
    private fun settle() {
        var quiet = 0
        while (quiet < 5) {
            val before = BJMFoundationHelpler.received.size
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            quiet = if (BJMFoundationHelpler.received.size == before && shadowOf(Looper.getMainLooper()).isIdle) quiet + 1 else 0
        }
    }
}
