package com.dratetor.event

import com.dratetor.event.function.observer.Observer
import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource

/**
 * Connects an ObserverSource to an Observer: subscribe runs the source on the calling thread and
 * hands its emissions on; an exception of the source becomes onError.
 */
class Observable<T> private constructor(private val source: ObserverSource<T>) {
    companion object {
        @JvmStatic
        fun <T> create(source: ObserverSource<T>): Observable<T> = Observable(source)
    }

    fun subscribe(observer: Observer<T>) {
        val emitter = object : ObserverEmitter<T> {
            @Volatile
            private var done = false

            override fun onNext(t: T) {
                if (!done) observer.onNext(t)
            }

            override fun onError(throwable: Throwable) {
                if (done) return
                done = true
                observer.onError(throwable)
            }

            override fun onComplete() {
                if (done) return
                done = true
                observer.onComplete()
            }
        }
        try {
            source.subscribe(emitter)
        } catch (t: Throwable) {
            emitter.onError(t)
        }
    }
}
