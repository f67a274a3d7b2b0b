/*
 * Tests the older proxy path, which a game reaches through RoundTable.sendEventMaster with event
 * names such as event_login, event_pay and event_statistic. A shared Probe component hooks a
 * controller event, before and after events and a plain event, and records what it hears; its
 * controll and before fields set what those hooks return. The local server's responses are set per
 * path with answer, nextRequest reads its requests in order, and game(name) lists the messages the
 * game received. Setup runs the SDK init only once per process and clears what the probe heard, so
 * each test sees only its own calls.
 */
package sdk.oldproxy

import android.app.AlertDialog
import com.alibaba.fastjson.JSON
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sdk.roundtable.RoundTable
import sdk.utils.LoadingDialog
import java.util.Collections

class Cocos2dFunctionTest : OldProxyTestBase() {

    /** A component of the game's own that hooks the events and hears the role calls. */
    class Probe : ServiceComponent() {
        /**
         * A synchronised list, so hooks may add to it from any thread.
         */
        val heard: MutableList<String> = Collections.synchronizedList(mutableListOf())
        var controll = ""
        var before = ""
        /**
         * Receives the event name and its data as JSON. Returning 1 cancels the event, as the last
         * test shows, while an empty string lets it go on.
         */
        fun controll(json: String): String {
            val o = JSON.parseObject(json)
            heard += "controll ${o.getString("eventName")} " + (o["eventData"] as String)
            return controll
        }
        fun before(json: String): String { heard += "before $json"; return before }
        fun after(json: String) { heard += "after $json" }
        fun other(p: Params) { heard += "other ${p.getString("a")}" }
        fun statistic(p: Params) { heard += "statistic ${p.getString("Name")}" }
        override fun createRole(p: Params) { heard += "createRole" }
        override fun enterGame(p: Params) { heard += "enterGame" }
        override fun levelChange(p: Params) { heard += "levelChange" }
    }

    /**
     * One instance shared by all tests through the companion object; setup resets its return
     * values and clears heard each time.
     */
    private val probe = PROBE

    @Before
    fun start() {
        startActivity()
        initComponent(probe, 0)
        // controllEvent goes to controll, before_event_logout and after_event_logout hook the
        // logout, after_probe_event follows probe_event, and event_statistic reaches statistic.
        initEvent("controllEvent;controll;java.lang.String;0;;;`before_event_logout;before;java.lang.String;0;;;" +
            "`after_event_logout;after;java.lang.String;0;;;`after_probe_event;after;java.lang.String;0;;;" +
            "`probe_event;other;com.dratetor.router.utils.Params;0;;;`event_statistic;statistic;com.dratetor.router.utils.Params;0;;;", probe)
        probe.controll = ""
        probe.before = ""
        initLuaProxy()
        // Init runs only once; later tests find the proxy already initialised.
        if (!Proxyer.instance.isInit) {
            RoundTable.sendEventMaster("{}", "init_plugins_lua")
            until("init") { game("v2_sdk_init_finish").isNotEmpty() }
        }
        probe.heard.clear()
    }

    @Test
    fun loginVerifiesTheChannelAccountWithLoginDoAndTellsTheGame() {
        // Three logins: a nonzero server code, an HTTP 500, then a success, each ending in a fail
        // or finish message to the game.
        answer("login.do", """{"code":"1","msg":"banned"}""")
        RoundTable.sendEventMaster("{}", "event_login")
        until("fail on error code") { game("v2_sdk_login_fail").size == 1 }
        answer("login.do", "down", 500)
        RoundTable.sendEventMaster("{}", "event_login")
        until("fail on http error") { game("v2_sdk_login_fail").size == 2 }
        answer("login.do", """{"code":"0","msg":"","obj":{"passport":"p9","designatedAccount":"d9","token":"t9"}}""")
        RoundTable.sendEventMaster("{}", "event_login")
        until("login") { game("v2_sdk_login_finish").isNotEmpty() }
        // Each of the three requests went to login.do, with passport equal to uid and token equal
        // to password.
        repeat(3) {
            val (path, form) = nextRequest()
            assertEquals("/demo_a/vng/login.do", path)
            assertTrue(form["passport"]!!.isNotEmpty() && form["passport"] == form["uid"] && form["token"] == form["password"])
        }
        val finish = JSON.parseObject(game("v2_sdk_login_finish").single().substringAfter("v2_sdk_login_finish "))
        assertEquals("0", finish["code"])
        assertEquals(mapOf("passport" to "p9", "designatedAccount" to "d9", "token" to "t9"), finish.getJSONObject("obj").toMap())
        // logged in: a further event_login starts no login
        RoundTable.sendEventMaster("{}", "event_login")
        settle()
        assertEquals(3, server.requestCount)
    }

