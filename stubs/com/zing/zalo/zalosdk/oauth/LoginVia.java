// Stand-in for the Zalo sign-in SDK (com.zing.zalo.zalosdk): how the sign-in is carried out.
package com.zing.zalo.zalosdk.oauth;

public enum LoginVia {
    APP,
    WEB,
    APP_OR_WEB
}
