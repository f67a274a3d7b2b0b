/*
 * Creates the FoundationComponent lazily on first use and wires it into the router through the
 * process functions. initFoundationComponent registers it, passes "default" to adjustComponent and
 * binds two events, while initAutowiredFoundationComponent fills two protocol fields.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.FoundationComponent

val foundationComponent: FoundationComponent by lazy {
    FoundationComponent()
}

@Synchronized
fun initFoundationComponent() {
    initComponent(foundationComponent, 0)
    adjustComponent(foundationComponent, "default", "")
    // Entries are separated by backticks and fields by semicolons; only the second entry fills its
    // type field, with java.lang.String.
    initEvent(
        "releasePreModal;releasePreModal;;0;DEFAULT;;`updateRNRunState;updateRNRunState;java.lang.String;0;DEFAULT;isRNRunning;",
        foundationComponent
    )
}

@Synchronized
fun initAutowiredFoundationComponent() {
    // Field names and class names are semicolon lists paired by position, so codePushProtocol gets
    // ReactCodePushProtocol.
    initAutowired(
        "codePushProtocol;reactHelperProtocol",
        foundationComponent,
        "com.dratetor.router.protocol.function.react.ReactCodePushProtocol;com.dratetor.router.protocol.function.react.ReactHelperProtocol"
    )
}
