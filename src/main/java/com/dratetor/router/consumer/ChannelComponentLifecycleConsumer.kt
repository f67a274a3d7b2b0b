/*
 * Routes channel SDK operations (login, logout, payment and game exit) to a channel component,
 * recording event codes 300 to 303 for these four. Every wrapper catches any Throwable, shows an
 * error toast and reports it through Util instead of letting it propagate. The request-parameter,
 * success-parameter and update-check wrappers record no event code and only forward.
 * loginSuccessParams is the one wrapper that transforms data: it merges the player's last stored
 * game info into the event payload before forwarding it.
 */
package com.dratetor.router.consumer

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.utils.Params

import java.util.HashMap

/**
 * chanel相关消费者
 * 每个回调前记录当前事件码（300-303）
 */
class ChannelComponentLifecycleConsumer {

    fun login(serviceComponent: ChannelServiceComponent, params: Params?) {
        try {
            serviceComponent.setCurrentEvent(300)
            // A null Params selects the no-argument login overload rather than an empty Params, so
            // the component can tell the two cases apart.
            if (params == null) {
                serviceComponent.login()
            } else {
                serviceComponent.login(params)
            }
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun logout(serviceComponent: ChannelServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(301)
            serviceComponent.logout()
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun zhifu(serviceComponent: ChannelServiceComponent, info: ZhifuInfo) {
        try {
            serviceComponent.setCurrentEvent(302)
            serviceComponent.zhifu(info)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun exitGame(serviceComponent: ChannelComponentLifecycleProtocol.Extra) {
        // The event code is recorded through a cast to BaseComponent; an object that is not a
        // BaseComponent throws ClassCastException here, which is reported, and exitGame is then
        // skipped.
        try {
            (serviceComponent as BaseComponent<*>).setCurrentEvent(303)
            serviceComponent.exitGame()
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun loginRequestParams(serviceComponent: ServiceComponent, params: HashMap<String, String>) {
        try {
            // The component receives the caller's map itself, not a copy, so any entries it adds
            // or changes are visible to the caller afterwards.
            serviceComponent.loginRequestParams(params)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun zhifuRequestParams(serviceComponent: ServiceComponent, params: HashMap<String, String>) {
        try {
            serviceComponent.zhifuRequestParams(params)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun initSuccessParams(serviceComponent: ServiceComponent, objJson: JSONObject) {
        try {
            serviceComponent.initSuccessParams(objJson)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun loginSuccessParams(serviceComponent: ServiceComponent, objJson: JSONObject) {
        try {
            // Looks up stored game info under a key built from the channel account uid, e.g. uid
            // 42 gives sdk.proxy.gameinfo.42. With no channel component or account the uid part is
            // empty, and a missing tool or entry falls back to the JSON text {}.
            val info: String? =
                ToolHelper.projectTool()?.getProxyInfoByKey(
                    "sdk.proxy.gameinfo.${Util.channelComponent?.accountInfo?.uid
                        .orEmpty()}"
                ) ?: "{}"
            // A stored string that is not valid JSON throws here, so the error is reported and
            // loginSuccessParams is never forwarded.
            val gameInfo = JSON.parseObject(info)
            // Absent fields become empty strings, e.g. stored {"area":"A","serverId":"s1"} yields
            // last_area A, last_server_id s1, and an empty server name and role id.
            val last_area = gameInfo?.getString("area").orEmpty()
            val last_server_id = gameInfo?.getString("serverId").orEmpty()
            val last_server_name = gameInfo?.getString("serverName").orEmpty()
            val last_role_id = gameInfo?.getString("roleId").orEmpty()
            val last_enter_time = gameInfo?.getString("lastEnterTime") ?: gameInfo?.getString("")
                .orEmpty()
            // Missing eventData or obj objects are created, and the five last_* keys overwrite any
            // values of the same name already in obj.
            val eventData = objJson.getJSONObject("eventData") ?: JSONObject()
            val obj = eventData.getJSONObject("obj") ?: JSONObject()
            obj.put("last_area", last_area)
            obj.put("last_server_id", last_server_id)
            obj.put("last_server_name", last_server_name)
            obj.put("last_role_id", last_role_id)
            obj.put("last_enter_time", last_enter_time)
            // Writing both objects back matters when they were newly created; objJson is the
            // caller's object, so the merged fields stay in it after the call.
            eventData.put("obj", obj)
            objJson.put("eventData", eventData)
            serviceComponent.loginSuccessParams(objJson)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    /**
     * 检查更新
     */
    fun getUpdateDownloadUrl(serviceComponent: ChannelServiceComponent, listener: CheckVersionListener) {
        try {
            // The listener is handed over unchanged, and when it is called back is up to the
            // component.
            serviceComponent.getUpdateDownloadUrl(listener)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

}
