/*
 * Builds one ApcgComponent on first use and registers it through initComponent, adjustComponent
 * and initEvent. @Synchronized on this top-level function locks on this file's class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ApcgComponent

val apcgComponent: ApcgComponent by lazy {
    ApcgComponent()
}

@Synchronized
fun initApcgComponent() {
    initComponent(apcgComponent, 0)
    adjustComponent(apcgComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        apcgComponent
    )
}
