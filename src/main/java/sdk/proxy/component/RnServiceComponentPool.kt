/*
 * A singleton that holds the components carrying React Native code, as a list in pool order plus
 * the first channel component among them. Each scan rebuilds both from ComponentPool.
 */
package sdk.proxy.component

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * 带有RN代码(ReactBundleProtocol)的组件池, 由RnComponent在attachBaseContext时扫描ComponentPool得到
 */
class RnServiceComponentPool private constructor() {

    private val reactBundleComponents = mutableListOf<ReactBundleProtocol>()
    private var channelReactBundleComponent: ReactBundleProtocol? = null

    /**
     * 按ComponentPool的顺序收集ReactBundleProtocol组件, 渠道组件(ChannelServiceComponent)另行记录
     */
    @Synchronized
    fun scan() {
        // Clearing first keeps a repeated scan from adding the same components twice.
        reactBundleComponents.clear()
        channelReactBundleComponent = null
        for (component in ComponentPool.getInstance().components) {
            if (component is ReactBundleProtocol) {
                reactBundleComponents.add(component)
                // The channel component stays in the general list as well; when several are found,
                // the first in pool order is kept.
                if (component is ChannelServiceComponent && channelReactBundleComponent == null) {
                    channelReactBundleComponent = component
                }
            }
        }
    }

    @Synchronized
    fun getReactBundleComponents(): List<ReactBundleProtocol> = reactBundleComponents.toList()

    /**
     * null when no channel component carries React Native code.
     */
    fun getChannelReactBundleComponent(): ReactBundleProtocol? = channelReactBundleComponent

    companion object {
        private val instance = RnServiceComponentPool()

        @JvmStatic
        fun getInstance(): RnServiceComponentPool = instance
    }
}
