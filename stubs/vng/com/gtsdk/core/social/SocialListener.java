// Stand-in for the sign-in and billing service SDK core: the answer of a social request.
package vng.com.gtsdk.core.social;

public interface SocialListener<T> {
    void onSuccess(T data);

    void onFail(String error);

    void onCancel();
}
