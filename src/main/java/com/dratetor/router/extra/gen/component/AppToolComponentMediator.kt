/*
 * Holds one AppToolComponent, built on first use. initAppToolComponent registers it and its
 * events, and initAutowiredAppToolComponent runs autowiring on that same instance.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.AppToolComponent

val appToolComponent: AppToolComponent by lazy {
    AppToolComponent()
}

@Synchronized
fun initAppToolComponent() {
    initComponent(appToolComponent, 0)
    adjustComponent(appToolComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        appToolComponent
    )
}

@Synchronized
fun initAutowiredAppToolComponent() {
    // Reading appToolComponent here builds the instance if initAppToolComponent has not run yet.
    initAutowired(
        "",
        appToolComponent,
        ""
    )
}
