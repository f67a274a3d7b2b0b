package com.bravivia.push.result

/**
 * Answer of a token binding: 0 when the push server accepted the token, the server's code when it
 * refused it, -1 when no push server could be reached.
 */
interface RegisterResult {
    fun result(code: Int)
}
