package com.dratetor.react.module

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.widget.GameRequestDialog

/**
 * Each invite started by facebookInviteFriend gets its own instance, and the result is not used.
 */
internal class InviteFriendCallback : FacebookCallback<GameRequestDialog.Result> {
    override fun onSuccess(result: GameRequestDialog.Result) {
    }

    override fun onCancel() {
    }

    override fun onError(error: FacebookException) {
    }
}
