/*
 * Robolectric tests of the version check and the forced or optional update. Two local domains,
 * shared by every test of the class, answer checkVersion, and the helpers read the latest
 * AlertDialog to tell a forced update from an optional one and count doReqCheckVersion replies to
 * the game. The tests cover asking each domain, taking the first usable answer, a retry dialog
 * when all fail, and how showRemind and isForceUpdate choose between dialog and game reply. They
 * also cover the once-a-day native offer, the MD5 check of the downloaded package and the entry
 * from React Native.
 */
package com.dratetor.react.component

import android.app.AlertDialog
import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.view.View
import com.dratetor.react.module.ForceUpdateModule
import com.dratetor.router.extra.gen.component.rnComponent
import com.dratetor.router.extra.gen.component.rnForceUpdateComponent
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.pool.ProxyPool
import com.facebook.react.modules.core.DeviceEventManagerModule
import okhttp3.mockwebserver.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import java.io.File
import java.net.InetAddress
import java.util.Calendar
import java.util.concurrent.*

class RnForceUpdateComponentTest : SdkTestBase() {

    /** A domain on 127.0.0.1: /app.apk, else [answer] (none: 500). */
    class Domain : Dispatcher() {
        /**
         * Null makes every check on this domain fail with status 500; tests set the answer they
         * want.
         */
        @Volatile var answer: MockResponse? = null
        /**
         * Only check requests are recorded, so package downloads never enter the counts tests wait
         * on.
         */
        val requests = CopyOnWriteArrayList<RecordedRequest>()
        val host = MockWebServer().also { it.dispatcher = this; it.start(InetAddress.getByName("127.0.0.1"), 0) }.let { "127.0.0.1:${it.port}" }
        override fun dispatch(r: RecordedRequest) = if (r.path == "/app.apk") MockResponse().setBody("apk")
            else (answer ?: MockResponse().setResponseCode(500)).also { requests += r }
    }

    // The SDK inits once a process, so the domains of the first init serve every test of the class.
    companion object { val a = Domain(); val b = Domain() }

    // Answers and records are reset before each test, since the two domains outlive it.
    @Before
    fun clearDomains() = listOf(a, b).forEach { it.answer = null; it.requests.clear() }

    // md5 defaults to empty, and forceUpdateUrl always points at domain a's package.
    private fun update(force: String, md5: String = "") = MockResponse().setBody(
        """{"code":"0","obj":{"isForceUpdate":"$force","forceUpdateUrl":"http://${a.host}/app.apk","fileMd5":"$md5","info":"v2"}}""")

    private fun init() = startActivity().also {
        // The two hosts are joined with a backquote, the domain list separator, before init runs.
        ProxyPool.instance.projectInfo.proDomain = "${a.host}`${b.host}"
        RoundTable.sendEventMaster("{}", "init_plugins_lua")
        settle()
    }

