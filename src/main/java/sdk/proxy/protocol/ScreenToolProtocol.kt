package sdk.proxy.protocol

interface ScreenToolProtocol {
    /** True when the game runs in landscape. */
    fun screenOrientation(): Boolean
}
