/*
 * Checks startup end to end. Starting the host activity registers the SDK's components, reads the
 * project settings and answers the game once the splash time has passed. Callbacks from both the
 * application and the activity reach every registered component.
 */
package com.dratetor.router

import android.app.Instrumentation
import android.os.Looper
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.SplashComponent
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import java.time.Duration

class StartUpTest : SdkTestBase() {

    @Test
    fun startRegistersComponentsReadsSettingsAndAnswersTheGame() {
        startActivity()
        assertNotNull(ComponentPool.getInstance().getComponent(SplashComponent::class.java.canonicalName!!))
        assertEquals("demo", ProxyPool.getInstance().projectInfo.appTitle)
        assertEquals("vng", RoundTable.getString("channelCode"))
        // An unknown key reads as an empty string.
        assertEquals("", RoundTable.getString("noSuchKey"))
        // The splash-finished message is held until the main looper has run two seconds past the
        // start.
        assertTrue(gameMessages().none { it.startsWith("onSdkSplashFinished") })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the splash image
        settle()
        assertTrue(gameMessages().any { it.startsWith("onSdkSplashFinished") })
    }

    /**
     * Records only the lifecycle callbacks it overrides, in the order they arrive.
     */
    class Recorder : ServiceComponent() {
        val calls = mutableListOf<String>()
        override fun onTrimMemory(level: Int) { calls += "trim$level" }
        override fun onPause() { calls += "pause" }
        override fun onStop() { calls += "stop" }
        override fun onDestroy() { calls += "destroy" }
    }

    @Test
    fun applicationAndActivityLifecycleReachEveryComponent() {
        val activity = startActivity()
        val recorder = Recorder()
        // Registered after the activity has started, so it hears only the callbacks that follow.
        com.dratetor.router.process.initComponent(recorder, 0)
        // An application-level trim reaches components as well as the activity callbacks do.
        RuntimeEnvironment.getApplication().onTrimMemory(20)
        Instrumentation().run {
            callActivityOnPause(activity); callActivityOnStop(activity); callActivityOnDestroy(activity)
        }
        assertEquals(listOf("trim20", "pause", "stop", "destroy"), recorder.calls)
        // every component heard the last callback (105 = onDestroy), the SDK's own included
        val active = ComponentHelper.activeComponents()
        assertTrue(active.size > 10)
        // Lists the title of any component whose last callback was not 105; an empty list means
        // every one of them heard it.
        assertEquals(emptyList<String>(), active.filter { it.currentEvent != 105 }.map { it.title })
    }
}