    private fun check(showRemind: String) = RoundTable.sendEventMaster("""{"showRemind":"$showRemind"}""", "doReqCheckVersion")
    private fun callbacks() = gameMessages().count { it.startsWith("callUnity") && it.contains("\"doReqCheckVersion\"") }
    private fun latest(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()
    private fun click(d: AlertDialog?, button: Int) = d!!.getButton(button).performClick().also { settle() }
    // A dialog with a visible negative (Later) button counts as optional, one without it as
    // forced, and no new dialog as -.
    private fun kind(d: AlertDialog?) = if (d == null) "-" else if (d.getButton(BUTTON_NEGATIVE).visibility == View.VISIBLE) "optional" else "forced"

    /** Waits for the n-th answer's decision. */
    private fun judged(n: Int) = until { ShadowLog.getLogs().count { it.msg.startsWith("isNeedCallbackToGame = ") } >= n }.also { settle() }

    @Test
    fun gameInitChecksEachDomainAndAnOptionalUpdateDownloadsTheCheckedPackage() {
        val activity = init()
        a.answer = update("2", "44B7D352026EF7177875A6CB619D638F") // MD5 of "apk", case ignored
        check("1")
        // Waiting on b's request as well shows the check went to both domains even though a
        // answered.
        until { latest() != null && b.requests.isNotEmpty() }
        // Both domains got the same checkVersion path; the query part is cut off before comparing.
        assertEquals(List(2) { "/ycsdk/rest/vng/1/demo_a/checkVersion.do" }, listOf(a, b).map { it.requests[0].path!!.substringBefore('?') })
        assertEquals(listOf("v2", "optional"), listOf(shadowOf(latest()).message, kind(latest())))
        // Accepting downloads the package, whose MD5 matches, into update.apk and opens an install
        // session; no error toast follows and the game gets no reply.
        click(latest(), BUTTON_POSITIVE)
        until { activity.packageManager.packageInstaller.allSessions.isNotEmpty() }
        settle()
        assertEquals(listOf("apk", null, 0), listOf(File(activity.getExternalFilesDir(null), "update.apk").readText(), ShadowToast.getTextOfLatestToast(), callbacks()))
    }

    @Test
    fun showRemindAndTheUpdateKindDecideTheGameCallbackAndTheDialog() {
        init()
        // Pairs are showRemind to isForceUpdate. Each run notes replies sent at the answer, the
        // kind of dialog shown, and replies after Later is tapped on an optional dialog.
        val seen = listOf("1" to "0", "1" to "2", "1" to "1", "0" to "1", "0" to "2").mapIndexed { i, (remind, force) ->
            val before = latest()
            val calls = callbacks()
            a.answer = update(force, "00")
            check(remind)
            judged(i + 1)
            val shown = latest().takeIf { it !== before }
            val atAnswer = "$remind/$force ${callbacks() - calls} ${kind(shown)}"
            if (kind(shown) == "optional") click(shown, BUTTON_NEGATIVE) // Later
            "$atAnswer ${callbacks() - calls}"
        }
        // Read 1/2 0 optional 1: with remind on, kind 2 shows an optional dialog and replies only
        // after Later; kind 1 is forced and never replies; kind 0 replies at once with no dialog.
        // With remind off, kind 2 replies at once without a dialog, while kind 1 still shows
        // forced.
        assertEquals(listOf("1/0 1 - 1", "1/2 0 optional 1", "1/1 0 forced 0", "0/1 0 forced 0", "0/2 1 - 1"), seen)
        // a forced update failing its MD5 check comes back
        val forced = latest()
        // Every answer above carried md5 00, which the package cannot match, so accepting ends in
        // the failure toast and the forced dialog shown again.
        click(forced, BUTTON_POSITIVE)
        until { latest() !== forced && latest() !is android.app.ProgressDialog }
        assertEquals(listOf("The update failed. Please try again later.", "forced"), listOf(ShadowToast.getTextOfLatestToast(), kind(latest())))
    }

    @Test
    fun whenAllDomainsFailRetryAsksAgainAndTheFirstAnswerWins() {
        init()
        // Neither domain has an answer, so both return 500: the game gets one reply and a retry
        // dialog appears.
        check("1")
        until { latest() != null }
        val retry = latest()!!
        assertEquals(listOf("The version check failed. Check your network and try again.", 1), listOf(shadowOf(retry).message, callbacks()))
        b.answer = update("1")
        // Retry asks again; b now answers kind 1, and its forced dialog replaces the retry one
        // without another game reply.
        click(retry, BUTTON_POSITIVE)
        until { latest() !== retry }
        assertEquals(listOf("v2", 1), listOf(shadowOf(latest()).message, callbacks()))
        // the slower domain's answer is not used
        val shown = latest()
        a.answer = update("0")
        // a answers at once with kind 0 and b only later with kind 1. Waiting for b's third
        // request and sleeping past its delay shows b's late answer is ignored: one more reply and
        // no new dialog.
        b.answer = update("1").setBodyDelay(300, TimeUnit.MILLISECONDS)
        check("1")
        until { b.requests.size == 3 }
        Thread.sleep(600)
        settle()
        assertEquals(listOf<Any?>(shown, 2), listOf(latest(), callbacks()))
        // a domain that answers with a refusing code does not win: the other one's answer is used
        a.answer = MockResponse().setBody("""{"code":"1","msg":"busy"}""")
        b.answer = update("1").setBodyDelay(300, TimeUnit.MILLISECONDS)
        check("1")
        // Waiting for a new dialog covers b's 300 ms delay, since a's refusal was answered first.
        until { latest() !== shown }
        assertEquals("forced", kind(latest()))
    }

    @Test
    fun theNativeCheckOffersAnOptionalUpdateOnceADay() {
        val activity = init()
        // Every native check in this test gets isForceUpdate 4.
        a.answer = update("4")
        val results = CopyOnWriteArrayList<Any>()
        val listener = object : CheckUpdateListener { override fun onSuccess() { results += "ok" }; override fun onFail() { results += "fail" } }
        // Day 1 offers the update and day 2, on the same calendar day, does not; setting
        // update_tips to yesterday's day of year makes day 3 offer it again.
        val offered = (1..3).map { day ->
            if (day == 3) activity.getSharedPreferences(activity.packageName, 0).edit()
                .putInt("update_tips", Calendar.getInstance()[Calendar.DAY_OF_YEAR] - 1).commit()
            val before = latest()
            rnForceUpdateComponent.checkUpdate(listener)
            judged(day)
            latest().takeIf { it !== before }?.also { click(it, BUTTON_NEGATIVE) } != null
        }
        assertEquals(listOf(true, false, true), offered)
        // Each call ends in onSuccess whether or not a dialog appeared, and the native path sends
        // the game no doReqCheckVersion reply.
        assertEquals(listOf("ok", "ok", "ok", 0), results + callbacks())
    }

    @Test
    fun rnModuleStartsTheUpdateAndTellsJsOfTheCancel() {
        init()
        DeviceEventManagerModule.clearEmittedEvents()
        // The React context is built from the rn component's manager so the module can be fetched.
        val js = rnComponent.getReactInstanceManager().apply { createReactContextInBackground() }.currentReactContext!!
        // Kind 2 with an empty md5 shows the given text as the dialog message.
        js.getNativeModule(ForceUpdateModule::class.java)!!.startUpdate("2", "http://${a.host}/app.apk", "", "from js")
        until { latest() != null }
        assertEquals("from js", shadowOf(latest()).message)
        click(latest(), BUTTON_NEGATIVE)
        // Tapping Later sends JS a single dratetorYcForceUpdate event with 0.
        assertEquals(listOf("dratetorYcForceUpdate 0"), DeviceEventManagerModule.getEmittedEvents().map { it.toString() })
    }
}
