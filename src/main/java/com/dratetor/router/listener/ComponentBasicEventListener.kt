/*
 * Declares the callbacks an implementer receives for SDK events: initialization, login, payment
 * results, logout, real-name certification outcome by age group, push registration and game exit.
 * The request methods return nothing and take a RequestListener along with their data.
 */
package com.dratetor.router.listener

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.utils.Params

interface ComponentBasicEventListener {
    @Throws(InterruptedException::class)
    fun initSuccess(params: Params)

    fun initError(errorParams: Params)

    @Throws(InterruptedException::class)
    fun loginSuccess(accountInfo: ChannelInfo)

    fun loginFail(msg: String)

    fun loginRequest(
        extender: MutableMap<String, String>,
        listener: RequestListener
    )

    fun zhifuSuccess(purchaseInfo: PurchaseInfo)

    fun zhifuFail(purchaseInfo: PurchaseInfo)

    fun payRequest(orderParams: MutableMap<String, String>, listener: RequestListener)

    fun logout()

    fun roleInfoRequest(uid: String, listener: RequestListener)

    /**
     * Despite the uid name, this takes a string map, unlike roleInfoRequest, which takes a plain
     * uid string.
     */
    fun checkImprestRequest(uid: MutableMap<String, String>, listener: RequestListener)

    /**
     * 实名认证成功未成年
     */
    fun onCertSuccessNonage()

    /**
     * 实名认证成功年轻人
     */
    fun onCertSuccessYoung()

    /**
     * 实名认证成功成年人
     */
    fun onCertSuccessAdult()

    /**
     * 注册推送
     */
    fun registerPush(uid: String)

    /**
     * 退出游戏
     */
    fun exitGame()

}
