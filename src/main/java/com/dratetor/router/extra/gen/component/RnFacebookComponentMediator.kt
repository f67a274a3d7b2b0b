/*
 * Lazily creates the RnFacebookComponent and registers it with no events and no injected fields.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnFacebookComponent

val rnFacebookComponent: RnFacebookComponent by lazy {
    RnFacebookComponent()
}

@Synchronized
fun initRnFacebookComponent() {
    com.dratetor.router.process.initComponent(rnFacebookComponent, 0)
    com.dratetor.router.process.adjustComponent(rnFacebookComponent, "default", "")
    com.dratetor.router.process.initEvent(
        "",
        rnFacebookComponent
    )
}

@Synchronized
fun initAutowiredRnFacebookComponent() {
    // Empty lists, so autowiring changes nothing on this component.
    com.dratetor.router.process.initAutowired(
        "",
        rnFacebookComponent,
        ""
    )
}
