package com.dratetor.react.module

import com.friendtimes.fb.callback.FBRequestLoginCallback

/**
 * Each initFacebookLoginWithSdk call gets its own instance, and the token or failure is not used.
 */
internal class InitFacebookLoginWithSdkCallback : FBRequestLoginCallback {
    override fun beforeRequest() {
    }

    override fun onSuccess(token: String?) {
    }

    override fun onFail(msg: String?) {
    }
}
