package com.dratetor.router

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import sdk.proxy.component.SplashComponent
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase

class StartUpTest : SdkTestBase() {

    @Test
    fun startRegistersComponentsReadsSettingsAndAnswersTheGame() {
        startActivity()
        assertNotNull(ComponentPool.getInstance().getComponent(SplashComponent::class.java.canonicalName!!))
        assertEquals("demo", ProxyPool.getInstance().projectInfo.appTitle)
        assertEquals("vng", RoundTable.getString("channelCode"))
        assertEquals("", RoundTable.getString("noSuchKey"))
        assertTrue(gameMessages().any { it.startsWith("onSdkSplashFinished") })
    }
}
