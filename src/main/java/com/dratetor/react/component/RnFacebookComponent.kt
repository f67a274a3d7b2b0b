/*
 * Supplies RnFacebookPackage under the module name "facebook" and forwards activity results to
 * FBHelper and FaceBookUtil.
 */
package com.dratetor.react.component

import android.content.Intent
import com.jalvivel.foundation.tools.BaseSdkTools
import com.friendtimes.fb.FBHelper
import com.dratetor.react.module.RnFacebookPackage
import com.dratetor.react.util.FaceBookUtil
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnFacebookComponent  : ExtendServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): Any {
        return RnFacebookPackage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        Debugger.info("BaseSdkTools isRNSdkRunning() = ${BaseSdkTools.getInstance().isRNSdkRunning}","RnFacebookComponent")
        // Results are forwarded only while the RN SDK is running; the flag is logged before the
        // check either way, and the base class always sees the result first.
        if(BaseSdkTools.getInstance().isRNSdkRunning){
            FBHelper.getDefaultInstance().onActivityResult(requestCode, resultCode, data)
            FaceBookUtil.getInstance().onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun bundleName(): String? = null

    override fun moduleName(): String = "facebook"
}
