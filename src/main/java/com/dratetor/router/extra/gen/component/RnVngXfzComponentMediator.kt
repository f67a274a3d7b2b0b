/*
 * Holds one lazily built RnVngXfz component and declares its single event setExtend, whose
 * parameter type is Params. ComponentEventHelper builds such a Params from a map or from JSON text
 * when the caller passes one.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnVngXfzComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnVngXfzComponent: RnVngXfzComponent by lazy {
    RnVngXfzComponent()
}

@Synchronized
fun initRnVngXfzComponent() {
    initComponent(rnVngXfzComponent, 0)
    adjustComponent(rnVngXfzComponent, "default", "")
    // setExtend takes the game's share or invite request; its event_name picks which.
    initEvent(
        "setExtend;setExtend;com.dratetor.router.utils.Params;0;DEFAULT;;",
        rnVngXfzComponent
    )
}
