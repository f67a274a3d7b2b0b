package sdk.proxy.component

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.extra.gen.component.codePushComponent
import com.dratetor.router.extra.gen.component.rnComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.pool.ProxyPool
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdktest.SdkTestBase

/**
 * Code push as the RN side drives it: the host app started, then the "update" event with the
 * patch info the patch server gave, the patch served from 127.0.0.1. The SDK's singletons keep
 * the first started app, so each class holds one test.
 */
abstract class CodePushTestBase : SdkTestBase() {

    protected val server = MockWebServer()
    protected val initSuccess = "codePushEvent {\"eventName\":\"sendInitSuccessEvent\"}"
    protected val assetIndex = "assets://dratetor/bundles/index.bundle"

    @Before
    fun startApp() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        startActivity()
        ProxyPool.getInstance().projectInfo.nativeCode = "DEMO"
    }

    @After
    fun stopServer() = server.shutdown()

    protected fun files(): File = RuntimeEnvironment.getApplication().filesDir

    protected fun events() = DeviceEventManagerModule.getEmittedEvents().map { it.toString() }

    protected fun reactManager() = rnComponent.getReactInstanceManager()

    protected fun bundlePath(name: String) = codePushComponent.getJsBundleFile(name)

    /** The patch zip: [bundles] .bundle files and a drawable folder. */
    protected fun zip(bundles: Int): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            listOf("basic", "index", "dratetorCodepush", "channel", "extra").take(bundles).forEach {
                z.putNextEntry(ZipEntry("$it.bundle")); z.write("var $it = 1;".toByteArray())
            }
            z.putNextEntry(ZipEntry("drawable-mdpi/icon.png")); z.write(1)
        }
        return out.toByteArray()
    }

    /** Without a basic bundle in the assets the server sends the whole zip, AES-encrypted with MD5(appKey). */
    protected fun encrypted(bytes: ByteArray): ByteArray {
        val key = MessageDigest.getInstance("MD5").digest(ProxyPool.getInstance().projectInfo.appKey.toByteArray())
        return Cipher.getInstance("AES").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }.doFinal(bytes)
    }

    protected fun crc(bytes: ByteArray) = CRC32().apply { update(bytes) }.value.toString(16)

    /** Serves [body] (with its CRC), sends the update event and waits until [done] holds for the events sent to JS since. */
    protected fun update(body: ByteArray?, vararg info: Pair<String, String>, done: (List<String>) -> Boolean = { initSuccess in it }) {
        DeviceEventManagerModule.clearEmittedEvents()
        body?.let { server.enqueue(MockResponse().setBody(Buffer().write(it))) }
        val json = JSONObject()
        json["patchUrl"] = server.url("/patch").toString()
        if (body != null) json["crc"] = crc(body)
        info.forEach { json[it.first] = it.second }
        ComponentEventHelper.eventHandler("update", json.toJSONString())
        var waited = 0
        while (!done(events()) && waited++ < 400) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("events: ${events()}", done(events()))
    }

    protected fun restarted(events: List<String>) = events.any { it.contains("doInitAgain") }

    protected fun packageJson() = File(files(), "CodePush/package.json").takeIf { it.exists() }?.let { JSON.parseObject(it.readText()) }
}
