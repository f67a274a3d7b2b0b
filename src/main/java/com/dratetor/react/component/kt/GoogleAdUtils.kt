/*
 * Fetches the device's advertising ID on a background thread and, on success, passes it to
 * AppInfoData and to SpUtil storage under a fixed key. initGAIDTask returns at once with no result
 * or callback; the ID shows up in both stores only after the thread finishes, and any failure is
 * only printed.
 */
package com.dratetor.react.component.kt

import android.content.Context
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.dratetor.router.internal.Debugger
import kotlin.concurrent.thread

class GoogleAdUtils {

    companion object{

        fun initGAIDTask(context: Context?) {
            Debugger.info("[GoogleAdUtils]:enter here...")
            // getAdvertisingIdInfo blocks, so it runs on a new non-daemon thread off the main
            // thread.
            thread {
                try {
                    // A null context fails at the !! here and, like any error from the ID client,
                    // goes to the catch, so neither store is written.
                    val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context!!)
                    Debugger.info("[GoogleAdUtils]:info..." + adInfo)

                    // If the client returns no ID, assigning it to this non-null String throws,
                    // and the catch skips both stores.
                    val adId: String = adInfo.id
                    Debugger.debug("[GoogleAdUtils]: adid:  $adId")
                    AppInfoData.setGoogleAdvertisingId(adId)
                    SpUtil.setStringValue(context, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", adId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

}
