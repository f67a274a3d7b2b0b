/*
 * Holds one lazily built string tool component. initStringToolComponent passes it to
 * initComponent, adjustComponent and initEvent in that order, under a lock on this file's facade
 * class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.StringToolComponent

val stringToolComponent: StringToolComponent by lazy {
    StringToolComponent()
}

@Synchronized
fun initStringToolComponent() {
    initComponent(stringToolComponent, 0)
    adjustComponent(stringToolComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        stringToolComponent
    )
}
