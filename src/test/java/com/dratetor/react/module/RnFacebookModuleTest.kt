/*
 * Tests the native module that JS calls for Facebook sign-in, sharing, invites, friends and
 * account data. Each test calls a module method, then feeds an activity result through
 * Proxyer.onActivityResult under the request code that method waits on. Answers come back in one
 * of two ways: through the shared Promise, whose values land in answers, or as device events,
 * which the events helper parses back into JSON. Setup reuses one React context for the whole
 * process. Before each test it resets sign-in, answers and recorded events, so results from one
 * test don't leak into the next.
 */
package com.dratetor.react.module

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.dratetor.router.extra.gen.component.rnComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ProxyPool
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginManager.REQUEST_CODE as SIGN_IN
import com.facebook.react.bridge.Promise
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.friendtimes.fb.FBHelper
import com.jalvivel.foundation.bean.AppInfoData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import sdktest.SdkTestBase

/** The Facebook module JS reaches through RnFacebookPackage; answers come back as activity results through RnFacebookComponent. */
class RnFacebookModuleTest : SdkTestBase() {

    private lateinit var fb: RnFacebookModule
    private val answers = mutableListOf<Any?>()
    /**
     * Every value this promise receives is added to answers.
     */
    private val promise = Promise { answers.add(it) }

    @Before
    fun start() {
        startActivity()
        AppInfoData.setIsOpenRNMode("1") // React Native runs the SDK, as FoundationComponent records it
        val manager = rnComponent.getReactInstanceManager() // one React host per process; a later test's starts here
        if (manager.currentReactContext == null) manager.createReactContextInBackground()
        fb = manager.currentReactContext!!.getNativeModule(RnFacebookModule::class.java)!!
        // Signing out first stops an access token from an earlier test from answering a sign-in at
        // once; the logout's own answer is cleared just after.
        fb.logout(promise)
        answers.clear()
        DeviceEventManagerModule.clearEmittedEvents()
    }

    /** The game's activity hands on a result, as HostActivity does. */
    private fun result(code: Int, resultCode: Int, vararg extras: Pair<String, String>) =
        Proxyer.getInstance().onActivityResult(code, resultCode, Intent().apply { extras.forEach { putExtra(it.first, it.second) } })

    /**
     * Emitted event data is a JSON string, so parsing it lets tests compare structure instead of
     * text; a null name keeps every event.
     */
    private fun events(name: String? = null) = DeviceEventManagerModule.getEmittedEvents().filter { name == null || it.name == name }.map { JSON.parse(it.data as String) }

    /**
     * The shape each emitted event takes: the event name under eventName and its data under
     * eventData.
     */
    private fun sent(event: String, data: String) = JSON.parse("{\"eventName\":\"$event\",\"eventData\":$data}")

    @Test
    fun signInResultsReachJsUnderTheEventOfTheLastInit() {
        // Sign-in results are emitted under faceBookInnerLogin until a later init switches the
        // event name, so each result goes to the name set most recently.
        fb.initFaceBookLogin(promise)
        fb.loginWithFaceBookLogin("email,public_profile")
        assertEquals(listOf("email", "public_profile"), LoginManager.getInstance().requestedPermissions)
        // Three outcomes in turn: OK with a token succeeds with that token, a cancel reports an
        // empty string, and OK without a token is an error.
        result(SIGN_IN, RESULT_OK, LoginManager.EXTRA_ACCESS_TOKEN to "tok")
        result(SIGN_IN, RESULT_CANCELED)
        result(SIGN_IN, RESULT_OK)
        fb.initFaceBookLoginWithBind(promise)
        result(SIGN_IN, RESULT_OK, LoginManager.EXTRA_ACCESS_TOKEN to "t2")
        fb.doBindFbInit()
        result(SIGN_IN, RESULT_CANCELED)
        // Each of the two init calls resolves its promise with an empty string; doBindFbInit takes
        // no promise and adds nothing here.
        assertEquals(listOf("", ""), answers)
        assertEquals(listOf(sent("fbLoginSuccess", "\"tok\""), sent("fbLoginCancel", "\"\""),
            sent("fbLoginError", "\"the sign-in result holds no access token\"")), events("faceBookInnerLogin"))
        assertEquals(listOf(sent("fbLoginSuccess", "\"t2\"")), events("faceBookInnerLoginWithBind"))
        assertEquals(listOf(sent("fbLoginCancel", "\"\"")), events("doBindFaceBook"))
    }

