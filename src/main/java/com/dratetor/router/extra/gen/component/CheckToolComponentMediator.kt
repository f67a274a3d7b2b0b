/*
 * Builds one CheckToolComponent on first use and registers three events, one for each device
 * check. None of these events takes a parameter, which the empty third field of each entry shows.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.CheckToolComponent

val checkToolComponent: CheckToolComponent by lazy {
    CheckToolComponent()
}

/**
 * by lazy is synchronized by default, so threads that call this at the same time still share one
 * instance.
 */
@Synchronized
fun initCheckToolComponent() {
    initComponent(checkToolComponent, 0)
    adjustComponent(checkToolComponent, "default", "")
    // The device checks answer the game's getString("checkIsRoot") etc. with "true" or "false".
    initEvent(
        "checkIsRoot;checkIsRoot;;0;DEFAULT;;`checkIsXposedExist;checkIsXposedExist;;0;DEFAULT;;`checkIsDebug;checkIsDebug;;0;DEFAULT;;",
        checkToolComponent
    )
}
