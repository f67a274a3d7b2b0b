/*
 * Tests GTZaloSocial's token handling by swapping the static ZaloSDK.Instance for SignedInZalo.
 * SignedInZalo logs each sign-in, validation, refresh and code exchange in calls, while the
 * listener helper logs each callback in results. Setup waits for the social module to register,
 * sets the activity on Utils and logs out; teardown restores the saved instance. The last test
 * reads BaseLoginViewController's private static channel table by reflection, to check that it is
 * built once and changed in place.
 */
package vng.com.gtsdk.gtzalokit.social

import android.app.Activity
import android.content.Context
import com.zing.zalo.zalosdk.oauth.LoginVia
import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener
import com.zing.zalo.zalosdk.oauth.OauthResponse
import com.zing.zalo.zalosdk.oauth.OauthStorage
import com.zing.zalo.zalosdk.oauth.ValidateCallback
import com.zing.zalo.zalosdk.oauth.ZaloOpenAPICallback
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import vng.com.gtsdk.GTLoginManager
import vng.com.gtsdk.GTSDK
import vng.com.gtsdk.GTSocialManager
import vng.com.gtsdk.core.helper.AccessToken
import vng.com.gtsdk.core.helper.AppStorage
import vng.com.gtsdk.core.helper.Utils
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController
import vng.com.gtsdk.core.login.adapter.LoginListener
import vng.com.gtsdk.core.model.LoginInfo
import vng.com.gtsdk.core.model.UserInfo
import vng.com.gtsdk.core.social.SocialListener
import vng.com.gtsdk.gtloginkit.ViewController.LoginViewController

class GTZaloSocialTest : SdkTestBase() {
    /**
     * Saved so that restore can put the original instance back after each test.
     */
    private val standIn = ZaloSDK.Instance
    private lateinit var activity: Activity
    private lateinit var zalo: GTZaloSocial
    private val results = mutableListOf<String>()
    private val calls = mutableListOf<String>()

    /** A Zalo that signs in, remembers a Zalo sign-in and validates refresh tokens as the test says. */
    private inner class SignedInZalo(val refreshValid: Boolean) : ZaloSDK() {
        override fun getOauthStorage() = object : OauthStorage() { override fun getLatestLoginChannel() = "ZALO" }
        // Signing in always succeeds, with OAuth code code-1.
        override fun authenticateZaloWithAuthenType(a: Activity, via: LoginVia, challenge: String, l: OAuthCompleteListener) {
            calls += "sign-in"; l.onGetOAuthComplete(OauthResponse("code-1", 0, ""))
        }
        // The refresh token counts as valid only when the test says so.
        override fun isAuthenticate(refreshToken: String, c: ValidateCallback) { calls += "validate $refreshToken"; c.onValidateComplete(refreshValid, 0, null) }
        override fun getAccessTokenByRefreshToken(c: Context, refreshToken: String, cb: ZaloOpenAPICallback) = token("refresh $refreshToken", "at-refreshed", cb)
        override fun getAccessTokenByOAuthCode(c: Context, code: String, verifier: String, cb: ZaloOpenAPICallback) = token("exchange $code", "at-new", cb)
        // Both refresh and code exchange answer with a new access token, refresh token rt-2 and an
        // expiry of 3600 seconds.
        private fun token(call: String, access: String, cb: ZaloOpenAPICallback) {
            calls += call; cb.onResult(JSONObject().put("access_token", access).put("refresh_token", "rt-2").put("expires_in", 3600))
        }
    }

    private fun <T> listener(name: String) = object : SocialListener<T> {
        // Map data is reduced to its access_token; any other data is recorded as it is.
        override fun onSuccess(data: T?) { results += "$name ${(data as? Map<*, *>)?.get("access_token") ?: data}" }
        override fun onFail(msg: String?) { results += "$name fail $msg" }
        override fun onCancel() { results += "$name cancel" }
    }

    /**
     * Null when nothing is stored under ZALO_ACCESS_TOKEN.
     */
    private fun storedToken() = (Utils.loadModel("ZALO_ACCESS_TOKEN", AccessToken::class.java) as AccessToken?)?.token

    @Before
    fun start() {
        activity = startActivity()
        RoundTable.sendEventMaster("{}", "init_plugins_lua")
        until("GT SDK init") { GTSocialManager.getModule(GTZaloSocial::class.java) != null }
        Utils.setActivity(activity)
        zalo = GTSocialManager.getModule(GTZaloSocial::class.java) as GTZaloSocial
        zalo.logout()
    }

