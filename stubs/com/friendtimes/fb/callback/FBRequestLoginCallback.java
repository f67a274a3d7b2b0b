// Stand-in for the Facebook helper library's sign-in callback.
package com.friendtimes.fb.callback;

public interface FBRequestLoginCallback {
    void beforeRequest();

    void onSuccess(String token);

    void onFail(String msg);
}
