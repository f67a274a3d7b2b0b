package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.UniversalComponentProtocol

/**
 * The server domains from the settings (ProjectInfo), each a backtick-separated list.
 */
class UniversalComponent : ServiceComponent(), UniversalComponentProtocol {

    /** sitDomain in the pre-release environment (when set), else proDomain. */
    override fun getDomain(): String {
        val info = projectInfo()
        return if (proxyPool().isPreStatus && info.sitDomain.isNotEmpty()) info.sitDomain else info.proDomain
    }

    override fun getNewPushDomain(): String {
        return projectInfo().newPushDomain
    }
}
