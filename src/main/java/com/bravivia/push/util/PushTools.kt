package com.bravivia.push.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params

import java.util.ArrayList
import java.util.HashMap

object PushTools {

    fun getLanguage(): String {
        return ProxyPool.instance.currentLanguageName
    }

    /**
     * The title is appTitle followed directly by extraSign; on any exception it is an empty
     * string, so URLs built from it end in "/npush//".
     */
    fun getApptitle(): String {
        return try {
            ProxyPool.instance.projectInfo.appTitle + ProxyPool.instance.projectInfo.extraSign
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.d("Get Game Title exception")
            ""
        }
    }

    fun getUrl(): String {
        return try {
            val universalComponent = ComponentPool.instance.getComponent(UniversalComponentProtocol::class.java.canonicalName) as UniversalComponentProtocol
            val url = universalComponent.getNewPushDomain().split("`")[0]

            String.format("%s://%s/npush/%s/", getScheme(), url, getApptitle())
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.d("Get domain exception")
            ""
        }
    }

    /**
     * Returns one URL per backtick-separated host in the original order; an empty domain string
     * still gives one entry, because split returns a single empty element.
     */
    fun getHostList(): List<String> {
        val list = ArrayList<String>()
        try {
            val universalComponent = ComponentPool.instance.getComponent(UniversalComponentProtocol::class.java.canonicalName) as UniversalComponentProtocol
            val hostArray = universalComponent.getNewPushDomain().split("`")
            val scheme = getScheme()
            val apptitle = getApptitle()
            for (i in 0 until hostArray.size) {
                list.add(String.format("%s://%s/npush/%s/", scheme, hostArray[i], apptitle))
            }
        } catch (e: NotFoundComponentException) {
            PushLog.d("Get domain list exception")
        }
        return list
    }


    private fun getScheme(): String {
        // https unless the channel config says otherwise; also https when the lookup fails
        var hasHttps = true
        try {
            // The !! throws when there is no channel component, and the catch below then leaves
            // the https default in place.
            val channelParams = ComponentPool.instance.channelComponent!!.getComponentParams(Common.COMPONENT_PARAMS) as Params
            val isusehttps = channelParams.getString("is_use_https")
            // When is_use_https is anything other than "1", the channel name decides: a name
            // containing "vng" keeps https, and any other name gives http, e.g. "0" with channel
            // "abc" gives http.
            hasHttps = if (isusehttps == "1") {
                true
            } else ProxyPool.instance.projectInfo.channel.contains("vng")
        } catch (e: Exception) {
            PushLog.d("Failed to get request protocol type:" + e.message)
        }

        return if (hasHttps) "https" else "http"
    }


    /**
     * Builds the form for registering a push token, signed with the same MD5 rule as
     * getDeleteDeviceParams.
     */
    fun getRegisterTokenParams(token: String): Map<String, String> {
        val params = HashMap<String, String>(8)
        try {
            params["oprAlias"] = ProxyPool.instance.projectInfo.channel
            params["mac"] = AppInfoData.getUniqueId()
            params["token"] = token
            params["lang"] = ProxyPool.instance.projectInfo.languageName
            params["version"] = ToolHelper.appTool()!!.getAppVersionName()
            // Overwrites the lang entry set two lines above with the current language name, so
            // this later value is the one that is sent.
            params["lang"] = getLanguage()
            PushLog.i("GDTCode:" + ProxyPool.instance.getProjectInfo().gdtCode)
            PushLog.i("ADCode:" + Proxyer.instance.getAdCode())

            val gdtCode = ProxyPool.instance.projectInfo.gdtCode
            // adId is added only when gdtCode is neither null nor empty.
            if (!TextUtils.isEmpty(gdtCode)) {
                params["adId"] = gdtCode
            }

            // The digest depends on this exact order of channel, title, extra sign, version name
            // and app key, which getDeleteDeviceParams repeats.
            val builder = StringBuffer()
                .append(ProxyPool.instance.projectInfo.channel)
                .append(ProxyPool.instance.projectInfo.appTitle)
                .append(ProxyPool.instance.projectInfo.extraSign)
                .append(ToolHelper.appTool()!!.getAppVersionName())
                .append(ProxyPool.instance.projectInfo.appKey)
                .toString()
            params["sign"] = ToolHelper.stringTool()!!.MD5(builder)
        } catch (e: Exception) {
            PushLog.i("Create token register params exception" + e.message)
        }

        PushLog.i("Request params:$params")
        return params
    }


    /**
     * Carries no token, lang or adId, and has no exception handling, so a null tool or missing
     * project info throws to the caller.
     */
    fun getDeleteDeviceParams(): Map<String, String> {
        val params = HashMap<String, String>(8)
        params["oprAlias"] = ProxyPool.instance.projectInfo.channel

        params["mac"] = AppInfoData.getUniqueId()
        params["version"] = ToolHelper.appTool()!!.getAppVersionName()

        val builder = StringBuffer()
            .append(ProxyPool.instance.projectInfo.channel).append(ProxyPool.instance.projectInfo.appTitle)
            .append(ProxyPool.instance.projectInfo.extraSign)
            .append(ToolHelper.appTool()!!.getAppVersionName())
            .append(ProxyPool.instance.projectInfo.appKey)
            .toString()
        params["sign"] = ToolHelper.stringTool()!!.MD5(builder)
        return params
    }


    fun notificationEnabled(context: Context?): Boolean {
        var result = false
        try {
            // A null context makes the !! throw, which the catch turns into a false result.
            result = NotificationManagerCompat.from(context!!).areNotificationsEnabled()
            PushLog.i("Notification Permission State:$result")
        } catch (e: Exception) {
            PushLog.i("Get Notification Permission State Failed:" + e.message)
        }

        return result
    }

    /**
     * Opens the system app-details screen for this package; if no activity handles the intent,
     * startActivity throws and nothing here catches it.
     */
    fun openApplicationSetting(activity: Activity) {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.parse("package:" + activity.packageName)
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        activity.startActivity(intent)
    }

}
