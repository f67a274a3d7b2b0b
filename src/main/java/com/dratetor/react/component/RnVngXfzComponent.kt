/*
 * Connects a game's channel layer to the GTSDK library, covering startup, auto-login, payment,
 * push-token registration, and Facebook or Zalo sharing and invites, and reports most results
 * through EventManage. State moves between calls in a fixed order. init stores the
 * notification-permission result that enterGame later checks. A successful login stores the user
 * ID that zhifu puts into each payment. getImei falls back to getMac when no advertising ID is
 * available. The class also exposes a React package whose bundle and module are both named
 * "channel3rd".
 */
package com.dratetor.react.component

import android.content.Context
import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.react.component.kt.GoogleAdUtils
import com.dratetor.react.component.rn.RnChannel3rdPackage
import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.EventManage
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.bravivia.push.PushImpl
import com.bravivia.push.result.RegisterResult
import vng.com.gtsdk.GTLoginManager
import vng.com.gtsdk.GTPaymentManager
import vng.com.gtsdk.GTSDK
import vng.com.gtsdk.core.helper.Utils
import vng.com.gtsdk.core.login.adapter.LoginListener
import vng.com.gtsdk.core.model.PaymentInfo
import vng.com.gtsdk.core.model.UserInfo
import vng.com.gtsdk.core.social.SocialListener
import vng.com.gtsdk.core.social.SocialModule
import vng.com.gtsdk.gtfacebookkit.social.GTFacebookSocial
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener
import vng.com.gtsdk.gtzalokit.social.GTZaloSocial

class RnVngXfzComponent : ExtendChannelComponent(), ReactBundleProtocol {
    //push SDK 通知权限检查结果, 仅为 0 时注册 token
    private var checkNotificationPermissionResult = 0
    /**
     * Set only by a successful login and read by zhifu, so a payment made before any login sends a
     * null user ID.
     */
    private var userId:String? = null

    override fun getReactPackage(): Any {
        return RnChannel3rdPackage()
    }

    override fun initApplication(params: Params) {
        try {
            (ComponentPool.getInstance().getComponent(ObbProtocol::class.java.canonicalName ?: "") as? ObbProtocol)?.let {
                it.setPublicKey(params.getString("p7"))
            }
            Debugger.info("init application...")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        CollectionHelper.doGAIDTask()
    }
    override fun init(params: Params) {
        // Success forwards the same params to initFinish with true; failure exits the game, so
        // this path never reports initFinish with false.
        GTSDK.INIT(activity!!, ArrayList(), object : GTSDK.GTSDKListener {
            override fun onComplete() {
                Debugger.info("VNG-初始化成功")
                EventManage.getInstance().initFinish(params, true)
            }

            override fun onFail(code: Int, message: String) {
                Debugger.info("VNG-初始化失败")
                projectTool()!!.exitGame()
            }
        })
        // This runs right after INIT is started, without waiting for its callback, and the stored
        // result gates token registration in enterGame.
        checkNotificationPermissionResult = PushImpl.getInstance(context).checkNotificationPermission("F")
        Debugger.info("checkNotificationPermissionResult = $checkNotificationPermissionResult")
    }

    override fun attachBaseContext(context: Context) {
        GoogleAdUtils.initGAIDTask(context)
    }

    override fun getImei(): String {
        // If stringTool reports the advertising ID as empty, the MAC from getMac is returned
        // instead.
        var imei = AppInfoData.getGoogleAdvertisingId()
        if (stringTool()!!.isEmpty(imei)){
            imei = getMac()
        }
        return imei
    }

    override fun login() {
        GTLoginManager.autoLogin(activity, object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {
                userId = userInfo.userId

                // The SDK user ID fills both passport and uid, and the session ID fills both
                // password and token.
                var info = ChannelInfo()
                info.passport = userInfo.userId
                info.password = userInfo.sessionId
                info.uid = userInfo.userId
                info.token = userInfo.sessionId

                EventManage.getInstance().login(info)
            }

            override fun onFail(error: Error) {
                // Failure is reported as a login with an empty ChannelInfo rather than through a
                // separate failure event.
                EventManage.getInstance().login(ChannelInfo())
            }
        })
    }

    override fun logout() {
        Debugger.info("logout")
        // The SDK session is ended first, then the channel layer is notified.
        GTLoginManager.logout(activity)
        EventManage.getInstance().logout()
    }

    override fun getMac(): String? {
        var mac = appTool()!!.mac
        Debugger.info("getMac|$mac")
        return mac
    }

    override fun enterGame(params: Params) {
        // The device token comes from GTSDK storage and is used for both registrations below.
        var deviceToken = Utils.loadDeviceToken()

        Debugger.info("PushImpl call before,token|$deviceToken")
        //token 注册
        if (checkNotificationPermissionResult == 0) {
            PushImpl.getInstance(context).registerToken(deviceToken, "F", object : RegisterResult {
                override fun result(code: Int) {
                    Debugger.info("createPushApi code = $code")
                }
            })

            // The second registration happens only in pre-status, and projectInfo().appId must be
            // a numeric string because toInt throws otherwise. The second-to-last argument joins
            // appTitle and extraSign with no separator.
            if (proxyPool().isPreStatus){
                PushImpl.getInstance(context).registerTokenToIntegration(deviceToken, ToolHelper.appTool()!!.getAppName(),
                    projectInfo().appId.toInt(), projectInfo().channel, roleInfo().name,
                    roleInfo().serverName, "fcm", "pushId", "pushKey",
                    projectInfo().appTitle + projectInfo().extraSign, context.packageName)
            }
        }
    }

