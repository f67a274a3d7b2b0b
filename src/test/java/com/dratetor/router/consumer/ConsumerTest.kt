/*
 * Tests how Proxyer fans calls out to registered components and what it adds on the way. It merges
 * the last entered game data into login parameters, and it catches a failure in one component,
 * shows a toast and reports it to an error server while the others still run. It also covers the
 * lifecycle consumer's init. A last test sends collection calls to a LocalServer and compares the
 * form fields each one posts. pointAt points a protocol at a path on the local server, and until
 * waits for a condition.
 */
package com.dratetor.router.consumer

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.Common
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import vng.com.gtsdk.LocalServer

class ConsumerTest : SdkTestBase() {

    class LoginProbe : ServiceComponent() {
        var last: JSONObject? = null
        /**
         * Keeps the last JSON handed to components, so the test can read what Proxyer added to it.
         */
        override fun loginSuccessParams(objJson: JSONObject) { last = objJson }
    }

    @Test
    fun loginSuccessParamsCarryTheGameLastEnteredByThatAccount() {
        val probe = LoginProbe()
        initComponent(probe, 0)
        val game = mapOf("roleId" to "r1", "serverId" to "s1", "serverName" to "S1", "area" to "a1")
        // The game data is recorded against the current account, then merged into the next login
        // parameters.
        Proxyer.getInstance().enterGame(Params(game))
        val json = JSONObject.parseObject("""{"eventData":{"obj":{"x":1}}}""")
        Proxyer.getInstance().loginSuccessParams(json)
        val obj = probe.last!!.getJSONObject("eventData").getJSONObject("obj")
        // The game's values appear under last_ keys next to the original x, with a last_enter_time
        // added.
        assertEquals(listOf("a1", "s1", "S1", "r1", 1), listOf("last_area", "last_server_id", "last_server_name", "last_role_id", "x").map { obj[it] })
        assertTrue(obj.getString("last_enter_time").isNotEmpty())

        val channel = ComponentPool.getInstance().channelComponent!!
        // A different uid has entered no game, so its login gets an empty last_role_id. The JSON
        // passed is empty, yet eventData.obj exists afterwards, so that structure is created when
        // missing.
        channel.accountInfo = ChannelInfo().apply { uid = "u2" }
        Proxyer.getInstance().loginSuccessParams(JSONObject())
        // The account is reset so later tests start without a uid.
        channel.accountInfo = ChannelInfo()
        assertEquals("", probe.last!!.getJSONObject("eventData").getJSONObject("obj").getString("last_role_id"))
    }

    class Thrower : ServiceComponent() {
        /**
         * Fails in onPause, init and its event method, one failure for each path under test.
         */
        override fun onPause() = throw IllegalStateException("pause failed")
        override fun init(params: Params) = throw IllegalStateException("init failed")
        fun boom(): String = throw IllegalStateException("event failed")
    }

    class PauseProbe : ServiceComponent() {
        var paused = false
        override fun onPause() { paused = true }
    }

    class Channel : ChannelServiceComponent() {
        /**
         * Empty bodies are enough to check that init does not mark a channel component.
         */
        override fun login() {}
        override fun logout() {}
        override fun zhifu(info: ZhifuInfo) {}
    }

    @Test
    fun aFailingComponentIsToastedAndReportedWhileTheOthersGoOn() {
        val server = LocalServer()
        pointAt(NktProtocol::class.java, server, "/error")
        fun reported(text: String) = until("report of $text") {
            server.requests.any { it.second["call"] == "sendErrorMessage" && it.second["message"].orEmpty().contains(text) }
        }
        // Proxyer is given a created activity as its context before any failure is shown.
        Proxyer.getInstance().setContext(Robolectric.buildActivity(Activity::class.java).create().get())
        val thrower = Thrower()
        initComponent(thrower, 100)
        initEvent("t_boom;boom;;0;DEFAULT;;", thrower)
        val probe = PauseProbe()
        initComponent(probe, 0)
        // The thrower is registered before the probe, and the probe's onPause still runs after the
        // thrower fails.
        Proxyer.getInstance().onPause()
        assertEquals("error", ShadowToast.getTextOfLatestToast())
        assertTrue(probe.paused)
        reported("IllegalStateException: pause failed")

        // Through Proxyer an event failure is caught and gives an empty answer; calling
        // ComponentEventHelper directly lets the exception through.
        assertEquals("", Proxyer.getInstance().eventHandler("t_boom"))
        reported("event failed")
        assertThrows(IllegalStateException::class.java) { ComponentEventHelper.eventHandler("t_boom") }

        // init: the game's values go into the Params the component holds; only a service that
        // finished init is marked
        val held = Params()
        probe.putParam(Common.COMPONENT_PARAMS, held)
        val consumer = ComponentLifecycleConsumer()
        consumer.init(probe, mapOf("k" to "v"))
        // The same Params object is kept and filled, not replaced.
        assertSame(held, probe.getParam(Common.COMPONENT_PARAMS))
        assertEquals("v", held.getString("k"))
        assertTrue(probe.isInit)
        consumer.init(thrower, mapOf())
        assertFalse(thrower.isInit)
        reported("init failed")
        val channel = Channel()
        // A channel component is not marked as initialised by this consumer, even though nothing
        // failed.
        consumer.init(channel, mapOf())
        assertFalse(channel.isInit)
    }

    @Test
    fun collectionCallsReachTheCollectionServer() {
        val server = LocalServer()
        pointAt(CollectionProtocol::class.java, server, "/collect")
        // Seven calls give five records. The null status posts nothing, and the three
        // activateAndStart calls give exactly one activate and one start, which the set and the
        // count of five check together.
        RoundTable.reportEventToGam(3, "t")
        RoundTable.reportEventToGam(null, "t")
        CollectionUtil.networkError("500", "get", "u", "e")
        CollectionUtil.collectZhifuBehavior("o1")
        CollectionUtil.activateAndStart("1")
        CollectionUtil.activateAndStart("0")
        CollectionUtil.activateAndStart("0")
        until("five records") { server.requests.size >= 5 }
        // A short wait, so any extra record arriving late would break the count of five.
        Thread.sleep(200)
        val records = server.requests.map { (_, form) -> form.filterKeys { it !in setOf("appId", "channel", "sdkVersion", "deviceId") } }
        assertEquals(setOf(
            mapOf("call" to "reportEventToGam", "status" to "3"),
            mapOf("call" to "networkError", "errorCode" to "500", "askType" to "get", "url" to "u", "errorInfo" to "e"),
            mapOf("call" to "collectZhifuBehavior", "orderNo" to "o1"),
            mapOf("call" to "activate"), mapOf("call" to "start")), records.toSet())
        assertEquals(5, records.size)
        // appId, filtered out of the records above, is checked once on the form the server holds
        // for /collect.
        assertEquals("1001", server.form("/collect")["appId"])
    }
}
