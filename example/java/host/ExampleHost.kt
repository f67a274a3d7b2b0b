package host

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.bojoy.foundation.BJMFoundationHelpler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import sdk.oldproxy.R
import sdk.roundtable.RoundTable
import java.io.File
import java.time.Duration

/**
 * The example host: starts the game app (HostApplication, HostActivity) under Robolectric, then
 * runs the game's calls read from the file named by -Dhost.input (one a line: a RoundTable method
 * and its arguments, e.g. `getString deviceModel` or `sendEventMaster event_login {}`), printing
 * what each returned and what the game received. `tapDialog positive|negative` stands for the
 * player tapping a button of the dialog on screen.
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
            val result = call(line)
            println("< " + if (result == Unit) "" else result)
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
            "tapDialog" -> tapDialog(arg1 == "positive")
            else -> "unknown call"
        }
    }

    /** The player taps a button of the dialog on screen (`tapDialog positive` or `tapDialog negative`). */
    private fun tapDialog(positive: Boolean): String {
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        if (alert != null && alert.isShowing) {
            val text = shadowOf(alert).message?.toString().orEmpty()
            alert.getButton(if (positive) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
            return "tapped on: $text"
        }
        val dialog = ShadowDialog.getLatestDialog() ?: return "no dialog"
        val message = dialog.findViewById<TextView>(R.id.tv_no_back_message)?.text ?: ""
        dialog.findViewById<View>(if (positive) R.id.btn_no_back_positiveButton else R.id.btn_no_back_negativeButton)?.performClick()
        return "tapped on: $message"
    }

    /**
     * Runs the main looper, its clock going on with the real time, until the SDK's posted work and
     * its requests to the game's server have ended.
     */
    private fun settle() {
        var quiet = 0
        while (quiet < 5) {
            val before = BJMFoundationHelpler.received.size
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            quiet = if (BJMFoundationHelpler.received.size == before && shadowOf(Looper.getMainLooper()).isIdle) quiet + 1 else 0
        }
    }
}
