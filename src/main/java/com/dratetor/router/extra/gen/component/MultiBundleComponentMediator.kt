/*
 * Builds one MultiBundleComponent on first use and registers it through initComponent and
 * adjustComponent without events. @Synchronized locks on this file's class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.MultiBundleComponent

val multiBundleComponent: MultiBundleComponent by lazy {
    MultiBundleComponent()
}

@Synchronized
fun initMultiBundleComponent() {
    initComponent(multiBundleComponent, 0)
    adjustComponent(multiBundleComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        multiBundleComponent
    )
}
