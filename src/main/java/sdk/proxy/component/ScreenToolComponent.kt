package sdk.proxy.component

import android.content.pm.ActivityInfo
import android.content.res.Configuration

import com.dratetor.router.component.ServiceComponent

import sdk.proxy.protocol.ScreenToolProtocol

class ScreenToolComponent : ServiceComponent(), ScreenToolProtocol {

    /**
     * The orientation the activity asks for (its manifest screenOrientation); when it asks for none,
     * the current configuration's.
     */
    override fun screenOrientation(): Boolean {
        return when (activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> true
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> false
            else -> context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
    }
}
