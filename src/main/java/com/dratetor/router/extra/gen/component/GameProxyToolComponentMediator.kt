/*
 * Lazily creates the GameProxyToolComponent and registers it with no events. It then fills its
 * tool fields through initAutowired, using the same two-step setup as the other component
 * mediators.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.GameProxyToolComponent

val gameProxyToolComponent: GameProxyToolComponent by lazy {
    GameProxyToolComponent()
}

@Synchronized
fun initGameProxyToolComponent() {
    initComponent(gameProxyToolComponent, 0)
    adjustComponent(gameProxyToolComponent, "default", "")
    // An empty string binds no events to this component.
    initEvent(
        "",
        gameProxyToolComponent
    )
}

@Synchronized
fun initAutowiredGameProxyToolComponent() {
    // The five field names pair by position with the five class names, so nktProtocol gets
    // NktProtocol and appTool gets AppToolProtocol.
    initAutowired(
        "nktProtocol;intelligentProtocol;reflectTool;stringTool;appTool",
        gameProxyToolComponent,
        "com.dratetor.router.protocol.function.NktProtocol;com.dratetor.router.protocol.function.IntelligentProtocol;sdk.proxy.protocol.ReflectToolProtocol;sdk.proxy.protocol.StringToolProtocol;sdk.proxy.protocol.AppToolProtocol"
    )
}