    @After
    fun restore() { ZaloSDK.Instance = standIn }

    @Test
    fun requestsSignInOnceThenUseTheCachedToken() {
        ZaloSDK.Instance = SignedInZalo(refreshValid = true)
        GTZaloSocial.shareFeed(activity, "https://game.example/s", "join", listener<String>("share"))
        GTZaloSocial.getProfile(activity, listener("profile"))
        GTZaloSocial.getFriendsUsedApp(activity, 0, 10, listener("friends"))
        GTZaloSocial.inviteFriends(activity, arrayOf("f1"), "come", listener("invite"))
        // Callbacks can arrive later, so the test waits until all four have arrived.
        until("requests") { results.size == 4 }
        // Four requests made without a token cause a single sign-in and a single code exchange.
        // The resulting token is stored even though every request fails.
        assertEquals(listOf("sign-in", "exchange code-1"), calls)
        assertEquals(listOf("share", "profile", "friends", "invite").map { "$it fail Zalo is not available" }, results)
        assertEquals("at-new", storedToken())
        assertEquals("code-1", AppStorage.getInstance().getOAuthCode())
    }

    @Test
    fun expiredTokenIsRefreshedOrOnRefusalSignedInAfresh() {
        // An expiry of -10 stores a token that is already expired, with refresh token rt-1.
        Utils.saveModel(AccessToken("at-old", "rt-1", -10), "ZALO_ACCESS_TOKEN")
        ZaloSDK.Instance = SignedInZalo(refreshValid = true)
        zalo.login(listener("login"))
        // With a valid refresh token, the token is refreshed without a new sign-in.
        assertEquals(listOf("validate rt-1", "refresh rt-1"), calls)
        assertEquals("at-refreshed", storedToken())

        zalo.logout()
        calls.clear()
        Utils.saveModel(AccessToken("at-old", "rt-1", -10), "ZALO_ACCESS_TOKEN")
        AppStorage.getInstance().setOAuthCode("code-old")
        ZaloSDK.Instance = SignedInZalo(refreshValid = false)
        zalo.login(listener("login"))
        // A refused refresh token leads to a fresh sign-in and an exchange of the new code.
        assertEquals(listOf("validate rt-1", "sign-in", "exchange code-1"), calls)
        assertEquals(listOf("login at-refreshed", "login at-new"), results)
    }

    @Test
    fun withoutZaloSignInFailsAndNothingIsStored() {
        // The default ZaloSDK instance offers no sign-in here, so login fails and no token is
        // stored.
        zalo.login(listener("login"))
        assertEquals(listOf("login fail Zalo sign-in is not available on this device"), results)
        assertEquals(null, storedToken())
        // a message sent with no listener still closes the hub it showed
        GTZaloSocial.sendMessage(activity, arrayOf("f1"), "https://game.example/m", "hi", null)
        assertEquals("hub closed", ShadowLog.getLogsForTag("GTSDK").last { it.msg.startsWith("hub") }.msg)
    }

    @Test
    fun loginFormBuildsItsChannelTableOnceAndRenewsTheGuestAtIndexFour() {
        val field = BaseLoginViewController::class.java.getDeclaredField("s_loginChannels").apply { isAccessible = true }
        LoginViewController()
        @Suppress("UNCHECKED_CAST") val table = field.get(null) as Array<LoginInfo>
        assertEquals(listOf("FB", "ZL", "GG", "ZM", "GU", "LINE", "AP", "EM", "CM"), table.map { it.code })
        // Overwriting index four with the first entry lets the test see whether auto-login renews
        // that entry.
        table[4] = table[0]
        UserInfo.setCurrentUser(null)
        GTLoginManager.autoLogin(activity, object : LoginListener {
            override fun onSuccess(user: UserInfo) { results += user.loginType }
            override fun onFail(error: Error) { results += "fail" }
        })
        // The same array is kept, so the table is not rebuilt; only the entry at index four is
        // replaced, now titled Play now.
        assertSame(table, field.get(null))
        // With no current user, auto-login succeeds with login type GU.
        assertEquals(listOf("GU"), results)
        assertEquals("Play now", table[4].title)
    }
}
