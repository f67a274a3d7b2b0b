package com.dratetor.router.helper

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.NktProtocol

object NKTHelper {
    /** Reports an error description (JSON) through the error-reporting component, if one is registered. */
    @JvmStatic
    fun setErrorInfo(errorInfo: String) {
        (ComponentPool.getInstance().getComponent(NktProtocol::class.java.canonicalName) as? NktProtocol)
            ?.sendErrorMessage(errorInfo)
    }
}
