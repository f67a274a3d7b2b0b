package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.jalvivel.foundation.bean.AppInfoData

/**
 * Events of the React Native side about the SDK itself (FoundationComponentMediator).
 */
class FoundationComponent : ServiceComponent() {
    // Autowired (FoundationComponentMediator).
    private var codePushProtocol: ReactCodePushProtocol? = null
    private var reactHelperProtocol: ReactHelperProtocol? = null

    /**
     * Once the bundles that code push replaced run, the previous React Native host and the channel
     * view kept beside it are released.
     */
    fun releasePreModal() {
        Debugger.info("releasePreModal, patch ${codePushProtocol?.patchVersionCode ?: ""}")
        (reactHelperProtocol as? RnComponent)?.releaseOldReactRootView()
    }

    /**
     * RnComponent's final decision ("true"/"false") whether React Native runs the SDK; kept for
     * BaseSdkTools.isRNSdkRunning.
     */
    fun updateRNRunState(isRNRunning: String) {
        Debugger.info("updateRNRunState $isRNRunning")
        AppInfoData.setIsOpenRNMode(if ("true" == isRNRunning || "1" == isRNRunning) "1" else "0")
    }
}
