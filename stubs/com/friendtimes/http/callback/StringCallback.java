// Working replacement for the outside HTTP library: the callback HttpUtility answers with the response body as text.
// It is called on the HTTP client's worker thread.
package com.friendtimes.http.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    /** A 2xx answer, with its body. */
    public abstract void onResponse(String response);

    /** The request could not be made or read (no connection, time-out, closed body). */
    public void onError(Call call, Exception e) {
    }

    /** The server answered with a status other than 2xx; the response body is still readable here. */
    public void onError(Call call, Response response, Exception e) {
    }
}
