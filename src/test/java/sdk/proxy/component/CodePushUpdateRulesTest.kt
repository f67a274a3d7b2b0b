package sdk.proxy.component

import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import sdk.roundtable.RoundTable

class CodePushUpdateRulesTest : CodePushTestBase() {

    @Test
    fun modAndLastForceVersionDecideWhetherAndHowToUpdate() {
        val manager = reactManager()
        // neither rule given, or no patch code: nothing to fetch
        update(null, "patchCode" to "3")
        update(null, "patchCode" to "", "mod" to "1")
        assertEquals(0, server.requestCount)

        // mod "0": optional, installed for the next start while the running bundles stay
        update(encrypted(zip(5)), "patchCode" to "5", "mod" to "0")
        assertEquals(listOf("5", "0"), packageJson()!!.let { listOf(it["patchCode"], it["updateMode"]) })
        assertSame(manager, reactManager())
        assertEquals("", RoundTable.getString("getPatchVersionCode"))

        // with no patch running, a patch up to lastForceVersion is forced
        update(encrypted(zip(5)), "patchCode" to "6", "lastForceVersion" to "6", done = ::restarted)
        assertEquals("6", RoundTable.getString("getPatchVersionCode"))

        // running patch at or above lastForceVersion and the offered one: no update
        update(null, "patchCode" to "6", "lastForceVersion" to "5")
        assertEquals(2, server.requestCount)

        // a newer patch is fetched; a missing one is tried twice, then given up
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setResponseCode(404))
        update(null, "patchCode" to "8", "lastForceVersion" to "5")
        assertEquals(4, server.requestCount)
        assertEquals("6", RoundTable.getString("getPatchVersionCode"))
    }
}
