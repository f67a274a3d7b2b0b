/*
 * Holds one FileToolComponent, built on first use. initFileToolComponent registers it and its
 * events, and initAutowiredFileToolComponent runs autowiring on that same instance.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.FileToolComponent

val fileToolComponent: FileToolComponent by lazy {
    FileToolComponent()
}

@Synchronized
fun initFileToolComponent() {
    initComponent(fileToolComponent, 0)
    adjustComponent(fileToolComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        fileToolComponent
    )
}

@Synchronized
fun initAutowiredFileToolComponent() {
    // Reading fileToolComponent here builds the instance if initFileToolComponent has not run yet.
    initAutowired(
        "",
        fileToolComponent,
        ""
    )
}
