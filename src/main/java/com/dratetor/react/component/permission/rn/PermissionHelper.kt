package com.dratetor.react.component.permission.rn

import android.app.Activity
import android.content.Context
import com.dratetor.react.component.GeneralComponent
import com.dratetor.router.pool.ComponentPool

/**
 * 申请权限: hands the request to GeneralComponent, which reports the result to JS as
 * "sdk_permission_event" (0 granted, 1 denied, 2 denied and needs rationale).
 */
internal object PermissionHelper {

    /**
     * An Activity context asks from that activity, any other context from the component's activity.
     * Nothing happens when GeneralComponent is not registered.
     */
    fun goRequestPermission(context: Context, permissions: List<String>) {
        val component = ComponentPool.getInstance().getComponent(GeneralComponent::class.java.canonicalName ?: "")
        (component as? GeneralComponent)?.run {
            if (context is Activity) requestPermission2(context, permissions.toTypedArray())
            else requestPermission(permissions.toTypedArray())
        }
    }
}
