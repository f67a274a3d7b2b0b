package sdk.proxy.protocol

/**
 * String values kept in the SDK's SharedPreferences.
 */
interface SPToolProtocol {
    fun getString(key: String, defValue: String = ""): String

    fun setString(key: String, value: String)
}
