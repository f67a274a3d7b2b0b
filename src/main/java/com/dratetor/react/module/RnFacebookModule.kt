/*
 * Bridges React Native calls to the Facebook SDK through FBHelper and FaceBookUtil, under the JS
 * name RnFacebookPackage. Most methods need the current activity and are skipped without one. Of
 * the methods that take a promise, only facebookShare reports an outcome; the login-init and
 * logout ones resolve as soon as the native call returns. Friend, login and invite results go to
 * separate callback objects rather than back to JS through this module.
 */
package com.dratetor.react.module

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.share.Sharer
import com.friendtimes.fb.FBHelper
import com.dratetor.react.util.FaceBookUtil
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool

internal class RnFacebookModule constructor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val TAG = RnFacebookModule::class.java.simpleName

    @ReactMethod
    fun facebookSdkInitialize() {
    }

    @ReactMethod
    fun facebookInit() {
        // Debug logging follows ProxyPool's pre-status flag and is set before FBHelper is
        // initialised.
        FacebookSdk.setIsDebugEnabled(ProxyPool.getInstance().isPreStatus())
        FBHelper.getDefaultInstance().init()
    }

    @ReactMethod
    fun facebookShare(contentUrl: String?, promise: Promise) {
        Debugger.info("contentUrl = $contentUrl", TAG)

        // With no current activity the share is not started and the promise resolves as failed.
        currentActivity?.let {
            // Every outcome resolves and none rejects, so JS must compare the string:
            // shareSuccess, shareCancel or shareFailed.
            FBHelper.getDefaultInstance().share(it,contentUrl,object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    Debugger.info("fb share success ,postId = $result", TAG)
                    promise.resolve("shareSuccess");
                }

                override fun onCancel() {
                    Debugger.info("FB share  cancel", TAG)
                    promise.resolve("shareCancel");
                }

                override fun onError(error: FacebookException) {
                    Debugger.info("fb share error, error msg", TAG)
                    promise.resolve("shareFailed");
                }

            })
        } ?: promise.resolve("shareFailed")
    }

    @ReactMethod
    fun initFaceBookLogin(promise: Promise) {
        FaceBookUtil.getInstance().initFaceBookLogin()
        // Resolves right after initFaceBookLogin returns, so it signals only that the call was
        // made, not a login result.
        promise.resolve("")
    }

    @ReactMethod
    fun initFaceBookLoginWithBind(promise: Promise) {
        FaceBookUtil.getInstance().initFaceBookLoginWithBind()
        promise.resolve("")
    }

    @ReactMethod
    fun doBindFbInit(){
        FaceBookUtil.getInstance().doBindFbInit()
    }

    @ReactMethod
    fun loginWithFaceBookLogin(permissions:String?) {
        // The permissions string is passed through unchanged, and this method returns nothing to
        // JS.
        currentActivity?.run {
            FaceBookUtil.getInstance().loginWithFaceBook(this,permissions)
        }
    }

    @ReactMethod
    fun facebookInviteFriend() {
        currentActivity?.let {
            FBHelper.getDefaultInstance().inviteFriend(it,"","",InviteFriendCallback())
        }
    }

    @ReactMethod
    fun facebookSharePhoto() {
        currentActivity?.let {
            FBHelper.getDefaultInstance().sharePhoto("",it,SharePhotoCallback())
        }
    }

    @ReactMethod
    fun requestPureFbFriendList() {
        // The response goes to the shared RequestPureFbFriendListCallback object, not to JS.
        FBHelper.getDefaultInstance().requestPureFbFriendList(
            RequestPureFbFriendListCallback
        )
    }

    @ReactMethod
    fun requestInvitableFriends() {
        FBHelper.getDefaultInstance().requestInvitableFriends(
            RequestInvitableFriendsCallback
        )
    }

    @ReactMethod
    fun requestFriendWithUid() {
        currentActivity?.let {
            FBHelper.getDefaultInstance().requestFriendWithUid(it, ArrayList<String>(),
                "", "")
        }
    }

    @ReactMethod
    fun requestFriendList() {
        currentActivity?.let {
            FaceBookUtil.getInstance().requestFriendList(it)
        }
    }

    @ReactMethod
    fun requestFbLoginImmediately(permission:String?) {
        currentActivity?.let {
            FaceBookUtil.getInstance().requestFbLoginImmediately(it,permission)
        }
    }

    @ReactMethod
    fun initFacebookLoginWithSdk() {
        // Takes no arguments from JS; the outcome goes only to a new
        // InitFacebookLoginWithSdkCallback.
        FBHelper.getDefaultInstance().initFacebookLoginWithSdk(
            null, "", "", false, "", HashMap(),
            InitFacebookLoginWithSdkCallback()
        )
    }

    @ReactMethod
    fun logout(promise: Promise) {
        FBHelper.getDefaultInstance().logout()
        promise.resolve("")
    }

    @ReactMethod
    fun requestFacebookTryChange() {
        // Takes no arguments from JS; the outcome goes only to a new
        // RequestFacebookTryChangeCallback.
        FBHelper.getDefaultInstance().requestFacebookTryChange(
            "", "", false, "", null,
            RequestFacebookTryChangeCallback()
        )
    }

    @ReactMethod
    fun openFbGameHomePage() {
        currentActivity?.let {
            FBHelper.getDefaultInstance().openFbGameHomePage(it,"","")
        }
    }

    @ReactMethod
    fun inviteFriend(title: String, msg: String) {
        currentActivity?.let {
            FaceBookUtil.getInstance().inviteFriend(it,title,msg)
        }
    }

    @ReactMethod
    fun getFacebookAccountInfo() {
        currentActivity?.let {
            FaceBookUtil.getInstance().getFacebookAccountInfo(it)
        }
    }

    override fun getName(): String {
        // JS looks this module up as RnFacebookPackage, not by the class name.
        return "RnFacebookPackage"
    }


}
