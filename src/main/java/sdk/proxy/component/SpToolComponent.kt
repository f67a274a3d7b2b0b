package sdk.proxy.component

import android.content.Context
import android.content.SharedPreferences

import com.dratetor.router.component.ServiceComponent

import sdk.proxy.protocol.SPToolProtocol

/**
 * String values in the app's SharedPreferences file named after its package (the file the
 * splash reads "policyEvn" from).
 */
class SpToolComponent : ServiceComponent(), SPToolProtocol {

    override fun getString(key: String, defValue: String): String {
        return prefs()?.getString(key, defValue) ?: defValue
    }

    override fun setString(key: String, value: String) {
        prefs()?.edit()?.putString(key, value)?.apply()
    }

    private fun prefs(): SharedPreferences? {
        val ctx = context ?: return null
        return ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
    }
}
