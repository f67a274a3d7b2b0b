/*
 * Checks the older proxy's listener and exit dialog from the game's side. Network calls go to the
 * base class's MockWebServer, and each outcome is read from a Heard listener's queue. Certificate
 * and push callbacks are read back from the game's messages, and the exit event is checked through
 * the latest Robolectric dialog. Each test starts the activity first, and the network test also
 * sends init_lua_proxy so the listener has the server's address.
 */
package sdk.oldproxy

import android.view.View
import android.widget.TextView
import com.dratetor.router.core.Util
import com.dratetor.router.listener.RequestListener
import okhttp3.Call
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import sdk.oldproxy.request.RequestUtil
import sdk.oldproxy.widget.BaseDialog
import sdk.roundtable.RoundTable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class ProxyBasicTest : OldProxyTestBase() {

    /** What a request's listener heard. */
    private class Heard : RequestListener {
        /**
         * A blocking queue lets the test thread wait for answers delivered on the HTTP client's
         * callback thread.
         */
        val answers = LinkedBlockingQueue<String>()
        override fun onSuccess(response: String) { answers += "ok $response" }
        override fun onFailure(call: Call, e: Exception) { answers += "no answer" }
        /**
         * An HTTP error status is recorded with its code, apart from a call that got no response
         * at all.
         */
        override fun onFailure(response: Response, e: Exception) { answers += "http ${response.code()}" }
        /**
         * Returns null after ten seconds with nothing heard, which then fails the equality check
         * it is compared in.
         */
        fun next() = answers.poll(10, TimeUnit.SECONDS)
    }

    @Test
    fun loginPayAndImprestRequestsPostToTheGameServerAndHandOnItsAnswer() {
        startActivity()
        initLuaProxy()
        val listener = ProxyBasic.instance.listener
        val heard = Heard()
        answer("support.do", """{"code":"0","obj":"12"}""")
        listener.checkImprestRequest(mutableMapOf("passport" to "p1"), heard)
        assertEquals("ok {\"code\":\"0\",\"obj\":\"12\"}", heard.next())
        // Checks both the path the request was posted to and the form body built from the given
        // map.
        assertEquals("/demo_a/vng/support.do" to mapOf("passport" to "p1"), nextRequest())
        // Replacing the answer for the same ending makes the next call see a 500.
        answer("support.do", "down", 500)
        listener.checkImprestRequest(mutableMapOf(), heard)
        assertEquals("http 500", heard.next())
        answer("createOrder.do", """{"code":"0","obj":"o-1"}""")
        listener.payRequest(mutableMapOf("item" to "gem_1"), heard)
        assertEquals("ok {\"code\":\"0\",\"obj\":\"o-1\"}", heard.next())
        answer("createOrder.do", "busy", 503)
        listener.payRequest(mutableMapOf(), heard)
        assertEquals("http 503", heard.next())

        // no answer at all; is_use_https in the channel's params makes the address https
        val address = host
        // The address is saved before shutdown so the https URL can be compared afterwards.
        server.shutdown()
        listener.payRequest(mutableMapOf(), heard)
        assertEquals("no answer", heard.next())
        listener.checkImprestRequest(mutableMapOf(), heard)
        assertEquals("no answer", heard.next())
        // Switching the channel param between calls changes the scheme of the next request's URL.
        Util.channelComponent!!.putParam("is_use_https", "1")
        listener.loginRequest(mutableMapOf(), heard)
        assertEquals("no answer", heard.next())
        assertEquals("https://$address/demo_a/vng/login.do", RequestUtil.requestUrl.substringBefore('?'))
        // Reset so the shared channel component does not carry https into later requests.
        Util.channelComponent!!.putParam("is_use_https", "0")
    }

    @Test
    fun certificateStatesAndThePushTokenReachTheGame() {
        startActivity()
        with(ProxyBasic.instance.listener) {
            onCertSuccessAdult()
            onCertSuccessYoung()
            onCertSuccessNonage()
            registerPush("tok-1")
        }
        // Adult, young and nonage give states 1, 0 and 2, read as the last word of each message.
        assertEquals(listOf("1", "0", "2"), game("send_certificate_state").map { it.substringAfterLast(' ') })
        assertEquals(listOf("onProxyToGame event_push_token {\"deviceToken\":\"tok-1\"}"), game("event_push_token"))
    }

    @Test
    fun exitGameAsksWithTheLocalizedDialogAndCancelClosesIt() {
        startActivity()
        RoundTable.dispatchLiveEvent("onExitGame", arrayOf())
        settle()
        val dialog = ShadowDialog.getLatestDialog() as BaseDialog
        assertTrue(dialog.isShowing)
        val texts = listOf(R.id.tv_no_back_title, R.id.tv_no_back_message, R.id.btn_no_back_positiveButton, R.id.btn_no_back_negativeButton)
            .map { dialog.findViewById<TextView>(it)!!.text.toString() }
        assertEquals(listOf("Exit game", "Are you sure you want to exit the game?", "OK", "Cancel"), texts)
        // the confirm button would end the process: only cancel is pressed
        dialog.findViewById<View>(R.id.btn_no_back_negativeButton)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
