/*
 * Exits the game, keeps key-value game info through the SP tool, and opens the app's system
 * settings page so permissions can be changed.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger

import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.SPToolProtocol

class ProjectToolComponent : ServiceComponent(), ProjectToolProtocol {
    // Autowired (ProjectToolComponentMediator); the game info is kept through it.
    private var spTool: SPToolProtocol? = null

    override fun exitGame() {
        Debugger.info("exitGame")
        activity?.finish()
        // finish is only requested; killing the process right after ends the app whether or not
        // the activity has closed.
        Process.killProcess(Process.myPid())
    }

    override fun getProxyInfoByKey(key: String): String? {
        val info = (spTool ?: spTool())?.getString(key, "") ?: return null
        // A stored empty string is treated like a missing key, so both give null.
        return if (info.isEmpty()) null else info
    }

    override fun setProxyInfoByKey(key: String, value: String) {
        (spTool ?: spTool())?.setString(key, value)
    }

    override fun openPermissionSettingActivity(activity: Activity) {
        try {
            // Opens this app's details page in the system settings; if no screen can take the
            // intent, the failure is only logged.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            activity.startActivity(intent)
        } catch (e: Exception) {
            Debugger.exception(e)
        }
    }
}
