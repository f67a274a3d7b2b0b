package com.dratetor.router.listener

/**
 * The channel's own update download URL; "" when the channel has none.
 */
interface CheckVersionListener {
    fun callback(downloadUrl: String)
}
