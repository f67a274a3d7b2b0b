/*
 * Builds the single EventManageComponent and registers one event, controllSetValue. Its descriptor
 * names Params as the parameter type, which matches EventManageComponent.controllSetValue.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.EventManageComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val eventManageComponent: EventManageComponent by lazy {
    EventManageComponent()
}

@Synchronized
fun initEventManageComponent() {
    initComponent(eventManageComponent, 0)
    adjustComponent(eventManageComponent, "default", "")
    initEvent(
        "controllSetValue;controllSetValue;com.dratetor.router.utils.Params;0;DEFAULT;;",
        eventManageComponent
    )
}
