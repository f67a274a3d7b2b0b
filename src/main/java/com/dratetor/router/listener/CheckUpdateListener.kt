package com.dratetor.router.listener

/**
 * Result of UpdateProtocol.checkUpdate: onSuccess to go on (no update, or update done/skipped),
 * onFail when the check could not be made.
 */
interface CheckUpdateListener {
    fun onSuccess()

    fun onFail()
}
