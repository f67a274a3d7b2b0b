package com.dratetor.event.function.observer

/**
 * Receives what an ObserverSource emits.
 */
interface Observer<T> {
    fun onNext(t: T)

    fun onError(throwable: Throwable)

    fun onComplete()
}
