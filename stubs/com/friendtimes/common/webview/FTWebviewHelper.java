// Working replacement for the outside web view library: shows a URL in a full-screen WebView dialog over the
// activity. orientation 0 is landscape and 1 portrait while the page is open; themeColor ("#RRGGBB") paints the
// background; with canBackKey the back key steps back in the page's history and, at its start, closes the page
// and tells the callback. Without canBackKey the back key is ignored.
package com.friendtimes.common.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class FTWebviewHelper {

    private FTWebviewHelper() {
    }

    public static void openWebview(Activity activity, String url, int orientation, String themeColor, boolean canBackKey) {
        openWebview(activity, url, orientation, themeColor, canBackKey, null);
    }

    public static void openWebview(final Activity activity, final String url, final int orientation, final String themeColor,
                                   final boolean canBackKey, final FTWebviewCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(activity, url, orientation, themeColor, canBackKey, callback);
            }
        });
    }

    private static void show(final Activity activity, String url, int orientation, String themeColor,
                             final boolean canBackKey, final FTWebviewCallback callback) {
        final int previousOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        final WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        try {
            webView.setBackgroundColor(Color.parseColor(themeColor));
        } catch (RuntimeException e) {
            // not a colour: the WebView keeps its own background
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && canBackKey) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    d.dismiss();
                    if (callback != null) callback.onBackPressed();
                }
            }
            return true;
        });
        dialog.setOnDismissListener(d -> {
            webView.destroy();
            activity.setRequestedOrientation(previousOrientation);
        });
        webView.loadUrl(url);
        dialog.show();
    }
}
