/*
 * Bridges Facebook login, friend lookup, game-request invites and account queries to React Native:
 * each SDK callback becomes an event sent through the ReactInstanceManager taken from the
 * component pool. Before a login starts, one of the three init methods must register a
 * CallbackManager, and the host activity must pass its results to onActivityResult. Each init
 * replaces the shared manager and registers a fresh LoginManager callback, so the most recent init
 * decides which event name a login reports under. The other requests go through FBHelper with
 * their own callbacks. If no ReactHelperProtocol component is found, nothing is ever emitted.
 */
package com.dratetor.react.util

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.widget.GameRequestDialog
import com.friendtimes.fb.FBHelper
import com.friendtimes.fb.callback.FBRequestFriendListCallback
import com.friendtimes.fb.callback.FBRequestLoginCallback
import com.friendtimes.fb.model.entity.FBFriendInfo
import com.friendtimes.ft_logger.LogProxy
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

/**
 * 功能点： 1. 封装Facebook的登陆，Token获取。 2. 封装Facebook好友列表查询 3. 封装Facebook邀请好友功能
 */
class FaceBookUtil {
    companion object {
        /**
         * Built on first access by Kotlin's default synchronized lazy, so the init block and its
         * component lookup run once per process.
         */
        val instance: FaceBookUtil by lazy {
            FaceBookUtil()
        }

        /**
         * The JVM name avoids a clash with the getInstance() getter that the property above
         * already generates, so Java callers use obtainInstance().
         */
        @JvmName("obtainInstance") fun getInstance(): FaceBookUtil = instance
    }

    /**
     * Stays null until an init method runs. onActivityResult only forwards to whichever manager
     * was created last.
     */
    private var callbackManager: CallbackManager? = null

    private var reactHelperProtocol: ReactHelperProtocol? = null

    init {
        // The lookup is keyed by the protocol's canonical name, with an empty key if that name is
        // null. The safe cast leaves the field null when the component is missing or of another
        // type.
        val component = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        reactHelperProtocol = component as? ReactHelperProtocol
    }

