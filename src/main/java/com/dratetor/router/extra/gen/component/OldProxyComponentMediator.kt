/*
 * Lazily creates the OldProxyComponent and runs the standard registration calls on it. Both the
 * event and the autowire calls get empty strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.component.OldProxyComponent

val oldProxyComponent: OldProxyComponent by lazy {
    OldProxyComponent()
}

@Synchronized
fun initOldProxyComponent() {
    initComponent(oldProxyComponent, 0)
    adjustComponent(oldProxyComponent, "default", "")
    initEvent(
        "",
        oldProxyComponent
    )
}

@Synchronized
fun initAutowiredOldProxyComponent() {
    // Empty name and class lists mean no fields are injected.
    initAutowired(
        "",
        oldProxyComponent,
        ""
    )
}
