package sdk.proxy.protocol

interface StringToolProtocol {
    /** True for null and "". */
    fun isEmpty(str: CharSequence?): Boolean

    /** Lower-case hex MD5 of the UTF-8 bytes of str. */
    fun MD5(str: String): String
}
