/*
 * Tests the splash and privacy-policy flow of the splash component under different area and
 * enterType settings. Each test resets the singleton's private flags and sets area, enterType and
 * a policy url param. It then starts the activity and drives the main looper clock, u3dCloseSplash
 * events and policy dialog buttons, counting onSdkSplashFinished messages. The cn tests also check
 * that screen density drops by 60 while the policy dialog is up and returns once it is answered.
 */
package sdk.proxy.component

import android.os.Looper
import android.view.View
import android.widget.Button
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import java.time.Duration

class SplashComponentTest : SdkTestBase() {
    /**
     * Looked up by class name in the component pool on each use.
     */
    private val splash get() = ComponentPool.getInstance().getComponent(SplashComponent::class.java.name) as SplashComponent

    /** The component is a process singleton: give each test the fresh splash of a new process. */
    @Before
    fun freshSplash() {
        // Clears gameCallClose and splashComplete and zeroes clickIndex by reflection, so an
        // earlier test's close or completion does not carry over.
        for (f in listOf("gameCallClose", "splashComplete")) SplashComponent::class.java.getDeclaredField(f).apply { isAccessible = true }.setBoolean(splash, false)
        SplashComponent::class.java.getDeclaredField("clickIndex").apply { isAccessible = true }.setInt(splash, 0)
    }

    /**
     * Called before startActivity in each test, and puts the policy page url in the component's
     * params as p1.
     */
    private fun settings(area: String, enterType: Int) {
        ProxyPool.getInstance().projectInfo.area = area
        ProxyPool.getInstance().projectInfo.enterType = enterType
        (splash.getParam(Common.COMPONENT_PARAMS) as Params)["p1"] = "file:///android_asset/policy.html"
    }

    /**
     * Counts finish messages; each test expects at most one.
     */
    private fun finished() = gameMessages().count { it == "onSdkSplashFinished" }
    /**
     * The current density, compared before and after the policy dialog.
     */
    private fun dpi() = ProxyPool.getInstance().context.resources.configuration.densityDpi

    /**
     * findViewsWithText matches any text that contains the label, and 不同意 contains 同意, so only a
     * Button whose text equals the label is clicked.
     */
    private fun answerPolicy(label: String) {
        val views = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT)
        views.first { (it as Button).text == label }.performClick()
        settle()
    }

    @Test
    fun splashWaitsForTheGamesCloseAndTimesOut() {
        settings("us", 1)
        startActivity()
        // With area us, the policy result reaches the game right after start, with no policy
        // answer, while the splash dialog shows.
        assertTrue(gameMessages().contains("policyResult"))
        assertEquals(0, finished())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // the splash image's 2 s, then the 10 s that the SDK waits for the game's close
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, finished())
        // After the timeout the splash is gone, but the finish waits for the game's close, sent
        // here. That close gives one finish and a callUnity message with status 1.
        RoundTable.sendEventMaster("", "u3dCloseSplash")
        settle()
        assertEquals(1, finished())
        assertTrue(gameMessages().any { it.startsWith("callUnity") && it.contains("\"sdkSplashFinished\"") && it.contains("\"status\":\"1\"") })
    }

    @Test
    @Config(qualifiers = "land")
    fun closeBeforeSplashEndsWaitsForPolicyAndSplash_andDpiIsRestored() {
        settings("cn", 1)
        val before = dpi()
        startActivity()
        // For cn in landscape, the density is 60 lower while the policy dialog is up.
        assertEquals(before - 60, dpi())
        // An early close is kept: no finish comes until the policy is accepted and the 2 s splash
        // has run.
        RoundTable.sendEventMaster("", "u3dCloseSplash")
        settle()
        assertEquals(0, finished())
        answerPolicy("同意")
        assertEquals(before, dpi())
        assertTrue(gameMessages().contains("policyResult"))
        assertEquals(0, finished())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the splash image
        settle()
        assertEquals(1, finished())
    }

    @Test
    @Config(qualifiers = "land")
    fun loginAfterLogoutAsksForPolicyAgain_andOpenPolicyPageAnswers() {
        settings("cn", 0)
        val before = dpi()
        startActivity()
        answerPolicy("同意")
        // Logout then login asks for the policy again, which lowers the density again.
        RoundTable.sendEventMaster("{}", "init_plugins_lua")
        RoundTable.sendEventMaster("{}", "event_logout")
        RoundTable.sendEventMaster("{}", "event_login")
        settle()
        assertEquals(before - 60, dpi())
        answerPolicy("不同意")
        // Refusing shows this toast and stores logoutStatus 1; accepting on the next login stores
        // 0 again.
        assertEquals("需要您同意后，我们才可以为您提供服务~", ShadowToast.getTextOfLatestToast())
        assertEquals("a refusal restores the density too", before, dpi())
        assertEquals("1", splash.spTool()!!.getString("logoutStatus", ""))
        RoundTable.sendEventMaster("{}", "event_login")
        settle()
        answerPolicy("同意")
        assertEquals("0", splash.spTool()!!.getString("logoutStatus", ""))
        // The answer to the policy page is reported to the game, and a refusal gives status 0.
        RoundTable.sendEventMaster("{}", "doOpenPolicyPage")
        settle()
        answerPolicy("不同意")
        assertTrue(gameMessages().contains("onProxyToGame event_open_policy_page {\"status\":\"0\"}"))
    }
}
