// Working replacement for the outside web view library: told when the page is closed with the back key.
package com.friendtimes.common.webview;

public interface FTWebviewCallback {
    void onBackPressed();
}
