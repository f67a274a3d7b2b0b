/*
 * Follows game calls as they move from the native SDK to React Native once useRGX is set to 1.
 * Before the choice, values stay native while language and PreStatus are held back. Setting useRGX
 * with a non-_cn_cn extraSign sends the held items and the choice to JS. After that, events,
 * values and the exit request go to JS as emitted device events, and permission checks stay
 * native. The test ends by checking that React Native's OkHttp client adds public query parameters
 * and the game's user agent.
 */
package sdk.proxy.component

import com.dratetor.router.extra.gen.component.rnComponent
import com.dratetor.router.pool.ProxyPool
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.modules.network.OkHttpClientProvider
import com.jalvivel.foundation.bean.AppInfoData
import java.net.InetAddress
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase

class RnComponentTest : SdkTestBase() {

    /**
     * Emitted device events as strings, the record of everything sent to JS.
     */
    private fun events() = DeviceEventManagerModule.getEmittedEvents().map { it.toString() }

    @Test
    fun gameCallsReachReactNativeOnceChosen() {
        startActivity()
        val manager = rnComponent.getReactInstanceManager()
        // the basic bundle, then each react_native component's bundle and module
        assertEquals(listOf("basic", "dratetorCodepush").map { "assets://dratetor/bundles/$it.bundle" }, manager.loadedScripts)
        assertEquals(listOf("dratetorCodepush"), manager.startedApplications)
        DeviceEventManagerModule.clearEmittedEvents()

        // before the choice the native side keeps the game's values; language and PreStatus wait for RN
        RoundTable.sendEventMaster("{\"lang\":\"vi\"}", "setLanguage")
        // PreStatus is not emitted yet; it reaches JS only after the choice, as a setValue.
        RoundTable.setString("PreStatus", "0")
        RoundTable.setString("early", "v1")
        settle()
        assertEquals("v1", RoundTable.getString("early"))
        val projectInfo = ProxyPool.getInstance().projectInfo
        // With extraSign _cn_cn, setting useRGX emits nothing; after changing extraSign to _a,
        // setting it again makes the switch.
        projectInfo.extraSign = "_cn_cn"
        RoundTable.setString("useRGX", "1")
        assertEquals("mainland builds stay native", emptyList<String>(), events())
        projectInfo.extraSign = "_a"
        RoundTable.setString("useRGX", "1")
        // The held PreStatus comes first, then the held language event, then the useRGX choice
        // itself.
        assertEquals(listOf("setValue {\"key\":\"PreStatus\",\"value\":\"0\"}", "sendEvent {\"eventData\":\"{\\\"lang\\\":\\\"vi\\\"}\",\"eventName\":\"setLanguage\"}",
            "setValue {\"key\":\"useRGX\",\"value\":\"1\"}"), events())
        // Setting 0 afterwards does not switch back, as the calls below still reach JS.
        RoundTable.setString("useRGX", "0") // the choice holds
        DeviceEventManagerModule.clearEmittedEvents()
        val gameMessages = gameMessages().size
        val dialogs = ShadowDialog.getShownDialogs().size

        RoundTable.sendEventMaster("{}", "event_login")
        RoundTable.sendEventMaster("{}", "doCheckPermissions")
        RoundTable.setString("late", "v2")
        RoundTable.dispatchLiveEvent("onExitGame", arrayOf())
        settle()
        // events and values go to JS instead of the native side, permission checks stay native
        assertEquals(listOf("setValue {\"key\":\"late\",\"value\":\"v2\"}", "sendEvent {\"eventData\":\"{}\",\"eventName\":\"event_login\"}",
            "sendEvent {\"eventName\":\"doExit\"}"), events())
        // The value went to JS only, so the native store returns an empty string.
        assertEquals("", RoundTable.getString("late"))
        // The game message count is unchanged after all four calls.
        assertEquals(gameMessages, gameMessages().size)
        assertEquals("no native exit dialog", dialogs, ShadowDialog.getShownDialogs().size)

        // JS networking carries the public parameters and the game's user agent
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        server.enqueue(MockResponse())
        // The client is built from the current React context, so it carries the interceptors RN
        // networking would use.
        OkHttpClientProvider.createClient(manager.currentReactContext).newCall(Request.Builder().url(server.url("/rn?appId=own")).build()).execute().close()
        val request = server.takeRequest()
        server.shutdown()
        // The public params are appended after the query's own appId, in the order channel,
        // sdkVersion, deviceId.
        assertEquals("/rn?appId=own&channel=vng&sdkVersion=1.0.0&deviceId=${AppInfoData.getUniqueId()}", request.path)
        assertTrue(request.getHeader("User-Agent")!!.startsWith("demo_a/"))
    }
}
