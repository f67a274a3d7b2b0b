// Stand-in for the Facebook helper library's friend-list callback.
package com.friendtimes.fb.callback;

import com.friendtimes.fb.model.entity.FBFriendInfo;

import java.util.List;

public interface FBRequestFriendListCallback {
    void beforeRequest();

    void onSuccess(List<FBFriendInfo> fbFriendList);

    void onFail(String msg);
}
