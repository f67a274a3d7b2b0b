/*
 * Builds one NetworkComponent on first use and registers it through initComponent and
 * adjustComponent without events. @Synchronized locks on this file's class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.NetworkComponent

val networkComponent: NetworkComponent by lazy {
    NetworkComponent()
}

@Synchronized
fun initNetworkComponent() {
    initComponent(networkComponent, 0)
    adjustComponent(networkComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        networkComponent
    )
}
