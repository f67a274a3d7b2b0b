package com.dratetor.event.function.observer

/**
 * Hands values of an ObserverSource to its observer; nothing passes after onError or onComplete.
 */
interface ObserverEmitter<T> {
    fun onNext(t: T)

    fun onError(throwable: Throwable)

    fun onComplete()
}
