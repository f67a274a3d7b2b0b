package sdk.proxy.component

import android.os.Looper
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.dratetor.router.extra.gen.component.rnComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.pool.ProxyPool
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase

/** Code push as the RN side drives it: the "update" event with the server's patch info. */
class CodePushComponentTest : SdkTestBase() {

    private val server = MockWebServer()
    private val initSuccess = "codePushEvent {\"eventName\":\"sendInitSuccessEvent\"}"

    @Before
    fun start() {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        startActivity()
        ProxyPool.getInstance().projectInfo.nativeCode = "DEMO"
        DeviceEventManagerModule.clearEmittedEvents()
    }

    @After
    fun stop() = server.shutdown()

    private fun files() = RuntimeEnvironment.getApplication().filesDir

    private fun events() = DeviceEventManagerModule.getEmittedEvents().map { it.toString() }

    /** The unpacked patch: [bundles] .bundle files and a drawable folder. */
    private fun zip(bundles: Int, tag: String = "new"): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            listOf("basic", "index", "dratetorCodepush", "channel", "extra").take(bundles).forEach {
                z.putNextEntry(ZipEntry("$it.bundle")); z.write("var $it = '$tag';".toByteArray())
            }
            z.putNextEntry(ZipEntry("drawable-mdpi/icon.png")); z.write(tag.toByteArray())
        }
        return out.toByteArray()
    }

    /** The whole zip encrypted as the server sends it when there is no basic bundle: AES, key MD5(appKey). */
    private fun encrypted(bytes: ByteArray): ByteArray {
        val key = MessageDigest.getInstance("MD5").digest(ProxyPool.getInstance().projectInfo.appKey.toByteArray())
        return Cipher.getInstance("AES").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }.doFinal(bytes)
    }

    private fun crc(bytes: ByteArray) = CRC32().apply { update(bytes) }.value.toString(16)

    /** Serves [body] and sends the update event; waits until [done] holds for the events sent to JS. */
    private fun update(body: ByteArray?, vararg info: Pair<String, String>, done: (List<String>) -> Boolean = { initSuccess in it }) {
        DeviceEventManagerModule.clearEmittedEvents()
        body?.let { server.enqueue(MockResponse().setBody(Buffer().write(it))) }
        val json = JSONObject()
        json["patchUrl"] = server.url("/patch").toString()
        if (body != null) json["crc"] = crc(body)
        info.forEach { json[it.first] = it.second }
        ComponentEventHelper.eventHandler("update", json.toJSONString())
        var waited = 0
        while (!done(events()) && waited++ < 200) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("events: ${events()}", done(events()))
    }

    private fun packageJson() = File(files(), "CodePush/package.json").let { if (it.exists()) JSON.parseObject(it.readText()) else null }

    @Test
    fun forcedUpdateDownloadsDecryptsInstallsAndRestartsBundles() {
        assertEquals("assets://dratetor/bundles/index.bundle", codePushComponent().getJsBundleFile("index"))
        val oldManager = rnComponent.getReactInstanceManager()
        update(encrypted(zip(5)), "patchCode" to "25", "mod" to "1",
            "resendEvents" to "[{\"eventName\":\"again\"},{\"key\":\"x\"}]") { it.any { e -> e.contains("doInitAgain") } }

        // JS hears the events it sent before the restart again, then is asked to init again
        assertEquals(listOf("sendEvent {\"eventName\":\"again\"}", "setValue {\"key\":\"x\"}", "sendEvent {\"eventName\":\"doInitAgain\"}"), events())
        val dir = File(files(), "CodePush/CodePushBundles/DEMO_25")
        assertEquals(setOf("basic.bundle", "index.bundle", "dratetorCodepush.bundle", "channel.bundle", "extra.bundle", "drawable-mdpi"), dir.list()!!.toSet())
        assertEquals("only the unpacked patch is kept", listOf("DEMO_25"), dir.parentFile!!.list()!!.toList())
        val manager = rnComponent.getReactInstanceManager()
        assertNotSame(oldManager, manager)
        assertEquals(listOf("basic", "dratetorCodepush").map { File(dir, "$it.bundle").absolutePath }, manager.loadedScripts)
        assertEquals(listOf("dratetorCodepush"), manager.startedApplications)
        assertEquals(File(dir, "index.bundle").absolutePath, codePushComponent().getJsBundleFile("index"))
        assertEquals("25", RoundTable.getString("getPatchVersionCode"))
        val saved = packageJson()!!
        assertEquals(listOf("25", "1", "1"), listOf(saved["patchCode"], saved["updateMode"], saved["isCurrentBundleLoad"]))

        // the same patch again is not downloaded
        update(null, "patchCode" to "25", "mod" to "1")
        assertEquals(1, server.requestCount)
        assertEquals(listOf(initSuccess), events())

        // a patch without url removes the installed one
        update(null, "patchCode" to "26", "mod" to "1", "patchUrl" to "")
        assertFalse(File(files(), "CodePush").exists())
        assertSame(manager, rnComponent.getReactInstanceManager())
    }

    @Test
    fun modAndLastForceVersionDecideWhetherAndHowToUpdate() {
        System.out.println("PROBE local=" + RoundTable.getString("getPatchVersionCode") + " files=" + File(files(), "CodePush").list()?.toList())
        val manager = rnComponent.getReactInstanceManager()
        // neither rule given, or no patch: nothing to fetch
        update(null, "patchCode" to "3")
        update(null, "patchCode" to "", "mod" to "1")
        assertEquals(0, server.requestCount)
        // mod "0": optional, installed for the next start while the running bundles stay
        update(encrypted(zip(5)), "patchCode" to "5", "mod" to "0")
        assertEquals(listOf("5", "0"), packageJson()!!.let { listOf(it["patchCode"], it["updateMode"]) })
        assertSame(manager, rnComponent.getReactInstanceManager())
        assertEquals("", RoundTable.getString("getPatchVersionCode"))
        // first patch up to lastForceVersion: forced
        update(encrypted(zip(5)), "patchCode" to "6", "lastForceVersion" to "6") { it.any { e -> e.contains("doInitAgain") } }
        assertEquals("6", RoundTable.getString("getPatchVersionCode"))
        // local patch at or above both lastForceVersion and the patch: no update
        update(null, "patchCode" to "6", "lastForceVersion" to "5")
        assertEquals(2, server.requestCount)
        // a newer patch above lastForceVersion is fetched; a missing one is tried twice, then given up
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setResponseCode(404))
        update(null, "patchCode" to "8", "lastForceVersion" to "5")
        assertEquals(4, server.requestCount)
        assertEquals("6", RoundTable.getString("getPatchVersionCode"))
    }

    @Test
    fun badCrcOrTooFewBundlesInstallNothing() {
        System.out.println("PROBE local=" + RoundTable.getString("getPatchVersionCode") + " files=" + File(files(), "CodePush").list()?.toList())
        val manager = rnComponent.getReactInstanceManager()
        val patch = encrypted(zip(5))
        update(patch, "patchCode" to "2", "mod" to "1", "crc" to crc(patch) + "0")
        assertEquals("a bad CRC is not fetched again", 1, server.requestCount)
        update(encrypted(zip(4)), "patchCode" to "3", "mod" to "1")
        assertEquals(null, packageJson())
        assertSame(manager, rnComponent.getReactInstanceManager())
        assertEquals("assets://dratetor/bundles/index.bundle", codePushComponent().getJsBundleFile("index"))
    }

    private fun codePushComponent() = com.dratetor.router.extra.gen.component.codePushComponent
}
