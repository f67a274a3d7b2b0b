package com.dratetor.react.component

/**
 * Turns the file copy outcome into the game's screen-capture result.
 */
internal class ScreenCaptureMoveFileListener internal constructor(private val helper: GeneralComponent) : GeneralHelper.MoveFileListener {

    override fun error() {
        helper.notifyScreenCaptureResultToGame(false)
    }

    override fun success() {
        helper.notifyScreenCaptureResultToGame(true)
    }
}
