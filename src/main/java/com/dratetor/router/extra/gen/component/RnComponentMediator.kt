/*
 * Holds one lazily built React Native component and registers it with the router. initRnComponent
 * passes it to initComponent, adjustComponent and initEvent with eight event entries, and
 * initAutowiredRnComponent pairs it with three field names and three protocol classes.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnComponent

val rnComponent: RnComponent by lazy {
    RnComponent()
}

@Synchronized
fun initRnComponent() {
    initComponent(rnComponent, 0)
    adjustComponent(rnComponent, "default", "")
    // The game's events, values and the RN switch; replaceBundles and releaseOldReactRootView
    // touch views, so they run on the UI thread.
    initEvent(
        "controllEvent;controllEvent;java.lang.String;0;DEFAULT;;`controllSetValue;controllSetValue;com.dratetor.router.utils.Params;0;DEFAULT;;`controllGetValueBykey;controllGetValueBykey;java.lang.String;0;DEFAULT;;`useRGX;useRGX;java.lang.String;0;DEFAULT;;`useDeveloperSupport;useDeveloperSupport;java.lang.String;0;DEFAULT;;`setDevelopMainModule;setDevelopMainModule;java.lang.String;0;DEFAULT;;`replaceBundles;replaceBundles;java.lang.String;0;UI;;`releaseOldReactRootView;releaseOldReactRootView;;0;UI;;",
        rnComponent
    )
}

@Synchronized
fun initAutowiredRnComponent() {
    // The two semicolon-separated lists line up by position: multiBundleProtocol goes with
    // MultiBundleProtocol, obbProtocol with ObbProtocol, and codePushProtocol with
    // ReactCodePushProtocol. An entry added to one list belongs at the same place in the other.
    initAutowired(
        "multiBundleProtocol;obbProtocol;codePushProtocol",
        rnComponent,
        "com.dratetor.multibundle.protocol.MultiBundleProtocol;com.dratetor.router.protocol.function.ObbProtocol;com.dratetor.router.protocol.function.react.ReactCodePushProtocol"
    )
}
