package com.dratetor.event.task

/**
 * Where ThreadExecutors runs a task: UI on the main thread, BACKGROUND on a worker thread.
 */
enum class ThreadToken {
    UI,
    BACKGROUND
}
