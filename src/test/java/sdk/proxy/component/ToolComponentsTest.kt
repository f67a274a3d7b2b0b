/*
 * Exercises the SDK's tool components through RoundTable keys and the component pool: device
 * checks, splash parameter reporting, disk space, domain choice and the engine bridge. Several
 * tests change live state between two reads of one key, and the flip in the answer shows that key
 * is computed on each read. Traffic is caught either by an okhttp interceptor on HttpUtility or by
 * a LocalServer that a component's url param points at. FailingStatFs and CrashingEngine supply
 * the failing calls.
 */
package sdk.proxy.component

import android.content.pm.ApplicationInfo
import android.os.Environment
import android.os.StatFs
import com.alibaba.fastjson.JSON
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.Params
import com.friendtimes.http.HttpUtility
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemProperties
import sdk.proxy.protocol.DiskToolProtocol
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import vng.com.gtsdk.LocalServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Storage that can't be read: StatFs throws as the platform's does when statvfs fails. */
@Implements(StatFs::class)
class FailingStatFs {
    @Implementation
    protected fun __constructor__(path: String): Unit = throw IllegalArgumentException("statvfs $path")
}

object CrashingEngine {
    @JvmStatic fun crash(): Unit = throw IllegalStateException("engine crashed")
}

class ToolComponentsTest : SdkTestBase() {
    private val disk get() = ComponentPool.getInstance().getComponent(DiskToolProtocol::class.java.name) as DiskToolProtocol

    @Test
    fun gameReadsDeviceChecks_rootFallsBackToTheSuScan() {
        startActivity()
        // With ro.secure set to "0", checkIsRoot answers true, even though nothing else about the
        // device changes between the two reads.
        ShadowSystemProperties.override("ro.secure", "1")
        assertEquals("false", RoundTable.getString("checkIsRoot"))
        ShadowSystemProperties.override("ro.secure", "0")
        assertEquals("true", RoundTable.getString("checkIsRoot"))
        assertEquals("false", RoundTable.getString("checkIsXposedExist"))
        assertEquals("false", RoundTable.getString("checkIsDebug"))
        ProxyPool.getInstance().context.applicationInfo.flags = ApplicationInfo.FLAG_DEBUGGABLE
        assertEquals("true", RoundTable.getString("checkIsDebug"))
    }

    @Test
    fun splashParamsAreReportedAfterInitInPreStatus() {
        // A blocking queue, because the interceptor runs on okhttp threads while the test thread
        // waits in poll.
        val sent = LinkedBlockingQueue<String>()
        HttpUtility.getInstance().addInterceptor { chain ->
            val request = chain.request()
            // Only componentParams requests are recorded, with their body copied through an okio
            // Buffer. Every request, recorded or not, gets 200 and "{}", so nothing reaches the
            // network.
            if (request.url().encodedPath().endsWith("componentParams")) sent.add(Buffer().also { request.body()!!.writeTo(it) }.readUtf8())
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(null, "{}")).build()
        }
        ProxyPool.getInstance().isPreStatus = true
        (ComponentPool.getInstance().getComponent(SplashComponent::class.java.name) as SplashComponent)
            .getParam(Common.COMPONENT_PARAMS).let { (it as Params)["p2"] = "https://pre.policy" }
        startActivity()
        RoundTable.sendEventMaster("{}", "init_plugins_lua")
        settle()
        val body = JSON.parseObject(sent.poll(10, TimeUnit.SECONDS))
        assertEquals("闪屏插件", body.getString("plugName"))
        assertEquals("demo", body.getString("appTitle"))
        // The value set under p2 comes back inside the nested params JSON string, under a
        // different key.
        assertEquals("https://pre.policy", JSON.parseObject(body.getString("params")).getString("预发布地址"))
        assertTrue(body.getLong("startTime") > 0)
    }

    @Test
    fun diskSpaceInMegabytes() {
        // Robolectric's StatFs shadow uses 4096-byte blocks. 1,000,000 blocks are 4,096,000,000
        // bytes, which is 3906 MB after dividing by 1024 twice and truncating. The 256,000
        // available blocks give exactly 1000 MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 300_000, 256_000)
        assertEquals(3906, disk.totalSpace(false))
        assertEquals(1000, disk.availableSpace(false))
        // Busy space is the total minus the free count, not the available count: 3906.25 MB minus
        // 300,000 free blocks (1171.875 MB) is 2734.375, truncated to 2734.
        assertEquals(2734, disk.busySpace(false))
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 300_000, 256_000)
        // The sd keys read external storage, so the same stats are registered there and give the
        // same megabyte figures.
        assertEquals(listOf("3906", "1000"), listOf(RoundTable.getString("sdTotalSize"), RoundTable.getString("sdAvailableSize")))
    }

    @Test
    @Config(shadows = [FailingStatFs::class])
    fun diskSpaceOnAFailingStatFs() {
        // With StatFs throwing, all three queries answer 100000 instead of letting the exception
        // out.
        assertEquals(100000, disk.totalSpace(true))
        assertEquals(100000, disk.availableSpace(true))
        assertEquals(100000, disk.busySpace(true))
    }

    @Test
    fun universalPicksSitDomainOnlyInPreStatus() {
        val info = ProxyPool.getInstance().projectInfo
        val universal = ComponentPool.getInstance().getComponent(UniversalComponentProtocol::class.java.name) as UniversalComponentProtocol
        info.sitDomain = "127.0.0.1:18081"
        ProxyPool.getInstance().isPreStatus = false
        assertEquals(info.proDomain, universal.domain)
        ProxyPool.getInstance().isPreStatus = true
        assertEquals("127.0.0.1:18081", universal.domain)
        // An empty sit domain falls back to the production domain, even in pre status.
        info.sitDomain = ""
        assertEquals(info.proDomain, universal.domain)
    }

    @Test
    fun engineBridgeSkipsAMissingMethodAndReportsAnEngineException() {
        val server = LocalServer()
        pointAt(NktProtocol::class.java, server, "/error")
        val tool = ToolHelper.gameProxyTool()!!
        // A name with no matching bridge method returns without throwing.
        tool.onProxyToEngine("noSuchBridgeMethod")
        tool.onProxyToEngine(CrashingEngine::class.java.name, "crash", arrayOf())
        until("the report") { server.requests.isNotEmpty() }
        // The pause gives any later report time to arrive, so single() also proves that the
        // missing method produced no report of its own.
        Thread.sleep(200)
        assertTrue(server.requests.single().second["message"]!!.contains("engine crashed"))
    }
}
