package sdk.oldproxy

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** The game's server on 127.0.0.1 (answers set per path ending), handed to the SDK by the game's init_lua_proxy call. */
abstract class OldProxyTestBase : SdkTestBase() {
    /**
     * Maps a path ending to a status and body; concurrent because the server dispatches on its own
     * thread while tests write.
     */
    private val answers = ConcurrentHashMap<String, Pair<Int, String>>()
    protected val server = MockWebServer()
    protected val host get() = "127.0.0.1:${server.port}"

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.orEmpty().substringBefore('?')
                // The query string is cut off first. The first entry whose key ends the path wins,
                // so with several matching keys the map's iteration order decides. No match gives
                // 404 with an empty body.
                val (code, body) = answers.entries.firstOrNull { path.endsWith(it.key) }?.value ?: (404 to "")
                return MockResponse().setResponseCode(code).setBody(body)
            }
        }
        // Port 0 takes any free port, which host reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun stopServer() = server.shutdown()

    protected fun answer(path: String, body: String, code: Int = 200) {
        answers[path] = code to body
    }

    protected fun initLuaProxy() {
        // The array passes host twice; settle lets the SDK handle the event before the test goes
        // on.
        RoundTable.sendEventMaster("""["$host","$host","","","","dev-1","mac-1","model-1","1.0","vng"]""", "init_lua_proxy")
        settle()
    }

    /** The next request the server got: its path and form. */
    protected fun nextRequest(): Pair<String, Map<String, String>> {
        val request = server.takeRequest(10, TimeUnit.SECONDS) ?: throw AssertionError("no request")
        // Reads the body as a URL-encoded form. Pieces without '=' are dropped, and a repeated key
        // keeps its last value because associate overwrites.
        val form = request.body.readUtf8().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        return request.path.orEmpty().substringBefore('?') to form
    }

    /**
     * The trailing space after the event name keeps it from matching a longer event name that
     * begins with it.
     */
    protected fun game(event: String) = gameMessages().filter { it.startsWith("onProxyToGame $event ") }
}
