/*
 * Drives the init_plugins_lua event through RoundTable and checks what reaches the game as
 * v2_sdk_init_finish messages. The first call carries the game's params. The test waits for the
 * finish message and for the channel component's init flag. Later calls, made with three plugins
 * set in the project info, count finish messages after each settle to show how callbacks are
 * grouped into rounds.
 */
package sdk.oldproxy

import com.alibaba.fastjson.JSON
import com.dratetor.router.core.Util
import com.dratetor.router.pool.ProxyPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sdk.roundtable.RoundTable

class InitPluginsLuaTest : OldProxyTestBase() {

    @Test
    fun firstCallInitsTheChannelThenEachPluginRoundTellsTheGameAgain() {
        startActivity()
        RoundTable.sendEventMaster("""{"gameKey":"g1"}""", "init_plugins_lua")
        until("init") { game("v2_sdk_init_finish").isNotEmpty() }
        // the channel's settings params merged with the game's
        val first = JSON.parseObject(game("v2_sdk_init_finish").single().substringAfter("v2_sdk_init_finish "))
        assertEquals(listOf("g1", "0"), listOf(first["gameKey"], first["is_use_https"]))
        assertTrue(Util.channelComponent!!.isInit)

        // with three plugins, every third later callback finishes a round; the channel is not inited again
        ProxyPool.instance.projectInfo.currentPlugins = arrayOf("a", "b", "c")
        val counts = (1..6).map {
            RoundTable.sendEventMaster("{}", "init_plugins_lua")
            settle()
            game("v2_sdk_init_finish").size
        }
        // Traced from the first call's one message: loop calls 3 and 6 each add a finish, so the
        // running count reads 1,1,2,2,2,3. The last message carries "{}", the empty params of the
        // later calls.
        assertEquals(listOf(1, 1, 2, 2, 2, 3), counts)
        assertEquals("onProxyToGame v2_sdk_init_finish {}", game("v2_sdk_init_finish").last())
    }
}