    /**
     * Reports login outcomes under "faceBookInnerLogin" with the tags fbLoginSuccess (carrying the
     * token), fbLoginCancel or fbLoginError (carrying the exception message).
     */
    fun initFaceBookLogin() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager
                , object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                LogProxy.i("FaceBookUtil", "fbLoginSuccess")
                val accessToken = loginResult.accessToken
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "faceBookInnerLogin",
                        RnHelper.generateJson("fbLoginSuccess", accessToken.token))
                }
            }

            override fun onCancel() {
                LogProxy.i("FaceBookUtil", "onCancel")
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "faceBookInnerLogin",
                        RnHelper.generateJson("fbLoginCancel", ""))
                }
            }

            override fun onError(e: FacebookException) {
                LogProxy.i("FaceBookUtil", "onError")
                e.printStackTrace()
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "faceBookInnerLogin",
                        RnHelper.generateJson("fbLoginError", e.message))
                }
            }
        })
    }


    /**
     * Same flow as initFaceBookLogin, but emits "faceBookInnerLoginWithBind".
     * requestFbLoginImmediately emits that same name and tags, so one JS listener serves both
     * paths.
     */
    fun initFaceBookLoginWithBind() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager
                , object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                LogProxy.i("FaceBookUtil", "fbLoginSuccess")
                val accessToken = loginResult.accessToken
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "faceBookInnerLoginWithBind",
                        RnHelper.generateJson("fbLoginSuccess", accessToken?.token))
                }
            }

            override fun onCancel() {
                LogProxy.i("FaceBookUtil", "onCancel")
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "faceBookInnerLoginWithBind",
                        RnHelper.generateJson("fbLoginCancel", ""))
                }
            }

            override fun onError(e: FacebookException) {
                LogProxy.i("FaceBookUtil", "onError")
                e.printStackTrace()
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "faceBookInnerLoginWithBind",
                        RnHelper.generateJson("fbLoginError", e.message))
                }
            }
        })
    }


    /**
     * Emits "doBindFaceBook" with the same three tags. Unlike the other two inits, it writes no
     * log lines.
     */
    fun doBindFbInit() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager
                , object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val accessToken = loginResult.accessToken
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "doBindFaceBook",
                        RnHelper.generateJson("fbLoginSuccess", accessToken?.token))
                }
            }

            override fun onCancel() {
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "doBindFaceBook",
                        RnHelper.generateJson("fbLoginCancel", ""))
                }
            }

            override fun onError(error: FacebookException) {
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "doBindFaceBook",
                        RnHelper.generateJson("fbLoginError", error.message))
                }
            }
        })
    }



    fun loginWithFaceBook(activity: Activity, permission: String?) {
        // For example, "public_profile,email" becomes ["public_profile", "email"]. Entries are not
        // trimmed, and a null permission asks for an empty list.
        val list = permission?.split(",") ?: emptyList()
        // The outcome comes back only through onActivityResult, which hands it to the callback
        // registered by the latest init.
        LoginManager.getInstance().logInWithReadPermissions(activity, list)
    }

    /**
     * 立即登录
     */
    fun requestFbLoginImmediately(activity: Activity?, permission: String?) {
        // Goes through FBHelper's own callback instead of the CallbackManager, so it does not
        // depend on an init call. beforeRequest emits nothing.
        FBHelper.getDefaultInstance().requestFbLoginImmediately(activity, permission
                , object : FBRequestLoginCallback {
            override fun beforeRequest() {
            }

            override fun onSuccess(token: String?) {
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "faceBookInnerLoginWithBind",
                        RnHelper.generateJson("fbLoginSuccess", token))
                }
            }

            override fun onFail(msg: String?) {
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "faceBookInnerLoginWithBind",
                        RnHelper.generateJson("fbLoginError", msg))
                }
            }
        })
    }

    /**
     * 请求朋友列表
     */
    fun requestFriendList(activity: Activity?) {

        FBHelper.getDefaultInstance().requestFriendList(activity, object : FBRequestFriendListCallback {
            override fun beforeRequest() {
            }

            override fun onSuccess(fbFriendList: List<FBFriendInfo>) {
                // Each friend's json is collected into a fastjson array. An empty friend list
                // still emits requestSuccess with an empty array.
                val list = JSONArray()
                for (fbFriendInfo in fbFriendList) {
                    list.add(fbFriendInfo.json)
                }
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "requestFbFriendList",
                        RnHelper.generateJson("requestSuccess", list))
                }
            }

            override fun onFail(msg: String?) {
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "requestFbFriendList",
                        RnHelper.generateJson("requestFailure", msg))
                }
            }
        })
    }

    fun inviteFriend(activity: Activity?, title: String, msg: String) {
        FBHelper.getDefaultInstance().inviteFriend(activity, title, msg, object : FacebookCallback<GameRequestDialog.Result> {
            override fun onSuccess(result: GameRequestDialog.Result) {
                val jsonObject: JSONObject = JSONObject()
                // The request id and recipient list travel together as one object under "request"
                // and "list".
                jsonObject["request"] = result.requestId
                jsonObject["list"] = result.requestRecipients
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "inviteFriendListener",
                        RnHelper.generateJson("inviteSuccess", jsonObject))
                }
            }

            override fun onCancel() {
                // A cancel is reported with the inviteFailure tag, so JS can tell it from an error
                // only by the "user cancel" text.
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "inviteFriendListener",
                        RnHelper.generateJson("inviteFailure", "user cancel"))
                }
            }

            override fun onError(error: FacebookException) {
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "inviteFriendListener",
                        RnHelper.generateJson("inviteFailure", error.message))
                }
            }
        })
    }

    fun getFacebookAccountInfo(activity: Activity?) {
        FBHelper.getDefaultInstance().getFacebookAccountInfo(activity, object : GraphRequest.GraphJSONObjectCallback {

            override fun onCompleted(jsonObject: org.json.JSONObject?, response: GraphResponse?) {
                Debugger.info("doQueryFBUserInfo ,info:" + response?.rawResponse)
                // Success is judged only by whether the parsed object is non-null, yet the raw
                // response string is sent instead of that object. On failure the message is null
                // if the response or its error is null.
                val json = if (jsonObject != null) {
                    RnHelper.generateJson("querySuccess", response?.rawResponse)
                } else {
                    RnHelper.generateJson("queryFailure", response?.error?.errorMessage)
                }
                reactHelperProtocol?.reactInstanceManager?.let {
                    RnHelper.emitEvent(it, "queryFBAccountInfoListener", json)
                }
            }
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // CallbackManager.onActivityResult returns a non-null Boolean, so the log branch runs only
        // when no init method has run yet.
        callbackManager?.run {
            onActivityResult(requestCode, resultCode, data)
        } ?: run {
            LogProxy.i("FaceBookUtil", "callback is null")
        }
    }
}
