/*
 * Two callbacks report a permission request's outcome, each carrying a message.
 */
package com.dratetor.router.listener

interface PermissionListener {
    fun requestSuccess(msg: String)

    fun requestError(msg: String)
}
