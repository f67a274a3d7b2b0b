/*
 * Walks one code-push patch through install, a repeated offer and removal, using CodePushTestBase
 * to serve the encrypted zip and wait on events sent to JS. A forced patch (mod 1) replaces the
 * React instance manager, moves bundle lookups to the patch folder and records the patch in
 * package.json. The same patch code then causes no download. A newer code with an empty url
 * deletes the CodePush folder and returns lookups to the assets.
 */
package sdk.proxy.component

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import sdk.roundtable.RoundTable

class CodePushComponentTest : CodePushTestBase() {

    @Test
    fun forcedUpdateDownloadsDecryptsInstallsAndRestartsBundles() {
        // Before any patch, bundles resolve inside the app's assets.
        assertEquals(assetIndex, bundlePath("index"))
        val oldManager = reactManager()
        // Five bundles is the full set. resendEvents holds one entry with eventName and one with
        // key, which come back as sendEvent and setValue.
        update(encrypted(zip(5)), "patchCode" to "25", "mod" to "1",
            "resendEvents" to "[{\"eventName\":\"again\"},{\"key\":\"x\"}]", done = ::restarted)

        // JS hears the events sent before the restart again, then is asked to init again
        assertEquals(listOf("sendEvent {\"eventName\":\"again\"}", "setValue {\"key\":\"x\"}", "sendEvent {\"eventName\":\"doInitAgain\"}"), events())
        val dir = File(files(), "CodePush/CodePushBundles/DEMO_25")
        assertEquals(setOf("basic.bundle", "index.bundle", "dratetorCodepush.bundle", "channel.bundle", "extra.bundle", "drawable-mdpi"), dir.list()!!.toSet())
        // Only the DEMO_25 folder, named from nativeCode and the patch code, stays under
        // CodePushBundles.
        assertEquals("downloaded and decrypted files are removed", listOf("DEMO_25"), dir.parentFile!!.list()!!.toList())
        val manager = reactManager()
        assertNotSame(oldManager, manager)
        // The new manager loads basic, then dratetorCodepush, from the patch folder and starts
        // only the latter.
        assertEquals(listOf("basic", "dratetorCodepush").map { File(dir, "$it.bundle").absolutePath }, manager.loadedScripts)
        assertEquals(listOf("dratetorCodepush"), manager.startedApplications)
        assertEquals(File(dir, "index.bundle").absolutePath, bundlePath("index"))
        assertEquals("25", RoundTable.getString("getPatchVersionCode"))
        assertEquals(listOf("25", "1", "1"), packageJson()!!.let { listOf(it["patchCode"], it["updateMode"], it["isCurrentBundleLoad"]) })

        // the same patch again is not fetched
        update(null, "patchCode" to "25", "mod" to "1")
        // The server still has one request, and the only event sent is the init success.
        assertEquals(1, server.requestCount)
        assertEquals(listOf(initSuccess), events())

        // patch info without a url removes the installed patch
        update(null, "patchCode" to "26", "mod" to "1", "patchUrl" to "")
        assertFalse(File(files(), "CodePush").exists())
        assertEquals(assetIndex, bundlePath("index"))
        // Removal does not restart, so the same manager stays.
        assertSame(manager, reactManager())
    }
}
