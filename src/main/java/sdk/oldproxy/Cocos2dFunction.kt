/*
 * Maps each command name from the Cocos2d-x side to a handler whose exec takes a JSON string,
 * mostly forwarding the work to Proxyer. Payloads are parsed with fastjson. The pay handler turns
 * fields into a ZhifuInfo and pushes it through ZhifuObservable to ZhifuObserver. The statistic
 * handler copies level and time into the pool's role info before dispatching by Name, and
 * init_lua_proxy fills DeviceInfo from fixed array positions. init_plugins_lua relies on the
 * counter in InitHelper, which is shared across calls.
 */
package sdk.oldproxy

import android.text.TextUtils

import com.alibaba.fastjson.JSON

import com.dratetor.event.Observable
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

import sdk.oldproxy.observable.ZhifuObservable
import sdk.oldproxy.observer.ZhifuObserver
import sdk.oldproxy.request.DeviceInfo

/**
 *  接口处理类
 */
enum class Cocos2dFunction {

    /**
     *  回调 Cocos2dx 插件初始化
     */
    init_plugins_lua {
        // The first call, with the count at 0 and Proxyer not yet initialised, raises the count to
        // 1 and starts init. Later calls raise the count and report success once it exceeds the
        // plugin count. With 2 plugins: the first call gives 1 and inits; the second gives 2,
        // which is not above 2; the third gives 3, so the count is reset to 1 and initSuccess
        // fires.
        override fun exec(json: String) {
            if (InitHelper.count <= 0 && !Proxyer.instance.isInit){
                InitHelper.increase()
                Proxyer.instance.init(JSON.parseObject(json))
            }else{
                InitHelper.increase()
                if (InitHelper.count > ProxyPool.instance.projectInfo.currentPlugins.size){
                    InitHelper.reset()
                    ProxyBasic.instance.listener.initSuccess(Params())
                }
            }

        }
    },

    /**
     *  请求登录
     */
    event_login {
        override fun exec(json: String) {
            // Login starts only when a channel component exists and reports not logged in; a null
            // component makes the comparison false, so nothing happens.
            if (Util.channelComponent?.isLogin == false){
                Proxyer.instance.login(null)
            }
        }
    },

    /**
     * 支付事件
     */
    event_pay {
        override fun exec(json: String) {
            try {
                val jsonObject = JSON.parseObject(json)
                val zhifuInfo = ZhifuInfo()
                val gameCallbackUrl = jsonObject.getString("callbackUrl") ?: ""
                // callbackUrl takes priority, and gameCallbackUrl is used only when callbackUrl is
                // missing or empty.
                if (!TextUtils.isEmpty(gameCallbackUrl)){
                    zhifuInfo.gameCallbackUrl = gameCallbackUrl
                }else{
                    zhifuInfo.gameCallbackUrl = jsonObject.getString("gameCallbackUrl") ?: ""
                }

                // Missing keys here and below become empty strings, never null.
                zhifuInfo.gameCash = jsonObject.getString("iap_product_price_rmb") ?: ""
                zhifuInfo.gameYuanbao = jsonObject.getString("iap_product_price_yuanbao") ?: ""
                zhifuInfo.gameProductId = jsonObject.getString("iap_product_id") ?: ""
                zhifuInfo.gameOrderNo = jsonObject.getString("iap_product_order_no") ?: ""
                zhifuInfo.gameCount = jsonObject.getString("iap_product_quantity") ?: ""
                zhifuInfo.gameProductName = jsonObject.getString("iap_product_name") ?: ""
                zhifuInfo.gameCallbackInfo = jsonObject.getString("callbackInfo") ?: ""
                zhifuInfo.serverId = jsonObject.getString("iap_sid") ?: ""
                zhifuInfo.serverName = jsonObject.getString("iap_sname") ?: ""
                zhifuInfo.roleId = jsonObject.getString("iap_roleid") ?: ""
                zhifuInfo.roleName = jsonObject.getString("iap_rolename") ?: ""
                zhifuInfo.roleLevel = jsonObject.getString("iap_rolelevel") ?: ""
                zhifuInfo.buyObj = jsonObject.getString("iap_product_ext") ?: ""

                // The filled ZhifuInfo is handed to ZhifuObserver through ZhifuObservable; any
                // parse or field error before this is only printed.
                Observable.create(ZhifuObservable(zhifuInfo))
                    .subscribe(ZhifuObserver())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    },

    /**
     *  初始化游戏数据信息
     */
    init_lua_proxy {
        override fun exec(json: String) {
            val stringTool = ToolHelper.stringTool()
            // With a null string tool or an empty payload, nothing is parsed or forwarded.
            if (stringTool == null || stringTool.isEmpty(json)){
                return
            }
            try {
                // Positions 2 to 4 are not read. An array shorter than ten elements makes
                // getString throw, which is caught, and the event is then not forwarded.
                val array = JSON.parseArray(json)
                DeviceInfo.instance.domain = array.getString(0)
                DeviceInfo.instance.apnsDomain = array.getString(1)
                DeviceInfo.instance.device = array.getString(5)
                DeviceInfo.instance.mac = array.getString(6)
                DeviceInfo.instance.model = array.getString(7)
                DeviceInfo.instance.version = array.getString(8)
                DeviceInfo.instance.channel = array.getString(9)
                Proxyer.instance.eventHandler("init_lua_proxy", json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    },

    /**
     * 统计事件
     */
    event_statistic {
        override fun exec(json: String) {
            try {
                val jsonObject = JSON.parseObject(json)
                val params = Params()
                // The whole JSON object goes into params, so every branch below receives all
                // fields.
                params.setParams(jsonObject)
                val level = jsonObject.getString("statistic_level") ?: ""
                val time = jsonObject.getString("statistic_time") ?: ""

                // Missing or empty level and time values leave the role info unchanged.
                if (level.isNotEmpty()) {
                    ProxyPool.instance.roleInfo.level = level
                }

                if (time.isNotEmpty()) {
                    ProxyPool.instance.roleInfo.createTime = time
                }

                // A missing or unrecognised Name falls through to the generic handler with the
                // event name "event_statistic".
                when (jsonObject.getString("Name")){
                        "CreateRole" -> Proxyer.instance.createRole(params)
                        "EnterGame" -> Proxyer.instance.enterGame(params)
                        "statistic_level_event" -> Proxyer.instance.levelChange(params)
                        else -> Proxyer.instance.eventHandler("event_statistic", params)
                    }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    },

    /**
     * 登出
     */
    event_logout {
        override fun exec(json: String) {
            Proxyer.instance.logout()
        }
    },

    /**
     * 账号切换
     */
    event_switch_account {
        // Switching account only logs out, the same as event_logout; no new login is started here.
        override fun exec(json: String) {
            Proxyer.instance.logout()
        }
    }

    ;

    /**
     * 执行回调处理
     * @param json String
     */
    @Throws(InterruptedException::class)
    abstract fun exec(json:String)
}
