package vng.com.gtsdk

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/** The game's, billing and push servers on 127.0.0.1: answers by path ending (else {"code":"0"}), keeps each request's path and form. */
class LocalServer : Dispatcher() {
    /**
     * Insertion order decides which key wins when several keys end the path. Answering an existing
     * key again replaces its response but keeps its place.
     */
    val answers = LinkedHashMap<String, MockResponse>()
    val requests = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()
    /**
     * Port 0 lets the system choose a free port, which host then reports.
     */
    val server = MockWebServer().also { it.dispatcher = this; it.start(InetAddress.getByName("127.0.0.1"), 0) }
    val host = "127.0.0.1:${server.port}"

    fun answer(pathEnd: String, body: String, code: Int = 200) = answers.put(pathEnd, MockResponse().setResponseCode(code).setBody(body))

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.path.orEmpty().substringBefore('?')
        // Pieces without "=" are dropped, and a repeated name keeps its last value.
        val form = request.body.readUtf8().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        requests += path to form
        return synchronized(answers) { answers.entries.firstOrNull { path.endsWith(it.key) }?.value } ?: MockResponse().setBody("""{"code":"0"}""")
    }

    fun paths() = requests.map { it.first }
    /**
     * Returns the form of the latest matching request, and throws if no request matched.
     */
    fun form(pathEnd: String) = requests.last { it.first.endsWith(pathEnd) }.second
}
