package com.dratetor.router.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.alibaba.fastjson.JSONObject;
import com.dratetor.router.helper.ToolHelper;
import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.ProjectInfo;
import com.dratetor.router.model.RoleInfo;
import com.dratetor.router.pool.ProxyPool;
import com.dratetor.router.utils.Params;

import java.util.HashMap;

import sdk.proxy.protocol.AppToolProtocol;
import sdk.proxy.protocol.FileToolProtocol;
import sdk.proxy.protocol.GameProxyToolProtocol;
import sdk.proxy.protocol.ProjectToolProtocol;
import sdk.proxy.protocol.ReflectToolProtocol;
import sdk.proxy.protocol.SPToolProtocol;
import sdk.proxy.protocol.ScreenToolProtocol;
import sdk.proxy.protocol.StringToolProtocol;

/**
 * A component that takes part in the application, activity and SDK lifecycles. The consumers in
 * router/consumer call these hooks; each does nothing unless a component overrides it. The
 * accessors hand out the pool's context, project and role info and the tool components.
 */
public abstract class ServiceComponent extends BaseComponent<Object> {

    // ---- accessors ----

    /** The current activity once one is created, else the application (or base) context. */
    public Context getContext() {
        return ProxyPool.getInstance().getContext();
    }

    /** The current activity, or null before any activity is created. */
    public Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public Application getApplication() {
        return ProxyPool.getInstance().getApplication();
    }

    public ProxyPool proxyPool() {
        return ProxyPool.getInstance();
    }

    public ProjectInfo projectInfo() {
        return ProxyPool.getInstance().getProjectInfo();
    }

    public RoleInfo roleInfo() {
        return ProxyPool.getInstance().getRoleInfo();
    }

    public AppToolProtocol appTool() {
        return ToolHelper.appTool();
    }

    public SPToolProtocol spTool() {
        return ToolHelper.spTool();
    }

    public StringToolProtocol stringTool() {
        return ToolHelper.stringTool();
    }

    public FileToolProtocol fileTool() {
        return ToolHelper.fileTool();
    }

    public ScreenToolProtocol screenTool() {
        return ToolHelper.screenTool();
    }

    public ReflectToolProtocol reflectTool() {
        return ToolHelper.reflectTool();
    }

    public ProjectToolProtocol projectTool() {
        return ToolHelper.projectTool();
    }

    public GameProxyToolProtocol gameProxyTool() {
        return ToolHelper.gameProxyTool();
    }

    // ---- application lifecycle ----

    public void attachBaseContext(Context context) {
    }

    public void initApplication(Params params) {
    }

    public void onApplicationConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }

    // ---- activity lifecycle ----

    /** Runs for every component right before the onCreate round (after the splash, when there is one). */
    public void beforeOnCreate(Activity activity) {
    }

    public void onCreate(Activity activity, Params params) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    // ---- SDK lifecycle ----

    public void init(Params params) {
    }

    public void sdkLoginFinish(ChannelInfo info) {
    }

    public void sdkLogoutFinish() {
    }

    public void enterGame(Params params) {
    }

    public void levelChange(Params params) {
    }

    public void createRole(Params params) {
    }

    /** May add or change the params of the login.do request. */
    public void loginRequestParams(HashMap<String, String> params) {
    }

    /** May add or change the params of the createOrder.do request. */
    public void zhifuRequestParams(HashMap<String, String> params) {
    }

    /** May change the init result before it goes to the game. */
    public void initSuccessParams(JSONObject objJson) {
    }

    /** May change the login result before it goes to the game. */
    public void loginSuccessParams(JSONObject objJson) {
    }
}
