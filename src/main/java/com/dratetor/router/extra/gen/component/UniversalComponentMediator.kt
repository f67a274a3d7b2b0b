/*
 * Holds one lazily built universal component. initUniversalComponent passes it to initComponent,
 * adjustComponent and initEvent, and initAutowiredUniversalComponent passes it to initAutowired
 * with both lists empty. Both functions lock this file's facade class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.UniversalComponent

val universalComponent: UniversalComponent by lazy {
    UniversalComponent()
}

@Synchronized
fun initUniversalComponent() {
    initComponent(universalComponent, 0)
    adjustComponent(universalComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        universalComponent
    )
}

@Synchronized
fun initAutowiredUniversalComponent() {
    initAutowired(
        "",
        universalComponent,
        ""
    )
}
