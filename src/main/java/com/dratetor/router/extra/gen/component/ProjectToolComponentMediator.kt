/*
 * Holds one lazily built project tool component and hands it to the router's setup calls.
 * initProjectToolComponent passes it to initComponent, adjustComponent and initEvent, and
 * initAutowiredProjectToolComponent pairs it with the name spTool and the class
 * sdk.proxy.protocol.SPToolProtocol.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ProjectToolComponent

val projectToolComponent: ProjectToolComponent by lazy {
    ProjectToolComponent()
}

@Synchronized
fun initProjectToolComponent() {
    initComponent(projectToolComponent, 0)
    adjustComponent(projectToolComponent, "default", "")
    // An empty descriptor, so this component declares no events.
    initEvent(
        "",
        projectToolComponent
    )
}

@Synchronized
fun initAutowiredProjectToolComponent() {
    initAutowired(
        "spTool",
        projectToolComponent,
        "sdk.proxy.protocol.SPToolProtocol"
    )
}