    override fun zhifu(info: ZhifuInfo) {
        Debugger.info("info" + info)

        // roleId fills both addInfo and roleID, and gameCash is converted to a Double amount.
        var paymentInfo = PaymentInfo()
        paymentInfo.userID = userId
        paymentInfo.serverID = info.serverId
        paymentInfo.addInfo = info.roleId
        paymentInfo.amount = info.gameCash.toDouble()
        paymentInfo.appTransID = info.gameOrderNo
        paymentInfo.itemID = info.gameProductId
        paymentInfo.itemDisplayName = info.gameProductName
        paymentInfo.roleID = info.roleId
        // onProcessing does nothing. Cancel and fail both report false with an empty PurchaseInfo,
        // so the receiver cannot tell them apart.
        GTPaymentManager.pay(activity,paymentInfo,object : PaymentListener {
            override fun onProcessing() {
            }

            override fun onSuccess() {
                EventManage.getInstance().zhifuFinish(PurchaseInfo(), true)
            }

            override fun onCancel() {
                EventManage.getInstance().zhifuFinish(PurchaseInfo(), false)
            }

            override fun onFail(message: String) {
                EventManage.getInstance().zhifuFinish(PurchaseInfo(), false)
            }

        })
    }

    /**
     * Dispatches on event_name, and unknown names are ignored. For example, "vng_share" with
     * share_platform "vng_zalo" reaches zaloShare with share_content and share_image_path, and
     * share_url goes unused.
     */
    fun setExtend(params: Params) {
        when (params.getString("event_name")) {
            "vng_invite" -> inViteFriends(params.getString("platform_name"),
                params.getString("extend_event_param_text"),
                params.getString("extend_event_param_image_url"))
            "vng_share" -> share(params.getString("share_platform"),
                params.getString("share_content"),
                params.getString("share_image_path"), params.getString("share_url"))
        }
    }

    /**
     * An unmatched or null platform does nothing. For a matched platform, content and imagePath
     * must be non-null, and url must also be non-null for Facebook, because the !! operators throw
     * otherwise.
     */
    fun share(platform: String?, content: String?, imagePath:String?, url:String?){
        when(platform){
            "vng_zalo" -> {
                zaloShare(content!!, imagePath!!)
            }
            "vng_facebook" -> {
                facebookShare(content!!, imagePath!!, url!!)
            }
        }
    }

    fun facebookShare(strShareText: String, strShareImageFullPath:String, strShareURL:String) {
        // Arguments go in this order: link URL, image path, a fixed title, then the text. The
        // callbacks only log the outcome.
        GTFacebookSocial.shareLink(activity,
            strShareURL,
            strShareImageFullPath,
            "Ngôi Sao Hoàng Cung 360mobi",
            strShareText,
            object : SocialListener<Any> {
                override fun onCancel() {
                    Debugger.info("facebookShare cancel ret-" + null)
                }

                override fun onSuccess(ret: Any?) {
                    Debugger.info("facebookShare success ret-" + ret)
                }

                override fun onFail(msg: String?) {
                    Debugger.info("facebookShare fail ret-" + msg)
                }
            })
    }

    fun zaloShare(strShareText: String, strShareImageFullPath:String) {
        // The image path comes before the text, and the outcome is only logged.
        GTZaloSocial.shareFeed(activity,
            strShareImageFullPath,
            strShareText,
            object : SocialListener<String> {
                override fun onCancel() {
                    Debugger.info("zaloShare cancel ret-" + null)
                }

                override fun onSuccess(ret: String?) {
                    Debugger.info("zaloShare success ret-" + ret)
                }

                override fun onFail(msg: String?) {
                    Debugger.info("zaloShare fail ret-" + msg)
                }
            })
    }

    /**
     * Facebook invites receive only the text, while the Zalo branch receives both the text and the
     * image path.
     */
    fun inViteFriends(platform: String?, text: String, imagePath: String){
        when(platform){
            "vng_zalo" -> {
                zaloInviteFriends(text,imagePath)
            }
            "vng_facebook" -> {
                fbInviteFriends(text)
            }
        }
    }

    fun fbInviteFriends(text: String){
        // The friend list is limited to APP_USERS. A successful result is logged as the array's
        // default string form, not its contents.
        GTFacebookSocial.inviteFriends(activity,
            text,
            SocialModule.SocialFriendType.APP_USERS,
            object : SocialListener<Array<String>> {
                override fun onCancel() {
                    Debugger.info("fbInviteFriends cancel ret-" + null)
                }

                override fun onSuccess(ret: Array<String>?) {
                    Debugger.info("fbInviteFriends success ret-" + ret)
                }

                override fun onFail(msg: String?) {
                    Debugger.info("fbInviteFriends fail ret-" + msg)
                }
            });
    }

    fun zaloInviteFriends(text: String, imagePath: String){
        // A literal null is passed as the first argument, followed by the text, and the outcome is
        // only logged.
        GTZaloSocial.inviteFriends(activity,
            null,
            text,
            object : SocialListener<Array<String>> {
                override fun onCancel() {
                    Debugger.info("zaloInviteFriends cancel ret-" + null)
                }

                override fun onSuccess(ret: Array<String>?) {
                    Debugger.info("zaloInviteFriends success ret-" + ret)
                }

                override fun onFail(msg: String?) {
                    Debugger.info("zaloInviteFriends fail ret-" + msg)
                }
            })
    }

    /**
     * Returns the same "channel3rd" name as moduleName, so the bundle and module are addressed by
     * one name.
     */
    override fun bundleName(): String {
        return "channel3rd"
    }

    override fun moduleName(): String {
        return "channel3rd"
    }
}
