/*
 * Holds one lazily built force-update component and declares its two events, interceptInit and
 * doReqCheckVersion. Proxyer.init runs interceptInit through eventHandler with the game's init
 * JSON and stops its own init when the answer is non-empty.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnForceUpdateComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnForceUpdateComponent: RnForceUpdateComponent by lazy {
    RnForceUpdateComponent()
}

@Synchronized
fun initRnForceUpdateComponent() {
    initComponent(rnForceUpdateComponent, 0)
    adjustComponent(rnForceUpdateComponent, "default", "")
    // interceptInit takes the game's init JSON text; doReqCheckVersion takes showRemind.
    initEvent(
        "interceptInit;interceptInit;java.lang.String;0;DEFAULT;;`doReqCheckVersion;doReqCheckVersion;com.dratetor.router.utils.Params;0;DEFAULT;;",
        rnForceUpdateComponent
    )
}
