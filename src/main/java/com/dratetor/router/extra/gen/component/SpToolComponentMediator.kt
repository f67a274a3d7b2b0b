/*
 * Holds one lazily built SP tool component. initSpToolComponent passes it to initComponent,
 * adjustComponent and initEvent in turn, so concurrent callers wait on the file's facade class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SpToolComponent

val spToolComponent: SpToolComponent by lazy {
    SpToolComponent()
}

@Synchronized
fun initSpToolComponent() {
    initComponent(spToolComponent, 0)
    adjustComponent(spToolComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        spToolComponent
    )
}
