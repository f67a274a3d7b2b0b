// Stand-in for the sign-in and billing service SDK core: a social network profile.
package vng.com.gtsdk.core.model;

public class SocialUserInfo {
    public String userId;
    public String name;
    public String avatar;
}
