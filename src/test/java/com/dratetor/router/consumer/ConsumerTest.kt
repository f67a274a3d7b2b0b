package com.dratetor.router.consumer

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase

class ConsumerTest : SdkTestBase() {

    class LoginProbe : ServiceComponent() {
        var last: JSONObject? = null
        override fun loginSuccessParams(objJson: JSONObject) { last = objJson }
    }

    @Test
    fun loginSuccessParamsCarryTheGameLastEnteredByThatAccount() {
        val probe = LoginProbe()
        initComponent(probe, 0)
        val game = mapOf("roleId" to "r1", "serverId" to "s1", "serverName" to "S1", "area" to "a1")
        Proxyer.getInstance().enterGame(Params(game))
        val json = JSONObject.parseObject("""{"eventData":{"obj":{"x":1}}}""")
        Proxyer.getInstance().loginSuccessParams(json)
        val obj = probe.last!!.getJSONObject("eventData").getJSONObject("obj")
        assertEquals(listOf("a1", "s1", "S1", "r1", 1), listOf("last_area", "last_server_id", "last_server_name", "last_role_id", "x").map { obj[it] })
        assertTrue(obj.getString("last_enter_time").isNotEmpty())

        val channel = ComponentPool.getInstance().channelComponent!!
        channel.accountInfo = ChannelInfo().apply { uid = "u2" }
        Proxyer.getInstance().loginSuccessParams(JSONObject())
        channel.accountInfo = ChannelInfo()
        assertEquals("", probe.last!!.getJSONObject("eventData").getJSONObject("obj").getString("last_role_id"))
    }

    class Thrower : ServiceComponent() {
        override fun onPause() = throw IllegalStateException("pause failed")
        override fun init(params: Params) = throw IllegalStateException("init failed")
        fun boom(): String = throw IllegalStateException("event failed")
    }

    class Nkt : ServiceComponent(), NktProtocol {
        val sent = mutableListOf<String>()
        override fun sendErrorMessage(message: String) { sent += message }
        override fun sendGameEventInfo(json: String) {}
        override fun onPause() { sent += "pause" }
    }

    class Channel : ChannelServiceComponent() {
        override fun login() {}
        override fun logout() {}
        override fun zhifu(info: ZhifuInfo) {}
    }

    @Test
    fun aFailingComponentIsToastedAndReportedWhileTheOthersGoOn() {
        Proxyer.getInstance().setContext(Robolectric.buildActivity(Activity::class.java).create().get())
        val thrower = Thrower()
        initComponent(thrower, 100)
        initEvent("t_boom;boom;;0;DEFAULT;;", thrower)
        Proxyer.getInstance().onPause()
        assertNull(ShadowToast.getLatestToast()) // no error component: no toast
        val nkt = Nkt()
        initComponent(nkt, 0)
        Proxyer.getInstance().onPause()
        assertEquals("error", ShadowToast.getTextOfLatestToast())
        assertTrue(nkt.sent[0].contains("IllegalStateException: pause failed"))
        assertEquals("pause", nkt.sent[1])

        assertEquals("", Proxyer.getInstance().eventHandler("t_boom"))
        assertTrue(nkt.sent.last().contains("event failed"))
        assertThrows(IllegalStateException::class.java) { ComponentEventHelper.eventHandler("t_boom") }

        // init: the game's values go into the Params the component holds; only a service that
        // finished init is marked
        val held = Params()
        nkt.putParam(Common.COMPONENT_PARAMS, held)
        val consumer = ComponentLifecycleConsumer()
        consumer.init(nkt, mapOf("k" to "v"))
        assertSame(held, nkt.getParam(Common.COMPONENT_PARAMS))
        assertEquals("v", held.getString("k"))
        assertTrue(nkt.isInit)
        consumer.init(thrower, mapOf())
        assertFalse(thrower.isInit)
        assertTrue(nkt.sent.last().contains("init failed"))
        val channel = Channel()
        consumer.init(channel, mapOf())
        assertFalse(channel.isInit)
    }

    class Collector : ServiceComponent(), CollectionProtocol {
        val got = mutableListOf<String>()
        override fun activate() { got += "activate" }
        override fun start() { got += "start" }
        override fun reportEventToGam(info: CollectInfo) { got += "gam" + info.status }
        override fun networkError(info: CollectInfo) { got += "net${info.errorCode}/${info.askType}/${info.url}/${info.errorInfo}" }
        override fun collectZhifuBehavior(info: CollectInfo) { got += "zhifu" + info.orderNo }
        override fun collectEvent(info: CollectInfo) {}
        override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {}
        override fun getSimCardCourtryCodeAndWorkCode() = ""
    }

    @Test
    fun collectionCallsReachTheCollectionComponent() {
        CollectionUtil.reportEventToGam(1) // none registered yet: nothing happens
        val collector = Collector()
        initComponent(collector, 0)
        RoundTable.reportEventToGam(3, "t")
        RoundTable.reportEventToGam(null, "t")
        CollectionUtil.networkError("500", "get", "u", "e")
        CollectionUtil.collectZhifuBehavior("o1")
        CollectionUtil.activateAndStart("1")
        CollectionUtil.activateAndStart("0")
        CollectionUtil.activateAndStart("0")
        assertEquals(listOf("gam3", "net500/get/u/e", "zhifuo1", "activate", "start"), collector.got)
    }
}