    @Test
    fun immediateSignInAnswersAtOnceWhenSignedInElseAfterTheSignInScreen() {
        fb.initFaceBookLogin(promise) // JS's own sign-in listener, on another event
        fb.requestFbLoginImmediately("email")
        // On this path a cancel arrives as an fbLoginError event, not as fbLoginCancel.
        result(SIGN_IN, RESULT_CANCELED)
        fb.requestFbLoginImmediately("email")
        result(SIGN_IN, RESULT_OK, LoginManager.EXTRA_ACCESS_TOKEN to "tok")
        // Once a token is held, this third call answers at once, even with null permissions and
        // without any result fed in.
        fb.requestFbLoginImmediately(null)
        assertEquals(listOf(sent("fbLoginError", "\"sign-in cancelled\""), sent("fbLoginSuccess", "\"tok\""), sent("fbLoginSuccess", "\"tok\"")),
            events("faceBookInnerLoginWithBind"))
    }

    @Test
    fun shareResolvesItsPromiseAndPhotoShareAnswersNobody() {
        fb.facebookShare("https://example.invalid/a", promise)
        result(FBHelper.SHARE_REQUEST_CODE, RESULT_OK, FBHelper.EXTRA_POST_ID to "p1")
        fb.facebookShare("https://example.invalid/a", promise)
        result(FBHelper.SHARE_REQUEST_CODE, RESULT_CANCELED)
        // The photo share's result neither resolves a promise nor emits an event.
        fb.facebookSharePhoto()
        result(FBHelper.SHARE_REQUEST_CODE, RESULT_OK)
        // OK resolves shareSuccess and a cancel resolves shareCancel; share answers use only the
        // promise and emit no events.
        assertEquals(listOf("shareSuccess", "shareCancel"), answers)
        assertEquals(emptyList<Any>(), events())
    }

    @Test
    fun resultsWaitWhileTheNativeSdkRuns() {
        fb.facebookShare("https://example.invalid/a", promise)
        // The result given while the mode is 0 resolves nothing; only the one given after the mode
        // is back at 1 resolves the share.
        AppInfoData.setIsOpenRNMode("0")
        result(FBHelper.SHARE_REQUEST_CODE, RESULT_OK)
        assertEquals(emptyList<Any>(), answers)
        AppInfoData.setIsOpenRNMode("1")
        result(FBHelper.SHARE_REQUEST_CODE, RESULT_OK)
        assertEquals(listOf("shareSuccess"), answers)
    }

    @Test
    fun inviteTellsJsTheRequestOrTheCancel() {
        fb.inviteFriend("title", "msg")
        // A success carries a request id and a recipient list, which reach JS as request and list.
        Proxyer.getInstance().onActivityResult(FBHelper.INVITE_REQUEST_CODE, RESULT_OK,
            Intent().putExtra(FBHelper.EXTRA_REQUEST_ID, "r1").putStringArrayListExtra(FBHelper.EXTRA_RECIPIENTS, arrayListOf("a", "b")))
        fb.inviteFriend("title", "msg")
        result(FBHelper.INVITE_REQUEST_CODE, RESULT_CANCELED)
        fb.facebookInviteFriend() // its answer is dropped
        result(FBHelper.INVITE_REQUEST_CODE, RESULT_OK)
        // Two events only: the success with list and request, and the cancel reported as
        // inviteFailure with the text user cancel.
        assertEquals(listOf(sent("inviteSuccess", "{\"list\":[\"a\",\"b\"],\"request\":\"r1\"}"), sent("inviteFailure", "\"user cancel\"")), events())
    }

    @Test
    fun friendsAndAccountInfoFollowTheSignIn() {
        // Before a token is set, both calls fail with the same signed-out text. Afterwards the
        // friend list answers an empty array, and account info answers the text of an empty JSON
        // object.
        fb.requestFriendList()
        fb.getFacebookAccountInfo()
        AccessToken.setCurrentAccessToken(AccessToken("tok", listOf()))
        fb.requestFriendList()
        fb.getFacebookAccountInfo()
        val signedOut = "\"not signed in to Facebook\""
        assertEquals(listOf(sent("requestFailure", signedOut), sent("requestSuccess", "[]")), events("requestFbFriendList"))
        assertEquals(listOf(sent("queryFailure", signedOut), sent("querySuccess", "\"{}\"")), events("queryFBAccountInfoListener"))
    }

    @Test
    fun callsWhoseAnswersTheSdkDropsSendNothingToJs() {
        // With the pre status on, init turns on the SDK's debug mode; the status is reset right
        // after.
        ProxyPool.getInstance().setPreStatus(true)
        fb.facebookInit()
        assertTrue(FacebookSdk.isDebugEnabled())
        ProxyPool.getInstance().setPreStatus(false)
        fb.initFacebookLoginWithSdk()
        fb.requestFacebookTryChange()
        fb.requestPureFbFriendList()
        fb.requestInvitableFriends()
        fb.requestFriendWithUid()
        fb.openFbGameHomePage()
        // No call in this test emitted any event.
        assertEquals(emptyList<Any>(), events())
    }
}
