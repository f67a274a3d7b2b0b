/*
 * Checks that a game sending event_logout right after start, with no plugin init, still hears
 * event_logout_finish.
 */
package com.dratetor.react.component

import org.junit.Test
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase

class LogoutBeforeInitTest : SdkTestBase() {

    @Test
    fun gameThatLogsOutBeforeInitHearsTheLogoutFinish() {
        startActivity()
        RoundTable.sendEventMaster("{}", "event_logout")
        until("logout") { gameMessages().any { it.startsWith("onProxyToGame event_logout_finish") } }
    }
}
