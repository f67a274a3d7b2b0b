/*
 * Runs environment checks for a routed service component and forwards a plugin's name and JSON
 * parameters. The checks cover whether the device looks rooted, whether Xposed frames sit on the
 * current call stack, and whether the app is debuggable or has a debugger attached.
 * initApplication records a start time that checkComponentParams later reports, so it should run
 * first. checkIsRoot reads ro.secure by reflection on SystemProperties and otherwise probes fixed
 * su paths. checkComponentParams passes parameters to a registered IntelligentProtocol component
 * and, in pre status, also posts them with app details as JSON.
 */
package sdk.proxy.component

import android.content.pm.ApplicationInfo
import android.os.Debug

import com.friendtimes.http.HttpUtility
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.utils.Params

import java.io.File

import sdk.proxy.protocol.CheckToolProtocol

class CheckToolComponent : ServiceComponent(), CheckToolProtocol {
    /**
     * Stays zero until initApplication runs, and is sent as startTime in the report.
     */
    private var startTime : Long = 0
    private val XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge"
    private val PATHS = arrayOf("/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su")

    override fun initApplication(params: Params) {
        startTime = System.currentTimeMillis()
    }

    override fun checkIsRoot(): Boolean {
        try {
            // A ro.secure value of "0" counts as rooted at once; any other value, including an
            // unreadable property, falls through to the su file probe.
            return if (getroSecureProp() == 0) {
                true
            } else {
                isSuExist()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when an exception escaped, so a failed check reports not rooted.
        return false
    }


    override fun checkIsXposedExist(): Boolean {
        // Throw and catch to inspect the current call stack for Xposed frames
        try {
            // Throwing here captures the caller's stack; any frame whose class name contains the
            // Xposed bridge name means the call passed through hooked code.
            throw Exception("gg")
        } catch (e: Exception) {
            try {
                for (stackTraceElement in e.stackTrace) {
                    val className = stackTraceElement.className
                    if (className.contains(XPOSED_BRIDGE)) {
                        return true
                    }
                }
            } catch (e1: Exception) {
            }

        }

        return false
    }

    override fun checkIsDebug(): Boolean {
        val appInfo = context.applicationInfo
        // Either the manifest debuggable flag or a live debugger attachment is enough to return
        // true.
        return (appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 || Debug.isDebuggerConnected()
    }

    private fun getroSecureProp(): Int {
        val roSecureObj = getProperty("ro.secure")
        // Gives 0 only for exactly "0"; null or any other string gives 1.
        return if (roSecureObj != null && "0" == roSecureObj) 0 else 1
    }

    private fun getProperty(propName: String): String? {
        var result: String? = null
        try {
            val spClz = Class.forName("android.os.SystemProperties")
            val method = spClz.getMethod("get", String::class.java)
            // The receiver is null because get is static; any failure is printed and null is
            // returned.
            val valueObj = method.invoke(null, propName)
            if (valueObj != null) {
                result = valueObj.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    private fun isSuExist(): Boolean {
        // The first path that exists returns true; if none exists the result is false.
        for (path in PATHS) {
            val file = File(path)
            if (file.exists()) {
                return true
            }
        }
        return false
    }

    override fun checkComponentParams(name: String, paramsJson: String) {
        try {
            Debugger.info("插件名称:$name,插件参数:$paramsJson")
            // An empty name is used if canonicalName is null; a missing or non-matching component
            // gives null, and the send is skipped.
            val protocol = ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
            protocol?.sendComponentParams(name, paramsJson)

            Debugger.info("pre：${ProxyPool.instance.isPreStatus}")
            if (ProxyPool.instance.isPreStatus) {
                val body: MutableMap<String, Any> = LinkedHashMap()
                val packageName = ProxyPool.instance.context.packageName
                body["packageName"] = packageName
                body["appTitle"] = ProxyPool.instance.projectInfo.appTitle
                body["channel"] = ProxyPool.instance.projectInfo.channel
                body["plugName"] = name
                body["params"] = paramsJson
                body["startTime"] = startTime

                val header: MutableMap<String, String> = LinkedHashMap()
                header["token"] = "BaseComponent"
                header["userType"] = "1"

                // No callback is passed, and any exception in this method is caught and only
                // printed.
                HttpUtility.getInstance().jsonRequest("http://integration.example/androidIntegration/systemTools/componentParams", body, header, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
