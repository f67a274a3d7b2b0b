// Stand-in for the Facebook helper library's friend entry: the friend's JSON text from the Graph answer.
package com.friendtimes.fb.model.entity;

public class FBFriendInfo {
    private final String json;

    public FBFriendInfo(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
