/*
 * Passes every lifecycle, result, intent, configuration and permission callback of the game's
 * activity on to the launcher's Proxyer. The framework's own handling runs first in each. The
 * activity is handed to RoundTable before Proxyer's onCreate runs, so it is already set by then.
 */
package host

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.dratetor.router.launcher.Proxyer
import sdk.roundtable.RoundTable

/** The game's activity: tells the SDK about itself and hands on its lifecycle. */
class HostActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RoundTable.setActivity(this)
        Proxyer.getInstance().onCreate(this)
    }

    override fun onStart() { super.onStart(); Proxyer.getInstance().onStart() }
    override fun onRestart() { super.onRestart(); Proxyer.getInstance().onRestart() }
    override fun onResume() { super.onResume(); Proxyer.getInstance().onResume() }
    override fun onPause() { super.onPause(); Proxyer.getInstance().onPause() }
    override fun onStop() { super.onStop(); Proxyer.getInstance().onStop() }
    override fun onDestroy() { super.onDestroy(); Proxyer.getInstance().onDestroy() }
    /**
     * super is not called here, so back is not handled by the framework and the activity only
     * finishes if Proxyer makes it.
     */
    override fun onBackPressed() { Proxyer.getInstance().onBackPressed() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result arrives after the framework has handled it, so Proxyer sees it last.
        Proxyer.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Proxyer.getInstance().onNewIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Proxyer.getInstance().onConfigurationChanged(newConfig)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Proxyer.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
