package com.dratetor.session

import android.os.Handler
import android.os.Looper
import com.dratetor.router.core.Util

/**
 * Runs the game's calls one after another, in the order enqueued, on the main thread (the SDK's
 * lifecycle and dialogs need it). A failing call is reported and the next one still runs.
 */
class Dispatcher {
    private val handler = Handler(Looper.getMainLooper())

    @Throws(InterruptedException::class)
    fun enqueue(call: Call) {
        handler.post {
            try {
                call.execute()
            } catch (t: Throwable) {
                Util.toastError()
                Util.sendErrorMessageWithNkt(t)
            }
        }
    }
}
