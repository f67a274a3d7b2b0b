/*
 * Static entry points that game-side callers use to read and write values, send events and reach
 * the Android context. Most calls forward to the Proxyer singleton. Value and event traffic is
 * also mirrored to an IntelligentProtocol component, looked up in ComponentPool by its canonical
 * class name, whenever one is registered. Lifecycle and event calls are also queued on one shared
 * Dispatcher for the older interface.
 */
package sdk.roundtable

import android.app.Activity
import android.app.Application
import android.content.res.Resources

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.utils.Params
import com.dratetor.session.Dispatcher

import sdk.oldproxy.call.ActivityLifecycleCall
import sdk.oldproxy.call.EventCall

class RoundTable {
    companion object {
        //适用于旧接口
        private val dispatcher: Dispatcher = Dispatcher()

        @JvmStatic
        @Throws(InterruptedException::class)
        fun dispatchLiveEvent(event: String, objects: Array<out Any>) {
            // Wraps the event name and its arguments in an ActivityLifecycleCall on the shared
            // queue; enqueue can throw InterruptedException.
            dispatcher.enqueue(ActivityLifecycleCall(event, objects))
        }

        @JvmStatic
        fun getAdCode(): String? {
            return Proxyer.instance.adCode
        }

        @JvmStatic
        fun getResources(application: Application): Resources? {
            return Proxyer.instance.resources
        }

        @JvmStatic
        fun getString(key: String): String? {
            // The direct handler lookup comes first; a null or empty answer, say "", falls back to
            // the "controllGetValueBykey" query for the same key.
            try {
                Debugger.info("getString key : $key")
                var result = Proxyer.instance.eventHandler(key)
                if (result.isNullOrEmpty()) {
                    result = Proxyer.instance.eventHandler("controllGetValueBykey", key)
                }
                (ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName.orEmpty()) as? IntelligentProtocol)?.gameGetValue(key, result)

                Debugger.info(String.format("getString result : %s", result))
                return result
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only after an exception, so a failed lookup yields "" while a lookup that
            // ends null still returns null.
            return ""
        }

        @JvmStatic
        fun getSystemService(application: Application, name: String): Any? {
            return Proxyer.instance.getSystemService(name)
        }

        @JvmStatic
        fun getTheme(application: Application): Resources.Theme? {
            return Proxyer.instance.theme
        }

        @JvmStatic
        fun reportEventToGam(status: Int?, firstReportTime: String?) {
            // Only the status is forwarded, and a null status reports nothing.
            if (status != null) {
                CollectionUtil.reportEventToGam(status)
            }
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun sendEventMaster(json: String, eventName: String): String {
            // eventData holds the caller's JSON as a plain string, so it is embedded as an escaped
            // string value rather than a nested object.
            val eventJson = JSONObject()
            eventJson["eventName"] = eventName
            eventJson["eventData"] = json
            (ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName.orEmpty()) as? IntelligentProtocol)?.gameEventToSDK(eventJson.toString())
            //旧接口
            dispatcher.enqueue(EventCall(eventName, json))
            // The result is always "", whatever the component or queue does.
            return ""
        }

        @JvmStatic
        fun setActivity(activity: Activity) {
            Proxyer.instance.setContext(activity)
        }

        @JvmStatic
        fun setString(key: String, tempValue: String?) {
            var value = tempValue
            // A null value is normalized to "" so that every receiver below gets a non-null
            // string.
            if (value == null) {
                value = ""
            }
            try {
                // Steps run in order and share one try block, so an exception in an early step
                // skips the later deliveries.
                Debugger.info(String.format("setString key : %s value : %s", key, value))
                (ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName.orEmpty()) as? IntelligentProtocol)?.gameSetValue(key, value)
                //统一处理
                Proxyer.instance.eventHandler(key, value)
                val params = Params()
                params["key"] = key
                params["value"] = value
                Proxyer.instance.eventHandler("controllSetValue", params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
