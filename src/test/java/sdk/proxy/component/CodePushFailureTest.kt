/*
 * Checks that broken patches leave the running bundles alone. A patch whose CRC does not match,
 * and a zip with four bundles instead of five, leave no package.json, the same React manager and
 * the asset paths. The test then puts a four-bundle basicBundle.zip into the assets and shows that
 * attachBaseContext throws on two starts in a row.
 */
package sdk.proxy.component

import android.content.res.AssetManager
import com.dratetor.router.extra.gen.component.codePushComponent
import com.dratetor.router.pool.ProxyPool
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class CodePushFailureTest : CodePushTestBase() {

    @Test
    fun badCrcOrTooFewBundlesInstallNothing() {
        val manager = reactManager()
        val patch = encrypted(zip(5))
        // Appending a digit makes the given CRC differ from the served bytes' CRC.
        update(patch, "patchCode" to "2", "mod" to "1", "crc" to crc(patch) + "0")
        assertEquals("a bad CRC is not fetched again", 1, server.requestCount)

        update(encrypted(zip(4)), "patchCode" to "3", "mod" to "1")
        assertNull(packageJson())
        assertSame(manager, reactManager())
        assertEquals(assetIndex, bundlePath("index"))

        // a basic bundle in the assets that unzips to too few bundles fails this start and the next
        val apk = File(files(), "basic.apk")
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("assets/dratetor/basicBundle.zip")); it.write(zip(4)) }
        // Adds the zip as an extra asset path by reflection on AssetManager.addAssetPath, so the
        // assets hold dratetor/basicBundle.zip.
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(ProxyPool.getInstance().context.assets, apk.path)
        // Repeated to show a second start fails the same way, with the bundle count in the
        // message.
        repeat(2) {
            val failure = assertThrows(Exception::class.java) { codePushComponent.attachBaseContext(RuntimeEnvironment.getApplication()) }
            assertTrue(failure.message!!.contains("bundleCount = 4"))
        }
    }
}
