package sdk.proxy.protocol

interface CheckToolProtocol {
    fun checkIsRoot(): Boolean

    fun checkIsXposedExist(): Boolean

    fun checkIsDebug(): Boolean

    /** Logs a component's parameters and reports them to the integration tool in pre-release mode. */
    fun checkComponentParams(name: String, paramsJson: String)
}
