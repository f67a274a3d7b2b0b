package com.dratetor.event.function.observer

/**
 * The work behind an Observable: emits its results (now or later, from any thread) to the emitter.
 */
abstract class ObserverSource<T> {
    abstract fun subscribe(observerEmitter: ObserverEmitter<T>)
}
