package sdk.proxy.component

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CodePushFailureTest : CodePushTestBase() {

    @Test
    fun badCrcOrTooFewBundlesInstallNothing() {
        val manager = reactManager()
        val patch = encrypted(zip(5))
        update(patch, "patchCode" to "2", "mod" to "1", "crc" to crc(patch) + "0")
        assertEquals("a bad CRC is not fetched again", 1, server.requestCount)

        update(encrypted(zip(4)), "patchCode" to "3", "mod" to "1")
        assertNull(packageJson())
        assertSame(manager, reactManager())
        assertEquals(assetIndex, bundlePath("index"))
    }
}
