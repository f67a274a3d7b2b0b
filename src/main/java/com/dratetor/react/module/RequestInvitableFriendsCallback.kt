/*
 * Stateless singleton GraphRequest callback for invitable-friends requests; onCompleted does
 * nothing with the response.
 */
package com.dratetor.react.module

import com.facebook.GraphRequest
import com.facebook.GraphResponse

internal object RequestInvitableFriendsCallback : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
    }
}
