/*
 * Creates the one GeneralComponent and registers three events: browser opening, a simulator check
 * and a screen capture. The first and last take Params and run in UI mode.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.GeneralComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val generalComponent: GeneralComponent by lazy {
    GeneralComponent()
}

@Synchronized
fun initGeneralComponent() {
    // doOpenBrowser's two name fields differ from each other, so the first and second names in an
    // entry need not match.
    initComponent(generalComponent, 0)
    adjustComponent(generalComponent, "default", "")
    // The browser and the permission request of the screen capture need the main thread.
    initEvent(
        "doOpenBrowser;openBrowser;com.dratetor.router.utils.Params;0;UI;;`doSimulator;doSimulator;;0;DEFAULT;;`doScreenCapture;doScreenCapture;com.dratetor.router.utils.Params;0;UI;;",
        generalComponent
    )
}
