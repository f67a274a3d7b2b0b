package com.dratetor.event.task

/**
 * A task for ThreadExecutors: run() calls execute().
 */
interface ExecRunnable : Runnable {
    fun execute()

    override fun run() {
        execute()
    }
}
