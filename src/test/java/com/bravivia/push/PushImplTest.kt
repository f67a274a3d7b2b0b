/*
 * Robolectric tests of the push component's server traffic. The first test puts a closed local
 * server ahead of a live one in the domain list and checks that the token binds at the live one.
 * It also checks that an empty token and registerFailed are reported, that the permission check
 * returns 1 once notifications are off, and that repeated reports reach the server once. The
 * second test checks how the operator setting picks the URL scheme and how the register parameters
 * are signed. Both write to the shared project info, so each sets operator and domain before use.
 */
package com.bravivia.push

import android.app.NotificationManager
import android.content.Context
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.util.PushTools
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ProxyPool
import com.jalvivel.foundation.bean.AppInfoData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sdktest.SdkTestBase
import vng.com.gtsdk.LocalServer
import java.math.BigInteger
import java.security.MessageDigest

class PushImplTest : SdkTestBase() {
    private val info get() = ProxyPool.getInstance().projectInfo

    @Test
    fun bindsTheTokenAtTheFirstAnsweringDomainAndReportsFailuresAndPermissionOnceADay() {
        val activity = startActivity()
        // Shutting this server down at once leaves a host that refuses connections; placed first
        // in the backquote-separated list it makes the binder move on to the second.
        val dead = LocalServer().apply { server.shutdown() }
        val server = LocalServer()
        // The vng channel makes push addresses https; a local channel name lets the push server run plain http here.
        info.operator = "local"
        info.newPushDomain = "${dead.host}`${server.host}"
        val push = PushImpl.getInstance(activity)
        val codes = mutableListOf<Int>()
        val result = object : RegisterResult { override fun result(code: Int) { codes += code } }

        push.registerToken("tok-1", "F", result)
        until("bound") { codes.size == 1 }
        assertEquals(listOf(0), codes)
        // Only the live server's requests are listed here, and the bind went there with the
        // project's register path.
        assertEquals(listOf("/npush/demo_a/register"), server.paths())
        assertEquals(listOf("tok-1", "F"), server.form("/register").let { listOf(it["token"], it["type"]) })

        info.newPushDomain = server.host
        // From here each call is repeated with the same arguments, and the final count of four
        // reports shows every repeat was held back.
        push.registerToken("", "F", result)
        push.registerToken("", "F", result)
        push.registerFailed("500", "no service")
        push.registerFailed("500", "no service")
        assertEquals(0, push.checkNotificationPermission("F"))
        shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        assertEquals(1, push.checkNotificationPermission("F"))
        assertEquals(1, push.checkNotificationPermission("G"))
        assertEquals(listOf(0, -1, -1), codes)
        // Five paths are the bind plus four reports; the sleep that follows gives any extra
        // duplicate report time to arrive before the count is checked.
        until("reports") { server.paths().size == 5 }
        Thread.sleep(300)
        // drop(1) skips the bind request; permission reports carry no errMsg, so their state field
        // takes its place.
        val reports = server.requests.drop(1).map { (_, f) -> listOf(f["event"], f["type"], f["errMsg"] ?: f["state"]) }
        assertEquals(setOf(listOf("registerFailed", "F", "empty token"), listOf("registerFailed", "F", "no service"),
            listOf("notificationPermission", "F", "1"), listOf("notificationPermission", "G", "0")), reports.toSet())
        assertEquals(4, reports.size)
        server.server.shutdown()
    }

    @Test
    fun pushAddressesAndSignedParamsFollowTheSettings() {
        startActivity()
        info.operator = "vng"
        info.newPushDomain = "a.test`b.test"
        // With operator vng every domain becomes an https base ending in the project path; with
        // local, getUrl gives plain http on the first domain.
        assertEquals(listOf("https://a.test/npush/demo_a/", "https://b.test/npush/demo_a/"), PushTools.getHostList())
        info.operator = "local"
        assertEquals("http://a.test/npush/demo_a/", PushTools.getUrl())

        val params = PushTools.getRegisterTokenParams("tok-2")
        val version = ToolHelper.appTool()!!.getAppVersionName()
        // The expected sign is the MD5 of operator, project, app version and key strung together,
        // as 32 hex digits; padStart restores leading zeros that BigInteger.toString drops.
        val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest("localdemo_a${version}demo-key".toByteArray())).toString(16).padStart(32, '0')
        assertEquals(mapOf("oprAlias" to "local", "mac" to AppInfoData.getUniqueId(), "token" to "tok-2", "lang" to "us", "version" to version, "sign" to md5), params)
    }
}
