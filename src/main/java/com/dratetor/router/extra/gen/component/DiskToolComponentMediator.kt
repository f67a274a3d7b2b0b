/*
 * Builds one DiskToolComponent on first use and registers it through initComponent and
 * adjustComponent without events. @Synchronized locks on this file's class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DiskToolComponent

val diskToolComponent: DiskToolComponent by lazy {
    DiskToolComponent()
}

@Synchronized
fun initDiskToolComponent() {
    initComponent(diskToolComponent, 0)
    adjustComponent(diskToolComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        diskToolComponent
    )
}
