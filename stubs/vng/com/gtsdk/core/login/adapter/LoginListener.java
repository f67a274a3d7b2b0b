// Stand-in for the sign-in and billing service SDK core: the answer of a sign-in.
package vng.com.gtsdk.core.login.adapter;

import vng.com.gtsdk.core.model.UserInfo;

public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFail(Error error);
}
