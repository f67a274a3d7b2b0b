/*
 * Service component whose application init runs the base setup first and then initialises the
 * ProxyBasic singleton.
 */
package sdk.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.utils.Params

import sdk.oldproxy.ProxyBasic

/**
 *  老的通道组件
 */
class OldProxyComponent:ServiceComponent() {

    override fun initApplication(params: Params) {
        super.initApplication(params)
        ProxyBasic.instance.init()
    }
}
