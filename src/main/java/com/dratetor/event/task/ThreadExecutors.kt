package com.dratetor.event.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadExecutors {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val background: ExecutorService by lazy {
        Executors.newCachedThreadPool { r -> Thread(r, "sdk-background").also { it.isDaemon = true } }
    }

    /** Runs task on the thread token names; on UI at once when already on the main thread, else posted in order. */
    @JvmStatic
    fun run(task: Runnable, token: ThreadToken) {
        when (token) {
            ThreadToken.UI -> if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
            ThreadToken.BACKGROUND -> background.execute(task)
        }
    }
}
