package com.dratetor.react.module

import android.content.DialogInterface
import com.facebook.react.bridge.Promise

/**
 * Resolves the JS promise with true when the retry button of the retry dialog is pressed.
 */
internal class RetryDialogClickListener(private val promise: Promise) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        promise.resolve(true)
    }
}
