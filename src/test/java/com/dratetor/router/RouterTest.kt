/*
 * Tests the router's registries: event descriptors that map event names to component methods,
 * fields filled from the component pool by name or by interface, and the project settings read at
 * startup. Components are registered with initComponent. initEvent then parses a
 * backtick-separated list of descriptors, each holding semicolon fields for event name, method,
 * parameter type, priority and thread mode, followed by empty fields.
 * ComponentEventHelper.eventHandler then dispatches by event name.
 */
package com.dratetor.router

import com.dratetor.react.component.RnVngXfzComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.process.inject
import com.dratetor.router.utils.Params
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import sdktest.SdkTestBase
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class RouterTest : SdkTestBase() {

    interface Proto

    /**
     * Records each call in a thread-safe queue, so a call made on a worker thread can be awaited
     * with poll.
     */
    class Probe(private val name: String) : ServiceComponent(), Proto {
        val calls = LinkedBlockingQueue<String>()
        fun echo(p: Params): String = "$name:${p.getString("k")}".also { calls += it }
        fun echo(s: String): String = "$name-text:$s".also { calls += it }
        fun silent(): String = "".also { calls += "$name:silent" }
        /**
         * Prefixes the running thread's name, so the test can see which thread made the call.
         */
        fun later(s: String): String = "x".also { calls += "${Thread.currentThread().name}:$s" }
    }

    /**
     * Targets for field filling: probe is private and read through probe(), info has a type a
     * Probe cannot fill, and kept is set before filling.
     */
    class Holder {
        private var probe: Probe? = null
        var proto: Proto? = null
        var info: com.dratetor.router.component.GetInformationComponent? = null
        var kept: Probe? = null
        fun probe() = probe
    }

    @Test
    fun eventDescriptorsRunInPriorityOrderAndFirstNonEmptyAnswerWins() {
        val a = Probe("a")
        val b = Probe("b")
        initComponent(a, 0)
        initComponent(b, 0)
        initEvent("t_echo;echo;com.dratetor.router.utils.Params;1;DEFAULT;;`t_bg;later;java.lang.String;0;BACKGROUND;;", a)
        // b's descriptors: silent at priority 9, the String echo at 5, and one for the event
        // silent whose method field is empty.
        initEvent("t_echo;silent;;9;DEFAULT;;`t_echo;echo;java.lang.String;5;;;`silent;;;0;;;", b)

        // priority 9, 5, 1: every one runs, the first non-empty answer is returned
        assertEquals("b-text:{\"k\":\"v\"}", ComponentEventHelper.eventHandler("t_echo", "{\"k\":\"v\"}"))
        assertEquals(listOf("b:silent", "b-text:{\"k\":\"v\"}"), b.calls.toList())
        assertEquals(listOf("a:v"), a.calls.toList()) // JSON text fitted into the Params overload
        // A component whose status is false is skipped, so a's Params overload answers, with its
        // Params built from the map.
        b.status = false
        assertEquals("a:v", ComponentEventHelper.eventHandler("t_echo", mapOf("k" to "v")))
        // b's call count did not change, so b did not run while disabled.
        assertEquals(2, b.calls.size)
        b.status = true
        // empty method field = the event's name; no answer and unknown events give ""
        assertEquals("", ComponentEventHelper.eventHandler("silent"))
        // silent ran once more but returned empty, so the answer stays empty.
        assertEquals(3, b.calls.size)
        assertEquals("", ComponentEventHelper.eventHandler("t_none"))
        // BACKGROUND: posted to a worker, no result here
        a.calls.clear()
        assertEquals("", ComponentEventHelper.eventHandler("t_bg", 7))
        // The worker thread's name comes before the argument, which is the Int 7 turned into text.
        assertEquals("sdk-background:7", a.calls.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun autowiredAndInjectedFieldsGetRegisteredComponents() {
        initComponent(Probe("p"), 0)
        val name = Probe::class.java.canonicalName!!
        val p = ComponentPool.getInstance().getComponent(name) as Probe // the first Probe registered
        val h = Holder()
        val other = Probe("other")
        h.kept = other
        // Field names and class names pair up by position: probe is offered a Probe, info is
        // offered a Probe too, and the missing field with the unknown class is skipped without
        // throwing.
        initAutowired("probe;info;missing", h, "$name;$name;x.Nope")
        assertSame(p, h.probe())
        assertNull(h.info) // a Probe does not fit a GetInformationComponent field
        // inject fills the fields still null from the pool by their declared types.
        inject(h)
        assertSame(p, h.proto) // found by the protocol it implements
        assertSame(ComponentPool.getInstance().getComponent(h.info!!.javaClass.canonicalName!!), h.info)
        assertSame(other, h.kept) // a filled field stays
    }

    @Test
    fun settingsFillProjectInfoAndComponentParams() {
        val pool = ProxyPool.getInstance()
        // Values read from the project settings at startup.
        val info = pool.projectInfo
        assertEquals("demo", info.appTitle)
        assertEquals(1, info.proxyType)
        assertArrayEquals(arrayOf("RnVngXfzComponent"), info.currentPlugins) // enterType 0: plugins
        assertFalse(pool.isPreStatus) // "0"
        val channel = ComponentPool.getInstance().getComponent(RnVngXfzComponent::class.java.canonicalName!!) as RnVngXfzComponent
        assertEquals("0", (channel.getParam(Common.COMPONENT_PARAMS) as Params).getString("is_use_https"))
        assertEquals("demo-key", ParamsHelper.getSdkXmlProperty("appKey", pool.getField(ParamsHelper.SDK_XML_PARAMS) as Params))

        // getTitle returns the name from the list that is among the current plugins.
        assertEquals("RnVngXfzComponent", Util.getTitle(mutableListOf("Other", "RnVngXfzComponent")))
        info.enterType = 1
        info.ycPlugins = "Yc1,Yc2"
        // With enterType 1, init rebuilds the list from ycPlugins, so only Yc1 or Yc2 match, and a
        // list with neither gives an empty title.
        Util.init()
        assertEquals("Yc2", Util.getTitle(mutableListOf("RnVngXfzComponent", "Yc2")))
        assertTrue(Util.getTitle(mutableListOf("RnVngXfzComponent")).isEmpty())
        // enterType is restored and init runs again, so later tests see the plugin list from the
        // settings.
        info.enterType = 0
        Util.init()
    }
}
