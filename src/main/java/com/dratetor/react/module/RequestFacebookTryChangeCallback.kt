package com.dratetor.react.module

import com.friendtimes.fb.callback.FBRequestLoginCallback

/**
 * Each requestFacebookTryChange call gets its own instance, and the token or failure is not used.
 */
internal class RequestFacebookTryChangeCallback : FBRequestLoginCallback {
    override fun beforeRequest() {
    }

    override fun onSuccess(token: String?) {
    }

    override fun onFail(msg: String?) {
    }
}
