package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.permission.kt.PermissionComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val permissionComponent: PermissionComponent by lazy {
    PermissionComponent()
}

@Synchronized
fun initPermissionComponent() {
    initComponent(permissionComponent, 0)
    adjustComponent(permissionComponent, "default", "")
    // permission holds the names joined by backticks; requests and the settings page need the main thread.
    initEvent(
        "doRequestPermissions;doRequestPermissions;com.dratetor.router.utils.Params;0;UI;;`doHasSelfPermissions;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;;`doOpenPermissionSetting;doOpenPermissionSetting;;0;UI;;",
        permissionComponent
    )
}
