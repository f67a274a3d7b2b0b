// Working replacement for the outside policy/splash SDK: what PolicySplashSDK shows and for how long.
package com.yysg;

import java.util.ArrayList;
import java.util.List;

public class PolicySplashConfig {
    String language = "";
    String channelName = "";
    String policyUrl = "";
    String policyBackgroundImageName = "";
    int splashTimeoutSeconds = 10;
    int imageSplashDelayMs = 2000;
    SplashTypeEnum typeEnum = SplashTypeEnum.IMAGE;
    String videoName = "";
    boolean policySwitch = true;
    List<String> imageList = new ArrayList<>();

    public void setLanguage(String language) {
        this.language = language == null ? "" : language;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName == null ? "" : channelName;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl == null ? "" : policyUrl;
    }

    /** Drawable shown behind the policy page. */
    public void setPolicyBackgroundImageName(String name) {
        this.policyBackgroundImageName = name == null ? "" : name;
    }

    /** Longest wait, in seconds, for the splash video to end. */
    public void setSplashTimeout(int seconds) {
        this.splashTimeoutSeconds = seconds;
    }

    /** How long each splash image stays, in milliseconds. */
    public void setImageSplashDelay(int ms) {
        this.imageSplashDelayMs = ms;
    }

    public void setTypeEnum(SplashTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    /** Video file in the app's assets. */
    public void setVideoName(String videoName) {
        this.videoName = videoName == null ? "" : videoName;
    }

    /** false: no policy page at all. */
    public void setPolciySwitch(boolean on) {
        this.policySwitch = on;
    }

    /** Drawable names, shown in order. */
    public void setImageList(List<String> images) {
        this.imageList = images == null ? new ArrayList<String>() : new ArrayList<>(images);
    }
}
