/*
 * Turns moveFileToDCIM outcomes into a failed or successful screen-capture report on the owning
 * GeneralComponent.
 */
package com.dratetor.react.component

internal class ScreenCaptureMoveFileListener internal constructor(private val component: GeneralComponent) : GeneralHelper.MoveFileListener {

    override fun error() {
        component.notifyScreenCaptureResultToGame(false)
    }

    override fun success() {
        component.notifyScreenCaptureResultToGame(true)
    }
}