    @Test
    fun payCreatesTheServerOrderThenTheChannelPaysAndTheGameHearsCashFinish() {
        answer("createOrder.do", """{"code":"0","msg":"","obj":"o-1"}""")
        RoundTable.sendEventMaster(PAY, "event_pay")
        settle()
        val (path, form) = nextRequest()
        assertEquals("/demo_a/vng/createOrder.do", path)
        // Game fields map onto the order form: iap_sid to pSID, price to cash, product id to item,
        // quantity to itemnum, name to itemname, and iap_product_ext wrapped into buyObj JSON.
        // device, mac and model come from the device information.
        val expected = mapOf("pSID" to "s1", "roleid" to "r1", "rolename" to "hero", "channel" to "vng", "cash" to "1",
            "item" to "gem_1", "itemnum" to "2", "itemname" to "Gem", "device" to "dev-1", "mac" to "mac-1",
            "model" to "model-1", "buyObj" to """{"iap_product_ext":"x"}""")
        assertEquals(expected, form.filterKeys { it in expected })
        // the billing stand-in answers unpaid: the store has no such product
        until("store answer") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("This product was not found in the store.", shadowOf(alert).message)
        // The loading dialog shown while the order was created is closed by the time the store
        // alert is up.
        assertTrue(ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().none { it.isShowing })
        // Confirming the alert lets the game hear event_cash_finish.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until("cash finish") { game("event_cash_finish").isNotEmpty() }
    }

    @Test
    fun failedOrdersShowTheErrorCloseTheWaitAndPayNothing() {
        // The cases are an order without an order number, a nonzero code, a body that is not JSON,
        // and an HTTP error; each toast shows the server message or the error text.
        for ((code, body, toast) in listOf(
            Triple(200, """{"code":"0","msg":"no order number"}""", "no order number"),
            Triple(200, """{"code":"5","msg":"sold out","obj":"o-2"}""", "sold out"),
            Triple(200, "<html>", "response error: <html>"),
            Triple(500, "down", "code=500"))) {
            answer("createOrder.do", body, code)
            RoundTable.sendEventMaster(PAY, "event_pay")
            until(toast) { ShadowToast.getTextOfLatestToast()?.contains(toast) == true }
        }
        settle()
        // One request per case, four in all.
        assertEquals(4, server.requestCount)
        assertTrue(ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().none { it.isShowing })
        // No store alert appeared, so no payment began.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(game("event_cash_finish").isEmpty())
    }

    @Test
    fun statisticsGoToRoleCallsByNameAndElseToTheComponentEvent() {
        val role = ProxyPool.instance.roleInfo
        ProxyPool.instance.projectInfo.newPushDomain = host // the channel's enterGame registers its push token
        // CreateRole, EnterGame and statistic_level_event go to the role calls by Name; any other
        // Name, or none at all, goes to the statistic event.
        for (name in listOf("CreateRole", "EnterGame", "statistic_level_event", "Pay")) {
            RoundTable.sendEventMaster("""{"Name":"$name","statistic_level":"7","statistic_time":"99","roleName":"hero-$name"}""", "event_statistic")
        }
        RoundTable.sendEventMaster("""{"statistic_level":"8"}""", "event_statistic")
        settle()
        assertEquals(listOf("createRole", "enterGame", "levelChange", "statistic Pay", "statistic "),
            probe.heard.filter { !it.startsWith("controll") })
        // The name is the one the level event carried, not the one from Pay. The last message sets
        // level 8 and carries no time, so 99 remains.
        assertEquals(listOf("hero-statistic_level_event", "8", "99"), listOf(role.name, role.level, role.createTime))
    }

    @Test
    fun controllerOrBeforeHookCancelsAnEventAndTheAfterHookFollowsIt() {
        // controll returning 1 cancels the first logout before the before hook runs; before
        // returning 1 cancels the second logout after the controller has run.
        probe.controll = "1"
        RoundTable.sendEventMaster("{}", "event_logout")
        settle()
        probe.controll = ""
        probe.before = "1"
        RoundTable.sendEventMaster("{}", "event_logout")
        settle()
        assertTrue(game("event_logout_finish").isEmpty())
        probe.before = ""
        RoundTable.sendEventMaster("{}", "event_logout")
        RoundTable.sendEventMaster("{}", "event_switch_account")
        RoundTable.sendEventMaster("""{"a":"1"}""", "probe_event")
        settle()
        // The third logout and the account switch both end in event_logout_finish.
        assertEquals(2, game("event_logout_finish").size)
        // For each event the controller comes first, then the before hook, the handler and the
        // after hook; the account switch has only the controller, and probe_event runs other
        // between the controller and its after hook.
        assertEquals(listOf("controll event_logout {}", "controll event_logout {}", "before {}",
            "controll event_logout {}", "before {}", "after {}", "controll event_switch_account {}",
            """controll probe_event {"a":"1"}""", "other 1", """after {"a":"1"}"""), probe.heard)
    }

    companion object {
        val PROBE = Probe()
        /**
         * The game's pay message; the order form in the pay test is checked against these fields.
         */
        const val PAY = """{"iap_product_id":"gem_1","iap_product_price_rmb":"1","iap_product_name":"Gem","iap_product_quantity":"2",""" +
            """"iap_product_order_no":"g-1","iap_sid":"s1","iap_roleid":"r1","iap_rolename":"hero","iap_product_ext":"x"}"""
    }
}
