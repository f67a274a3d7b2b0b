/*
 * Holds the six string fields of a channel login behind plain getters and setters. Every field
 * starts as "" and every setter turns null into "", so no getter returns null and callers can
 * compare or concatenate without null checks.
 */
package com.dratetor.router.model;

/**
 * The channel account of a login: the channel's passport, uid and session (password, token), the
 * account the server designates after login.do, and how the player logged in.
 */
public class ChannelInfo {
    /**
     * Empty by default, like the five fields below, and no constructor sets them, so an unset
     * value reads as "".
     */
    private String passport = "";
    private String password = "";
    private String uid = "";
    private String token = "";
    private String designatedAccount = "";
    private String loginType = "";

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        // setPassport(null) stores "", so a later getPassport().isEmpty() is true instead of
        // throwing.
        this.passport = passport == null ? "" : passport;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public String getDesignatedAccount() {
        return designatedAccount;
    }

    public void setDesignatedAccount(String designatedAccount) {
        this.designatedAccount = designatedAccount == null ? "" : designatedAccount;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType == null ? "" : loginType;
    }

    @Override
    public String toString() {
        // Leaves out password and token, so printing or logging this object does not show the
        // session values.
        return "ChannelInfo(passport='" + passport + "', uid='" + uid + "', designatedAccount='"
                + designatedAccount + "', loginType='" + loginType + "')";
    }
}
