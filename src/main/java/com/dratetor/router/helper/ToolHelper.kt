/*
 * Looks up each tool component in ComponentPool under the canonical name of its protocol
 * interface, for example sdk.proxy.protocol.SPToolProtocol, and returns it typed as that protocol.
 */
package com.dratetor.router.helper

import com.dratetor.router.pool.ComponentPool
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.CheckToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.StringToolProtocol

/**
 * The tool components, each found in ComponentPool by its protocol; null when none is registered.
 */
object ToolHelper {
    @JvmStatic
    fun appTool(): AppToolProtocol? = find(AppToolProtocol::class.java)

    @JvmStatic
    fun spTool(): SPToolProtocol? = find(SPToolProtocol::class.java)

    @JvmStatic
    fun stringTool(): StringToolProtocol? = find(StringToolProtocol::class.java)

    @JvmStatic
    fun fileTool(): FileToolProtocol? = find(FileToolProtocol::class.java)

    @JvmStatic
    fun screenTool(): ScreenToolProtocol? = find(ScreenToolProtocol::class.java)

    @JvmStatic
    fun reflectTool(): ReflectToolProtocol? = find(ReflectToolProtocol::class.java)

    @JvmStatic
    fun projectTool(): ProjectToolProtocol? = find(ProjectToolProtocol::class.java)

    @JvmStatic
    fun checkTool(): CheckToolProtocol? = find(CheckToolProtocol::class.java)

    @JvmStatic
    fun gameProxyTool(): GameProxyToolProtocol? = find(GameProxyToolProtocol::class.java)

    /**
     * Calls getComponent with the canonical name on every call, so nothing is cached and a
     * component registered later is found by the next call.
     */
    private fun <T> find(type: Class<T>): T? {
        val component = ComponentPool.getInstance().getComponent(type.canonicalName) ?: return null
        // A component stored under the name that does not implement the protocol gives null rather
        // than a ClassCastException.
        return if (type.isInstance(component)) type.cast(component) else null
    }
}
