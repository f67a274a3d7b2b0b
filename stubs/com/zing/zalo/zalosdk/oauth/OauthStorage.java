// Stand-in for the Zalo sign-in SDK: what the SDK remembers of the last sign-in.
package com.zing.zalo.zalosdk.oauth;

public class OauthStorage {
    private String latestLoginChannel = "";

    /** "ZALO" after a sign-in through Zalo, empty when none is remembered. */
    public String getLatestLoginChannel() {
        return latestLoginChannel;
    }

    void setLatestLoginChannel(String channel) {
        latestLoginChannel = channel == null ? "" : channel;
    }
}
