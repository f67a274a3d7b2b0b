/*
 * Answers the game's HTTP requests on a local MockWebServer. Each request's form body is decoded
 * and logged, and the reply is chosen by the end of the path: login echoes the account,
 * createOrder hands out numbered order ids, and every other path gets the bare success code "0".
 * The caller owns the returned server and must shut it down.
 */
package host

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicInteger

/**
 * Plain stand-in for the game's servers on this machine (127.0.0.1:18080, the domain that the
 * example's settings and calls name): the account server's login.do, createOrder.do and
 * support.do, the push server's register, and anything else answered with code "0".
 */
object GameServer {
    const val PORT = 18080
    /**
     * Order numbers live in the object, not in one server, so they keep counting across starts;
     * the counter is atomic because dispatch runs on the server's own threads.
     */
    private val orders = AtomicInteger()

    fun start(): MockWebServer {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val form = parseForm(request.body.readUtf8())
                // The query string is cut off first, so "/login.do?v=1" still matches
                // endsWith("login.do").
                val path = request.path.orEmpty().substringBefore('?')
                println("[server] ${request.method} $path $form")
                val body = when {
                    path.endsWith("login.do") -> {
                        // When passport is missing or empty the uid is echoed instead, e.g. a form
                        // with only uid=42 gets passport "42".
                        val passport = form["passport"].orEmpty().ifEmpty { form["uid"].orEmpty() }
                        """{"code":"0","msg":"","obj":{"passport":"$passport","designatedAccount":"","token":"${form["token"].orEmpty()}"}}"""
                    }
                    // The first order is "order-1", the next "order-2", and so on.
                    path.endsWith("createOrder.do") -> """{"code":"0","msg":"","obj":"order-${orders.incrementAndGet()}"}"""
                    else -> """{"code":"0","msg":""}"""
                }
                return MockResponse().setBody(body)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), PORT)
        return server
    }

    private fun parseForm(body: String): Map<String, String> =
        body.split('&').filter { it.contains('=') }.associate {
            // Pieces without '=' are dropped and the value is everything after the first '=', so
            // "a=1&b&c=x%3Dy" gives {a=1, c=x=y}; on duplicate keys the last one wins, and
            // URLDecoder turns '+' into a space.
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
}
