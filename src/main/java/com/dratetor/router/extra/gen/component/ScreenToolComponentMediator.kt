/*
 * Holds one lazily built screen tool component. initScreenToolComponent hands it to initComponent,
 * adjustComponent and initEvent in that order, while holding the lock of this file's facade class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ScreenToolComponent

val screenToolComponent: ScreenToolComponent by lazy {
    ScreenToolComponent()
}

@Synchronized
fun initScreenToolComponent() {
    initComponent(screenToolComponent, 0)
    adjustComponent(screenToolComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        screenToolComponent
    )
}
