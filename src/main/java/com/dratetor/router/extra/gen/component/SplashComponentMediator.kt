/*
 * Holds one lazily built splash component and declares its five events. Proxyer fires afterInit
 * after every component's init, and fires beforeLogin before the channel login, which a non-empty
 * answer skips.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SplashComponent

val splashComponent: SplashComponent by lazy {
    SplashComponent()
}

@Synchronized
fun initSplashComponent() {
    initComponent(splashComponent, 0)
    adjustComponent(splashComponent, "default", "")
    initEvent(
        "beforeLogin;beforeLogin;;0;DEFAULT;;`afterInit;afterInit;;0;DEFAULT;;`u3dCloseSplash;u3dCloseSplash;;0;DEFAULT;;`doOpenPolicyPage;openPolicyPage;com.dratetor.router.utils.Params;0;DEFAULT;;`doShowPrivacyPage;showPrivatePolicy;;0;DEFAULT;;",
        splashComponent
    )
}
