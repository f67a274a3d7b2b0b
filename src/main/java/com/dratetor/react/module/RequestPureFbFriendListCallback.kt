/*
 * Stateless singleton GraphRequest callback for the pure friend list request; onCompleted does
 * nothing with the response.
 */
package com.dratetor.react.module

import com.facebook.GraphRequest
import com.facebook.GraphResponse

internal object RequestPureFbFriendListCallback : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {

    }
}
