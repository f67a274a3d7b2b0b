package com.dratetor.session

/**
 * One call of the game queued on the Dispatcher.
 */
abstract class Call {
    @Throws(InterruptedException::class)
    abstract fun execute()
}
