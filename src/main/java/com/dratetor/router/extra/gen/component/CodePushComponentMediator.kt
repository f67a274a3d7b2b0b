/*
 * Creates the single CodePushComponent and registers it with two events.
 * initAutowiredCodePushComponent fills its reactHelperProtocol field separately, and both
 * functions share this file's lock through @Synchronized.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.CodePushComponent

val codePushComponent: CodePushComponent by lazy {
    CodePushComponent()
}

@Synchronized
fun initCodePushComponent() {
    initComponent(codePushComponent, 0)
    // Its own bundle is one of the react_native bundles RnComponent starts.
    adjustComponent(codePushComponent, "react_native", "")
    // Entries are split by backticks and their fields by semicolons. update takes a
    // java.lang.String, and getPatchVersionCode takes nothing.
    initEvent(
        "update;update;java.lang.String;0;DEFAULT;;`getPatchVersionCode;getPatchVersionCode;;0;DEFAULT;;",
        codePushComponent
    )
}

@Synchronized
fun initAutowiredCodePushComponent() {
    // Fills the reactHelperProtocol field from the component registered under the
    // ReactHelperProtocol class name given last.
    initAutowired(
        "reactHelperProtocol",
        codePushComponent,
        "com.dratetor.router.protocol.function.react.ReactHelperProtocol"
    )
}
