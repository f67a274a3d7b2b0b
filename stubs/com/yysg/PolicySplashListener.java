// Working replacement for the outside policy/splash SDK: the results of PolicySplashSDK.start().
package com.yysg;

import com.alibaba.fastjson.JSONObject;

public interface PolicySplashListener {
    /** The policy is agreed (now or before, or no policy page is configured); policyInfo describes it. */
    void policyResult(JSONObject policyInfo);

    /** The splash has played to its end (status true), or failed or timed out (false, with the reason). */
    void splashResult(boolean status, String errMsg);
}
