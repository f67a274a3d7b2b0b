// Working replacement for the outside policy/splash SDK: the answer of PolicySplashSDK.openPolicyPage.
package com.yysg;

import com.alibaba.fastjson.JSONArray;

public interface OpenPolicyListener {
    /**
     * code: 0 agreed on the page, 1 refused, 2 nothing to agree to (policy switched off or no URL).
     * policies: the policy entries the answer covers.
     */
    void onResult(int code, JSONArray policies);
}
