/*
 * Holds one lazily built reflect tool component. initReflectToolComponent passes it to
 * initComponent, adjustComponent and initEvent in that order, under a lock on this file's facade
 * class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ReflectToolComponent

val reflectToolComponent: ReflectToolComponent by lazy {
    ReflectToolComponent()
}

@Synchronized
fun initReflectToolComponent() {
    initComponent(reflectToolComponent, 0)
    adjustComponent(reflectToolComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        reflectToolComponent
    )
}
