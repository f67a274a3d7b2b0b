package com.dratetor.react.module

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer

/**
 * Each photo share started by facebookSharePhoto gets its own instance, and the result is not used.
 */
internal class SharePhotoCallback : FacebookCallback<Sharer.Result> {
    override fun onSuccess(result: Sharer.Result) {
    }

    override fun onCancel() {
    }

    override fun onError(error: FacebookException) {
    }
}
