package com.dratetor.router.listener

import okhttp3.Call
import okhttp3.Response

/**
 * Answer of a request to the game's server (login.do, createOrder.do, support.do).
 */
interface RequestListener {
    fun onSuccess(response: String)

    /** The request did not get an answer. */
    fun onFailure(call: Call, e: Exception)

    /** The server answered with an error status. */
    fun onFailure(response: Response, e: Exception)
}
