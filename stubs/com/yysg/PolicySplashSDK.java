// Working replacement for the outside policy/splash SDK. start() first asks for agreement to the privacy policy
// (a WebView page with agree/refuse buttons, remembered per policy URL in preferences; refusing at start-up closes
// the activity), reports policyResult, then plays the splash over the activity (the asset video and/or the
// drawable images, each image for the configured delay) and reports splashResult. The last splash frame stays on
// screen until closeSplash(). All callbacks come on the main thread.
package com.yysg;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yysg.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PolicySplashSDK {
    private static final String SP_NAME = "policy_splash";
    private static final String KEY_AGREED_URL = "agreedPolicyUrl";
    private static final String KEY_AGREED_TIME = "agreedTime";
    private static final PolicySplashSDK instance = new PolicySplashSDK();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private PolicySplashConfig config;
    private PolicySplashListener listener;
    private Dialog splashDialog;
    private FrameLayout splashRoot;
    private VideoView videoView;
    private final List<String> steps = new ArrayList<>();
    private int stepIndex;
    private boolean splashDone;
    private boolean paused;
    private boolean stepPending;
    private long stepRemainingMs;
    private long stepStartedAt;
    private final Runnable nextStep = this::playNextStep;
    private final Runnable videoTimeout = () -> finishSplash(false, "splash video time out");

    private PolicySplashSDK() {
    }

    public static PolicySplashSDK getInstance() {
        return instance;
    }

    public void initSDK(Activity activity, PolicySplashConfig config, PolicySplashListener listener) {
        this.activity = activity;
        this.config = config;
        this.listener = listener;
    }

    public void start() {
        if (activity == null || config == null || listener == null) throw new IllegalStateException("initSDK was not called");
        if (!policyNeeded() || config.policyUrl.equals(sp().getString(KEY_AGREED_URL, null))) {
            listener.policyResult(policyInfo(true));
            handler.post(this::startSplash);
            return;
        }
        showPolicyPage(agreed -> {
            if (agreed) {
                listener.policyResult(policyInfo(true));
                startSplash();
            } else {
                activity.finish();
            }
        });
    }

    /** Shows the policy page again and answers 0 (agreed), 1 (refused) or 2 (no page configured). */
    public void openPolicyPage(final OpenPolicyListener openListener) {
        handler.post(() -> {
            if (!policyNeeded()) {
                openListener.onResult(2, policies(true));
                return;
            }
            showPolicyPage(agreed -> openListener.onResult(agreed ? 0 : 1, policies(agreed)));
        });
    }

    public void closeSplash() {
        handler.post(() -> {
            handler.removeCallbacks(nextStep);
            handler.removeCallbacks(videoTimeout);
            if (videoView != null) videoView.stopPlayback();
            videoView = null;
            if (splashDialog != null && splashDialog.isShowing()) splashDialog.dismiss();
            splashDialog = null;
        });
    }

    public void onPause() {
        if (splashDialog == null || splashDone || paused) return;
        paused = true;
        if (videoView != null) {
            videoView.pause();
            handler.removeCallbacks(videoTimeout);
        } else if (stepPending) {
            handler.removeCallbacks(nextStep);
            stepPending = false;
            stepRemainingMs = Math.max(0, stepRemainingMs - (SystemClock.uptimeMillis() - stepStartedAt));
        }
    }

    public void onResume() {
        if (!paused) return;
        paused = false;
        if (splashDone) return;
        if (videoView != null) {
            videoView.start();
            handler.postDelayed(videoTimeout, config.splashTimeoutSeconds * 1000L);
        } else {
            postStep(stepRemainingMs);
        }
    }

    private boolean policyNeeded() {
        return config != null && config.policySwitch && !config.policyUrl.isEmpty();
    }

    private android.content.SharedPreferences sp() {
        return activity.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
    }

    private JSONObject policyInfo(boolean agreed) {
        JSONObject info = new JSONObject();
        info.put("policyUrl", config.policyUrl);
        info.put("language", config.language);
        info.put("channelName", config.channelName);
        info.put("agree", agreed ? "1" : "0");
        info.put("agreeTime", sp().getLong(KEY_AGREED_TIME, 0L));
        return info;
    }

    private JSONArray policies(boolean agreed) {
        JSONArray array = new JSONArray();
        array.add(policyInfo(agreed));
        return array;
    }

    private interface Answer {
        void onAnswer(boolean agreed);
    }

    private void showPolicyPage(final Answer answer) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        int bg = drawableId(config.policyBackgroundImageName);
        if (bg != 0) root.setBackgroundResource(bg); else root.setBackgroundColor(Color.BLACK);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(config.policyUrl);
        panel.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(activity);
        boolean cn = "cn".equals(config.language);
        Button refuse = new Button(activity);
        refuse.setText(cn ? "不同意" : "Disagree");
        Button agree = new Button(activity);
        agree.setText(cn ? "同意" : "Agree");
        buttons.addView(refuse, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        panel.addView(buttons);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(48, 48, 48, 48);
        lp.gravity = Gravity.CENTER;
        root.addView(panel, lp);
        dialog.setContentView(root);
        agree.setOnClickListener(v -> {
            sp().edit().putString(KEY_AGREED_URL, config.policyUrl).putLong(KEY_AGREED_TIME, System.currentTimeMillis()).apply();
            dialog.dismiss();
            answer.onAnswer(true);
        });
        refuse.setOnClickListener(v -> {
            sp().edit().remove(KEY_AGREED_URL).remove(KEY_AGREED_TIME).apply();
            dialog.dismiss();
            answer.onAnswer(false);
        });
        dialog.setOnDismissListener(d -> webView.destroy());
        dialog.show();
    }

    private void startSplash() {
        steps.clear();
        if (config.typeEnum != SplashTypeEnum.IMAGE) steps.add(null); // null: the video
        if (config.typeEnum != SplashTypeEnum.VIDEO) steps.addAll(config.imageList);
        stepIndex = 0;
        splashDone = false;
        paused = false;
        splashDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        splashDialog.setCancelable(false);
        splashRoot = new FrameLayout(activity);
        splashRoot.setBackgroundColor(Color.BLACK);
        splashDialog.setContentView(splashRoot);
        splashDialog.show();
        playNextStep();
    }

    private void playNextStep() {
        stepPending = false;
        if (splashDone) return;
        if (stepIndex >= steps.size()) {
            finishSplash(true, null);
            return;
        }
        String step = steps.get(stepIndex++);
        if (step == null) {
            playVideo();
            return;
        }
        int id = drawableId(step);
        if (id == 0) {
            Logger.d("splash image not found: " + step);
            playNextStep();
            return;
        }
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(id);
        splashRoot.removeAllViews();
        splashRoot.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Logger.d("splash image shown: " + step);
        stepRemainingMs = config.imageSplashDelayMs;
        if (!paused) postStep(stepRemainingMs);
    }

    private void postStep(long delayMs) {
        stepStartedAt = SystemClock.uptimeMillis();
        stepPending = true;
        handler.postDelayed(nextStep, delayMs);
    }

    private void playVideo() {
        File file = new File(activity.getCacheDir(), "splash_" + config.videoName);
        try {
            if (!file.exists()) {
                try (InputStream in = activity.getAssets().open(config.videoName); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            file.delete();
            finishSplash(false, "splash video not found: " + config.videoName);
            return;
        }
        videoView = new VideoView(activity);
        splashRoot.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        splashRoot.addView(videoView, lp);
        videoView.setOnCompletionListener(mp -> {
            handler.removeCallbacks(videoTimeout);
            videoView = null;
            playNextStep();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            finishSplash(false, "splash video error " + what + "/" + extra);
            return true;
        });
        videoView.setVideoPath(file.getAbsolutePath());
        if (!paused) {
            videoView.start();
            handler.postDelayed(videoTimeout, config.splashTimeoutSeconds * 1000L);
        }
    }

    private void finishSplash(boolean status, String errMsg) {
        if (splashDone) return;
        splashDone = true;
        handler.removeCallbacks(nextStep);
        handler.removeCallbacks(videoTimeout);
        if (videoView != null) videoView.stopPlayback();
        videoView = null;
        Logger.d("splash finished: " + status + (errMsg == null ? "" : " " + errMsg));
        listener.splashResult(status, errMsg);
    }

    private int drawableId(String name) {
        if (name == null || name.isEmpty()) return 0;
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }
}
