/*
 * Answers the SDK's questions about the host app from the context's package manager and
 * application info, and about the device's Wi-Fi hardware address. Each getter falls back to an
 * empty string, or for the target SDK to the device's own version, when there is no context or the
 * lookup fails, so callers never get null. useSdkJson reads the SDK settings kept in the proxy
 * pool, and toast hands its work to ThreadExecutors rather than showing the message directly.
 */
package sdk.proxy.component

import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.Params

import java.io.PrintWriter
import java.io.StringWriter
import java.net.NetworkInterface

import sdk.proxy.protocol.AppToolProtocol

/**
 * Facts about the host app (from its package info) and the toast.
 */
class AppToolComponent : ServiceComponent(), AppToolProtocol {

    override fun getTargetSdkVersion(): Int {
        // Without a context the device's own API level stands in for the app's target.
        return context?.applicationInfo?.targetSdkVersion ?: Build.VERSION.SDK_INT
    }

    override fun getStackTrace(throwable: Throwable?): String {
        if (throwable == null) return ""
        val writer = StringWriter()
        // Closing the PrintWriter flushes the trace into the StringWriter before it is read.
        PrintWriter(writer).use { throwable.printStackTrace(it) }
        return writer.toString()
    }

    /**
     * The settings key "useSdkJson" ("1" or "true"): the components' params use the named keys of
     * the JSON form (e.g. xyLinkOfficial) instead of the short ones (p1, p2).
     */
    override fun useSdkJson(): Boolean {
        // Missing settings, or a field that is not a Params, count as not using the JSON keys.
        val settings = proxyPool().getField(ParamsHelper.SDK_XML_PARAMS) as? Params ?: return false
        val value = settings.getString("useSdkJson")
        // The match ignores case: "TRUE" gives true, while "yes" or "" gives false.
        return "1" == value || value.equals("true", true)
    }

    override fun getAppName(): String {
        val ctx = context ?: return ""
        return try {
            ctx.applicationInfo.loadLabel(ctx.packageManager).toString()
        } catch (e: Exception) {
            Debugger.exception(e)
            ""
        }
    }

    override fun getAppVersionName(): String {
        val ctx = context ?: return ""
        return try {
            // versionName may be null in the manifest, which gives "".
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    override fun getAppVersionCode(): String {
        val ctx = context ?: return ""
        return try {
            val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            // From API 28 the long code is used, which also holds the major version in its high
            // bits; for example code 7 with no major version gives "7".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                info.versionCode.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    override fun getMac(): String {
        return try {
            // No wlan0 interface, or no readable address, gives "".
            val address = NetworkInterface.getByName("wlan0")?.hardwareAddress ?: return ""
            // Each byte becomes two uppercase hex digits, and negative bytes are formatted
            // unsigned, so bytes 0x0A and -1 give "0A:FF".
            address.joinToString(":") { String.format("%02X", it) }
        } catch (e: Exception) {
            ""
        }
    }

    override fun toast(msg: String?) {
        val ctx = context ?: return
        // Posted under ThreadToken.UI; a null message shows an empty toast.
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                Toast.makeText(ctx, msg ?: "", Toast.LENGTH_SHORT).show()
            }
        }, ThreadToken.UI)
    }
}
