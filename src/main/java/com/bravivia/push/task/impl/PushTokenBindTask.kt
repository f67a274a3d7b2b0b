/*
 * Binds a token by trying the push domains one after another. send checks the token and the domain
 * list and builds the params. post walks the list, and only a network error moves it to the next
 * domain; any answer ends the walk, even one whose code is a refusal. fail is the path that gives
 * -1, and it logs the reason and reports it at most once a day.
 */
package com.bravivia.push.task.impl

import android.content.Context
import com.alibaba.fastjson.JSON
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools
import com.friendtimes.http.HttpUtility
import com.friendtimes.http.callback.StringCallback
import com.friendtimes.http.config.HttpMethod
import okhttp3.Call
import okhttp3.Response

/**
 * Binds a push token to the push server: posts PushTools' signed register params to "register"
 * under each push domain in turn until one answers. The answer's "code" goes to the
 * RegisterResult (0 is bound); when no domain answers it gets -1, and the failure is reported
 * once a day.
 */
class PushTokenBindTask(private val context: Context, private val collectEvent: PushCollectEvent, private val type: String) {

    fun send(token: String, registerResult: RegisterResult) {
        // An empty platformType means the platformType param is left out below.
        send(token, "", registerResult)
    }

    fun send(token: String, platformType: String, registerResult: RegisterResult) {
        // A failure to read the domain list is treated as an empty list, so it ends in fail with
        // "no push domain".
        val hosts = try {
            PushTools.getHostList()
        } catch (e: Exception) {
            PushLog.d("Get push domain exception:" + e.message)
            emptyList()
        }
        if (token.isEmpty() || hosts.isEmpty()) {
            // The token is checked first, so when both are empty the reason is "empty token".
            fail(registerResult, if (token.isEmpty()) "empty token" else "no push domain")
            return
        }
        // A copy, so type and platformType are added without changing the map PushTools returned.
        val params = HashMap(PushTools.getRegisterTokenParams(token))
        params["type"] = type
        if (platformType.isNotEmpty()) params["platformType"] = platformType
        post(hosts, 0, params, registerResult)
    }

    /**
     * The walk goes on from the HTTP callbacks, one domain at a time, not in a loop.
     */
    private fun post(hosts: List<String>, index: Int, params: Map<String, String>, registerResult: RegisterResult) {
        // With two domains that both error, the walk reaches index 2 and ends here.
        if (index >= hosts.size) {
            fail(registerResult, "no push domain answered")
            return
        }
        val url = hosts[index] + "register"
        PushLog.i("Bind token to $url")
        HttpUtility.getInstance().execute(HttpMethod.POST, url, params, object : StringCallback() {
            override fun onResponse(response: String) {
                PushLog.d("Bind token result:$response")
                val code = try {
                    // "0" gives 0; a missing code, a non-numeric code or an answer that is not
                    // JSON gives -1, and the next domain is not tried.
                    JSON.parseObject(response)?.getString("code")?.toInt() ?: -1
                } catch (e: Exception) {
                    -1
                }
                registerResult.result(code)
            }

            override fun onError(call: Call, e: Exception) {
                PushLog.d("Bind token to $url failed:" + e.message)
                post(hosts, index + 1, params, registerResult)
            }

            // A failed answer that still has a response also moves on to the next domain.
            override fun onError(call: Call, response: Response, e: Exception) {
                PushLog.d("Bind token to $url failed:" + e.message)
                post(hosts, index + 1, params, registerResult)
            }
        })
    }

    private fun fail(registerResult: RegisterResult, reason: String) {
        PushLog.d("Bind token failed:$reason")
        // The report is sent at most once a day per push type, but the caller gets -1 every time.
        if (PushReportUtil.reportConditionByDay(context, "${type}_bind_failed")) {
            collectEvent.registerFailed(type, "-1", reason)
        }
        registerResult.result(-1)
    }
}
