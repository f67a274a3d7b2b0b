package sdk.proxy.protocol

import android.app.Activity

interface ProjectToolProtocol {
    /** Closes the game: finishes the activity and ends the process. */
    fun exitGame()

    /** The stored game info (JSON) under key, e.g. "sdk.proxy.gameinfo.<uid>"; null when none is stored. */
    fun getProxyInfoByKey(key: String): String?

    /** Stores the game info (JSON) under key. */
    fun setProxyInfoByKey(key: String, value: String)

    /** Opens the system settings page of this app, where its permissions are granted. */
    fun openPermissionSettingActivity(activity: Activity)
}
