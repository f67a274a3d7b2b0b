package com.dratetor.router.pool

import com.dratetor.router.component.BaseComponent
import kotlinx.coroutines.runBlocking

/**
 * The global filter of ProxyPool: decides which components take part in lifecycle and event
 * dispatch. Kotlin, so that setGlobalFilter takes a suspend predicate.
 */
abstract class GlobalFilterPool {
    @Volatile
    private var globalFilter: (suspend (BaseComponent<*>) -> Boolean)? = null

    fun setGlobalFilter(filter: suspend (BaseComponent<*>) -> Boolean) {
        globalFilter = filter
    }

    /** The filter's answer for component; its status when no filter is set. */
    fun accept(component: BaseComponent<*>): Boolean {
        val filter = globalFilter ?: return component.status
        return runBlocking { filter(component) }
    }
}
