// Stand-in for the Zalo sign-in SDK: the JSON answer of a token request.
package com.zing.zalo.zalosdk.oauth;

import org.json.JSONObject;

public interface ZaloOpenAPICallback {
    void onResult(JSONObject data);
}
