package com.dratetor.router.component;

import com.dratetor.router.listener.CheckVersionListener;
import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.Common;
import com.dratetor.router.model.ZhifuInfo;
import com.dratetor.router.utils.Params;
import com.jalvivel.foundation.bean.AppInfoData;

import java.util.ArrayList;
import java.util.List;

import sdk.proxy.protocol.AppToolProtocol;

/**
 * The channel: the component that logs the player in and out and takes payments through the
 * channel's own SDK, and reports back through EventManage. ComponentPool.getChannelComponent()
 * gives the first one registered.
 */
public abstract class ChannelServiceComponent extends ServiceComponent {
    private volatile ChannelInfo accountInfo = new ChannelInfo();
    private volatile boolean login;

    public abstract void login();

    /** Login with the game's params; the channels here take none, so this is the plain login. */
    public void login(Params params) {
        login();
    }

    public abstract void logout();

    public abstract void zhifu(ZhifuInfo info);

    /** The channel account of the last login (empty before any). */
    public ChannelInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(ChannelInfo accountInfo) {
        this.accountInfo = accountInfo == null ? new ChannelInfo() : accountInfo;
    }

    /** True between a login verified by the server and the next logout. */
    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * A value of this channel's settings: the whole Params for Common.COMPONENT_PARAMS, else the
     * value stored under key, else the Params entry named key ("" when absent).
     */
    public Object getComponentParams(String key) {
        Object value = getParam(key);
        if (value != null) {
            return value;
        }
        Object params = getParam(Common.COMPONENT_PARAMS);
        if (Common.COMPONENT_PARAMS.equals(key)) {
            return params instanceof Params ? params : new Params();
        }
        return params instanceof Params ? ((Params) params).getString(key) : "";
    }

    /** Whether a payment first asks the game's server for an order (createOrder.do). */
    public boolean requestCreateOrder() {
        return true;
    }

    /** Splash images of the channel, by drawable name; none by default. */
    public List<String> landscapeSplash() {
        return new ArrayList<>();
    }

    public List<String> portraitSplash() {
        return new ArrayList<>();
    }

    /** The ad (promotion) code of this package, from the channel's "adCode" setting. */
    public String getAdCode() {
        return String.valueOf(getComponentParams("adCode"));
    }

    /** The device id the channel reports; the app's unique id by default. */
    public String getImei() {
        return AppInfoData.getUniqueId();
    }

    public String getMac() {
        AppToolProtocol appTool = appTool();
        return appTool == null ? "" : appTool.getMac();
    }

    /** The "ext" of the createOrder.do request: the game's callback info by default. */
    public String getExt(ZhifuInfo info) {
        return info.getGameCallbackInfo();
    }

    /** Asks the channel for its own update download URL; "" keeps the server's URL. */
    public void getUpdateDownloadUrl(CheckVersionListener listener) {
        listener.callback("");
    }
}
