/*
 * Drives SDK-level component events. init stores the host's parameter map on the component and
 * initialises it. The other wrappers record event code 201, 205, 206 or 207 and forward the
 * login-finish, enter-game, level-change and create-role notifications. Every wrapper swallows any
 * Throwable after an error toast and a report through Util.
 */
package com.dratetor.router.consumer

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params

/**
 * sdk 相关消费者
 * 每个回调前记录当前事件码（200-207）
 */
class ComponentLifecycleConsumer {

    fun init(serviceComponent: ServiceComponent, params: Map<String, Any>) {
        try {
            // Reuses the Params already stored on the component so only its map is replaced; the
            // same object goes back under COMPONENT_PARAMS, the key the activity and application
            // onCreate wrappers read.
            val oldParams: Params =
                serviceComponent.getParam(Common.COMPONENT_PARAMS) as? Params
                    ?: Params()
            oldParams.params = params
            serviceComponent.setCurrentEvent(200)
            serviceComponent.putParam(Common.COMPONENT_PARAMS, oldParams)
            serviceComponent.init(oldParams)
            // Only non-channel components are marked initialised here, and only if init did not
            // throw; the params stay stored either way.
            if (serviceComponent !is ChannelServiceComponent) {
                serviceComponent.setInit(true)
            }
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun sdkLoginFinish(serviceComponent: ServiceComponent, info: ChannelInfo) {
        try {
            serviceComponent.setCurrentEvent(201)
            serviceComponent.sdkLoginFinish(info)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun enterGame(serviceComponent: ServiceComponent, params: Params?) {
        try {
            serviceComponent.setCurrentEvent(205)
            // A null Params is replaced by an empty one here and in the next two wrappers, so
            // components never receive null.
            serviceComponent.enterGame(params ?: Params())
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun levelChange(serviceComponent: ServiceComponent, params: Params?) {
        try {
            serviceComponent.setCurrentEvent(206)
            serviceComponent.levelChange(params ?: Params())
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun createRole(serviceComponent: ServiceComponent, params: Params?) {
        try {
            serviceComponent.setCurrentEvent(207)
            serviceComponent.createRole(params ?: Params())
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }
}
