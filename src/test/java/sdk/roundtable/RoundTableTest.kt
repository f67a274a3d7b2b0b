/*
 * Checks RoundTable's string keys, account and ad code lookups, context services and live-event
 * dispatch against the started SDK. Values set through setString are read back unless the SDK
 * answers the key itself. Live events are queued on the main looper, so nothing reaches a
 * component until that looper is idled.
 */
package sdk.roundtable

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdktest.SdkTestBase

class RoundTableTest : SdkTestBase() {

    @Test
    fun setStringIsReadBackAfterTheKeysOwnAnswer() {
        RoundTable.setString("gameToken", "t1")
        assertEquals("t1", RoundTable.getString("gameToken"))
        // Setting null reads back as the empty string.
        RoundTable.setString("gameToken", null)
        assertEquals("", RoundTable.getString("gameToken"))
        // a key the SDK answers itself keeps its answer (appTitle + extraSign)
        RoundTable.setString("productCode", "zzz")
        assertEquals("demo_a", RoundTable.getString("productCode"))
        // PreStatus writes go to ProxyPool: "1" turns pre status on, and "0" turns it off.
        RoundTable.setString("PreStatus", "1")
        assertTrue(ProxyPool.getInstance().isPreStatus)
        RoundTable.setString("PreStatus", "0")
        assertFalse(ProxyPool.getInstance().isPreStatus)
    }

    @Test
    fun accountKeysFollowTheLastLoginAndAdCodeTheChannel() {
        // The login's uid answers the uid key, and its passport answers sdkUid.
        Proxyer.getInstance().sdkLoginFinish(ChannelInfo().apply { uid = "u1"; passport = "p1" })
        assertEquals("u1", RoundTable.getString("uid"))
        assertEquals("p1", RoundTable.getString("sdkUid"))
        val channel = ComponentPool.getInstance().channelComponent!!
        (channel.getParam(Common.COMPONENT_PARAMS) as Params)["adCode"] = "ad9"
        assertEquals("ad9", RoundTable.getAdCode())
        assertEquals("ad9", RoundTable.getString("adCode"))
    }

    @Test
    fun contextServicesComeFromTheGamesActivity() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // Once registered, the activity's own theme, resources and services are returned even when
        // RoundTable is asked through the application context.
        RoundTable.setActivity(activity)
        assertSame(activity.theme, RoundTable.getTheme(app))
        assertSame(activity.resources, RoundTable.getResources(app))
        assertTrue(RoundTable.getSystemService(app, Context.CLIPBOARD_SERVICE) is ClipboardManager)
    }

    class Probe : ServiceComponent() {
        val calls = mutableListOf<String>()
        override fun onPause() { calls += "pause" }
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) { calls += "result$requestCode/$resultCode" }
        /**
         * Records the array that dispatch places under life_event_info in the Params.
         */
        fun life(p: Params) { calls += "life" + (p.get("life_event_info") as Array<*>).toList() }
    }

    @Test
    fun liveEventsRunInOrderOnTheMainThread() {
        val probe = Probe()
        initComponent(probe, 0)
        // Binds the t_life event to the probe's life method, which takes Params, as the last
        // assertion shows.
        initEvent("t_life;life;com.dratetor.router.utils.Params;0;DEFAULT;;", probe)
        RoundTable.dispatchLiveEvent("onPause", arrayOf())
        RoundTable.dispatchLiveEvent("onNewIntent", arrayOf()) // no argument: fails alone
        RoundTable.dispatchLiveEvent("onActivityResult", arrayOf(7, -1, "no intent"))
        RoundTable.dispatchLiveEvent("t_life", arrayOf("a", 1))
        // Dispatch is asynchronous: nothing has run before the main looper is idled.
        assertTrue(probe.calls.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        // Calls run in dispatch order, and the failing onNewIntent is skipped without stopping the
        // calls after it.
        assertEquals(listOf("pause", "result7/-1", "life[a, 1]"), probe.calls)
    }
}
