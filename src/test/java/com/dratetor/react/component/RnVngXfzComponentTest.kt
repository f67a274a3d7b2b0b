/*
 * One Robolectric run through a game's whole session against a local server: init, login, entering
 * a role, a Google Play purchase, share and invite, and logout. Each step is a RoundTable event
 * confirmed by the proxy event or log line the game side sees. The server gets its canned answers
 * per path first, and later steps depend on earlier ones: the push register needs the saved device
 * token and the role entry, and the order request carries the user from login. It also checks
 * which value deviceId takes.
 */
package com.dratetor.react.component

import android.app.AlertDialog
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ProxyPool
import com.jalvivel.foundation.bean.AppInfoData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import vng.com.gtsdk.GTSDK
import vng.com.gtsdk.LocalServer
import vng.com.gtsdk.core.model.UserInfo

class RnVngXfzComponentTest : SdkTestBase() {

    @Test
    fun gameInitsLogsInEntersPaysSharesAndLogsOutThroughTheGtSdk() {
        val activity = startActivity()
        val server = LocalServer()
        server.answer("login.do", """{"code":"0","msg":"","obj":{"passport":"p","designatedAccount":"","token":"t"}}""")
        server.answer("createOrder.do", """{"code":"0","msg":"","obj":"o-1"}""")
        server.answer("/createOrder", """{"returnCode":1,"message":"","data":{"orderNumber":"77"}}""")
        server.answer("/verifyPurchase", """{"returnCode":1,"message":"ok"}""")
        // The vng channel makes push addresses https; a local channel name lets the push server run plain http here.
        ProxyPool.getInstance().projectInfo.operator = "local"
        ProxyPool.getInstance().projectInfo.newPushDomain = server.host
        RoundTable.sendEventMaster("""["${server.host}","${server.host}","","","","device","mac","model","1.0","vng"]""", "init_lua_proxy")
        RoundTable.sendEventMaster("{}", "init_plugins_lua")
        // Init is done once the game hears v2_sdk_init_finish, after which the GT SDK holds game
        // ID 1001.
        until("init") { gameMessages().any { it.startsWith("onProxyToGame v2_sdk_init_finish") } }
        assertEquals("1001", GTSDK.shared.gameInfo.gameID)
        // deviceId follows the advertising id while one is known; once it is cleared, the mac is
        // used, or the unique id when the mac is empty.
        until("advertising id") { AppInfoData.getGoogleAdvertisingId().isNotEmpty() }
        assertEquals(AppInfoData.getGoogleAdvertisingId(), RoundTable.getString("deviceId"))
        AppInfoData.setGoogleAdvertisingId("")
        assertEquals(ToolHelper.appTool()!!.mac.ifEmpty { AppInfoData.getUniqueId() }, RoundTable.getString("deviceId"))

        RoundTable.sendEventMaster("{}", "event_login")
        until("login") { gameMessages().any { it.startsWith("onProxyToGame v2_sdk_login_finish") } }
        val user = UserInfo.currentUser()!!
        // The login request's passport and token match the id and session of the user login leaves
        // signed in.
        assertEquals(user.userId, server.form("login.do")["passport"])
        assertEquals(user.sessionId, server.form("login.do")["token"])

        // A device token saved under deviceToken in gtsdk_models lets the EnterGame statistic
        // trigger a push register that carries it.
        activity.getSharedPreferences("gtsdk_models", Context.MODE_PRIVATE).edit().putString("deviceToken", "tok-1").commit()
        RoundTable.sendEventMaster("""{"Name":"EnterGame","roleId":"r1","roleName":"hero","serverId":"s1","serverName":"one","roleLevel":"1"}""", "event_statistic")
        until("push register") { server.paths().any { it.endsWith("/npush/demo_a/register") } }
        assertEquals("tok-1", server.form("/register")["token"])

        // billingServer sends the order and verify calls to the local server; gem_1 is registered
        // as a product and the next purchase as paid.
        GTSDK.shared.gameInfo.billingServer = "http://${server.host}"
        BillingClient.products["gem_1"] = ProductDetails("gem_1", 1_000_000, "USD", "$1.00")
        BillingClient.paid = true
        RoundTable.sendEventMaster("""{"iap_product_id":"gem_1","iap_product_price_rmb":"1","iap_product_name":"Gem","iap_product_order_no":"g-1","iap_product_quantity":"1","iap_sid":"s1","iap_roleid":"r1"}""", "event_pay")
        until("purchase alert") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(user.userId, server.form("/createOrder")["userID"])
        // The verify request carries the order number the createOrder answer gave.
        assertEquals("77", server.form("/verifyPurchase")["orderNumber"])
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Your purchase was successful.", shadowOf(alert).message)
        // The success alert comes first; event_cash_finish reaches the game only after its OK is
        // tapped.
        assertTrue(gameMessages().none { it.contains("event_cash_finish") })
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until("cash finish") { gameMessages().any { it.startsWith("onProxyToGame event_cash_finish") } }

        RoundTable.sendEventMaster("""{"event_name":"vng_share","share_platform":"vng_zalo","share_content":"hi","share_image_path":"/a.png","share_url":"u"}""", "setExtend")
        RoundTable.sendEventMaster("""{"event_name":"vng_invite","platform_name":"vng_facebook","extend_event_param_text":"come","extend_event_param_image_url":""}""", "setExtend")
        // vng_other is neither share nor invite, so it adds no ret- line and exactly two outcomes
        // are logged.
        RoundTable.sendEventMaster("""{"event_name":"vng_other","share_platform":"vng_zalo"}""", "setExtend")
        until("share and invite") { ShadowLog.getLogs().count { it.msg.contains(" fail ret-") } >= 2 }
        val outcomes = ShadowLog.getLogs().map { it.msg }.filter { it.contains(" ret-") }
        // Zalo share and Facebook invite both fail in this environment, each logging its reason.
        assertEquals(listOf("zaloShare fail ret-Zalo sign-in is not available on this device", "fbInviteFriends fail ret-Facebook is not available"), outcomes)

        RoundTable.sendEventMaster("{}", "event_logout")
        until("logout") { gameMessages().any { it.startsWith("onProxyToGame event_logout_finish") } }
        // Logout leaves no current user.
        assertNull(UserInfo.currentUser())
        server.server.shutdown()
    }
}
