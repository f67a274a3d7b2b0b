/*
 * Fans the host's application and activity callbacks and the game's SDK calls out to the service
 * components, each kind through its own consumer. It asks ComponentHelper.activeComponents()
 * afresh on every call, so the global filter applies each time. The current Context lives in
 * ProxyPool and moves from the base context to the application to the activity as those callbacks
 * arrive. attachBaseContext reads the SDK settings, which init later merges with the game's params
 * for each component. Login, logout and payment go to the channel component when one takes part;
 * without one they, and init too, finish at once through EventManage, which reports to the
 * listener set here.
 */
package com.dratetor.router.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alibaba.fastjson.JSONObject;
import com.dratetor.router.component.ChannelServiceComponent;
import com.dratetor.router.component.ServiceComponent;
import com.dratetor.router.consumer.ActivityLifecycleConsumer;
import com.dratetor.router.consumer.ApplicationLifecycleConsumer;
import com.dratetor.router.consumer.ChannelComponentLifecycleConsumer;
import com.dratetor.router.consumer.ComponentLifecycleConsumer;
import com.dratetor.router.core.Util;
import com.dratetor.router.helper.ChannelHelper;
import com.dratetor.router.helper.ComponentEventHelper;
import com.dratetor.router.helper.ComponentHelper;
import com.dratetor.router.helper.ParamsHelper;
import com.dratetor.router.helper.ToolHelper;
import com.dratetor.router.internal.Debugger;
import com.dratetor.router.internal.EventManage;
import com.dratetor.router.listener.ComponentBasicEventListener;
import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.Common;
import com.dratetor.router.model.PurchaseInfo;
import com.dratetor.router.model.RoleInfo;
import com.dratetor.router.model.ZhifuInfo;
import com.dratetor.router.pool.ComponentPool;
import com.dratetor.router.pool.ProxyPool;
import com.dratetor.router.protocol.function.SplashProtocol;
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol;
import com.dratetor.router.utils.Params;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.tools.BaseSdkTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.proxy.protocol.ProjectToolProtocol;

/**
 * The launcher: the host app hands its application and activity lifecycle here (after
 * ServiceLoader.init()), and RoundTable and the old interface call the SDK functions. Each call
 * goes through the consumers to every component that passes the global filter, in priority order.
 */
public class Proxyer {
    /**
     * Built when the class loads; the field and getInstance give the same object.
     */
    public static final Proxyer instance = new Proxyer();

    /**
     * One consumer per kind of call; ComponentHelper keeps a separate ActivityLifecycleConsumer
     * for the deferred onCreate.
     */
    private final ApplicationLifecycleConsumer applicationConsumer = new ApplicationLifecycleConsumer();
    private final ActivityLifecycleConsumer activityConsumer = new ActivityLifecycleConsumer();
    private final ComponentLifecycleConsumer componentConsumer = new ComponentLifecycleConsumer();
    private final ChannelComponentLifecycleConsumer channelConsumer = new ChannelComponentLifecycleConsumer();
    /**
     * volatile so that a listener set on one thread is seen by reads on any other, such as
     * EventManage's callbacks.
     */
    private volatile ComponentBasicEventListener componentBasicEventListener;
    /**
     * Set at the very start of init, so isInit is true even when interceptInit takes the init
     * over.
     */
    private volatile boolean init;

    public static Proxyer getInstance() {
        return instance;
    }

    private static List<ServiceComponent> components() {
        // A new filtered list on each call, so a component that stops passing the filter drops out
        // of the next dispatch.
        return ComponentHelper.activeComponents();
    }

    /** The channel component when it takes part in dispatch, else null. */
    private static ChannelServiceComponent channel() {
        ChannelServiceComponent channel = ComponentPool.getInstance().getChannelComponent();
        // Only the dispatch paths use this filter; getImei, getExt and saveGameInfo read the
        // pool's channel even when it is filtered out.
        return channel != null && ProxyPool.getInstance().accept(channel) ? channel : null;
    }

    public ComponentBasicEventListener getComponentBasicEventListener() {
        return componentBasicEventListener;
    }

    public void setComponentBasicEventListener(ComponentBasicEventListener listener) {
        componentBasicEventListener = listener;
    }

    public void setContext(Context context) {
        // Lets the host set the context directly; the lifecycle calls below also replace it.
        ProxyPool.getInstance().setContext(context);
    }

    // ---- application lifecycle ----

    /** Application.attachBaseContext: reads the SDK settings, then every component's attachBaseContext. */
    public void attachBaseContext(Context base) {
        ProxyPool pool = ProxyPool.getInstance();
        // A context set earlier through setContext is kept.
        if (pool.getContext() == null) {
            pool.setContext(base);
        }
        // The settings are read only once, so later calls just dispatch. The components have their
        // COMPONENT_PARAMS before their own attachBaseContext runs.
        ParamsHelper.resolveSdkXml(base);
        for (ServiceComponent component : components()) {
            applicationConsumer.attachBaseContext(component, base);
        }
    }

    /** Application.onCreate: every component's initApplication. */
    public void onCreate(Application application) {
        ProxyPool pool = ProxyPool.getInstance();
        pool.setApplication(application);
        // An activity that has already become the context is not replaced by the application.
        if (!(pool.getContext() instanceof Activity)) {
            pool.setContext(application);
        }
        for (ServiceComponent component : components()) {
            applicationConsumer.onCreate(component);
        }
    }

    public void onApplicationConfigurationChanged(Configuration newConfig) {
        for (ServiceComponent component : components()) {
            applicationConsumer.onConfigurationChanged(component, newConfig);
        }
    }

    public void onLowMemory() {
        for (ServiceComponent component : components()) {
            applicationConsumer.onLowMemory(component);
        }
    }

    public void onTerminate() {
        for (ServiceComponent component : components()) {
            applicationConsumer.onTerminate(component);
        }
    }

    public void onTrimMemory(int level) {
        for (ServiceComponent component : components()) {
            applicationConsumer.onTrimMemory(component, level);
        }
    }

    // ---- activity lifecycle ----

    /**
     * Activity.onCreate. With a splash component, only the splash is created now and the others
     * when it calls ComponentHelper's dispatch (after the policy); else beforeOnCreate and onCreate
     * of every component.
     */
    public void onCreate(Activity activity) {
        // Must come before the dispatch: ComponentHelper's dispatch functions take the activity
        // from ProxyPool's context and do nothing if it is not an Activity.
        ProxyPool.getInstance().setContext(activity);
        if (ComponentHelper.hasSplash()) {
            for (ServiceComponent component : components()) {
                if (component instanceof SplashProtocol) {
                    // Only activityConsumer.onCreate runs for the splash here; the dispatch
                    // functions that the other components wait for skip it.
                    activityConsumer.onCreate(component, activity);
                }
            }
        } else {
            // Every component's beforeOnCreate runs before any component's onCreate.
            ComponentHelper.dispatchBeforeOnCreateUnlessSplash();
            ComponentHelper.dispatchOnCreateUnlessSplash();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ServiceComponent component : components()) {
            // A null result intent becomes an empty Intent, so components never get null here.
            activityConsumer.onActivityResult(component, requestCode, resultCode, data == null ? new Intent() : data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ServiceComponent component : components()) {
            activityConsumer.onNewIntent(component, intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ServiceComponent component : components()) {
            activityConsumer.onConfigurationChanged(component, newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ServiceComponent component : components()) {
            activityConsumer.onRequestPermissionsResult(component, requestCode, permissions, grantResults);
        }
    }

    public void onStart() {
        for (ServiceComponent component : components()) {
            activityConsumer.onStart(component);
        }
    }

    public void onRestart() {
        for (ServiceComponent component : components()) {
            activityConsumer.onRestart(component);
        }
    }

    public void onResume() {
        for (ServiceComponent component : components()) {
            activityConsumer.onResume(component);
        }
    }

    public void onPause() {
        for (ServiceComponent component : components()) {
            activityConsumer.onPause(component);
        }
    }

    public void onStop() {
        for (ServiceComponent component : components()) {
            activityConsumer.onStop(component);
        }
    }

    public void onDestroy() {
        for (ServiceComponent component : components()) {
            activityConsumer.onDestroy(component);
        }
    }

    public void onBackPressed() {
        for (ServiceComponent component : components()) {
            activityConsumer.onBackPressed(component);
        }
    }

    // ---- SDK functions ----

    public boolean isInit() {
        return init;
    }

    /**
     * The game's init. The event "interceptInit" (the init JSON as text) may take it over by
     * answering non-empty; else every component's init gets its params merged with the game's,
     * then the event "afterInit" runs. Without a channel the init finishes at once.
     */
    public void init(JSONObject json) {
        init = true;
        // A null json counts as an empty object, so interceptInit gets "{}".
        JSONObject gameParams = json == null ? new JSONObject() : json;
        // A non-empty answer ends init here: no component init, no afterInit and no initFinish. If
        // the event throws, eventHandler gives "" and init goes on.
        if (!eventHandler("interceptInit", gameParams.toJSONString()).isEmpty()) {
            return;
        }
        for (ServiceComponent component : components()) {
            // Each component gets a fresh map, so adding or removing keys in it touches neither
            // the next component's map nor the stored Params.
            Map<String, Object> merged = new HashMap<>();
            Object old = component.getParam(Common.COMPONENT_PARAMS);
            // Without stored settings Params, only the game's keys are passed.
            if (old instanceof Params) {
                merged.putAll(((Params) old).getParams());
            }
            // Game keys win over settings keys. Example: settings {"appId":"7","lang":"en"} and
            // game {"lang":"vi"} give {"appId":"7","lang":"vi"}.
            merged.putAll(gameParams);
            componentConsumer.init(component, merged);
        }
        // Its answer is not used.
        eventHandler("afterInit");
        // Only without a channel does init report its end here, as a success carrying the game's
        // params.
        if (channel() == null) {
            EventManage.getInstance().initFinish(new Params(gameParams), true);
        }
    }

    /**
     * The game asks for login. The event "beforeLogin" may hold it back by answering non-empty (it
     * then logs in itself); else the channel logs in. Without a channel the login fails.
     */
    public void login(Params params) {
        // If the event throws, the answer counts as "" and the channel login goes ahead.
        if (!eventHandler("beforeLogin").isEmpty()) {
            return;
        }
        ChannelServiceComponent channel = channel();
        if (channel == null) {
            EventManage.getInstance().login(new ChannelInfo());
        } else {
            channelConsumer.login(channel, params);
        }
    }

    public void logout() {
        ChannelServiceComponent channel = channel();
        if (channel == null) {
            // Without a channel taking part, the logout completes at once through EventManage,
            // which tells every active component and then the listener.
            EventManage.getInstance().logout();
        } else {
            channelConsumer.logout(channel);
        }
    }

    public void zhifu(ZhifuInfo info) {
        ChannelServiceComponent channel = channel();
        if (channel == null) {
            // Without a channel the payment fails at once, reported with an empty PurchaseInfo
            // rather than anything taken from info.
            EventManage.getInstance().zhifuFinish(new PurchaseInfo(), false);
        } else {
            channelConsumer.zhifu(channel, info);
        }
    }

    /**
     * Every component taking part in exit (ChannelComponentLifecycleProtocol.Extra) hears it; when
     * the channel has no exit of its own and React Native does not run the SDK, the listener's exit
     * dialog asks the player.
     */
    public void exitGame() {
        for (ServiceComponent component : components()) {
            // Every Extra component gets exitGame, the channel included, before the dialog check.
            if (component instanceof ChannelComponentLifecycleProtocol.Extra) {
                channelConsumer.exitGame((ChannelComponentLifecycleProtocol.Extra) component);
            }
        }
        ComponentBasicEventListener listener = componentBasicEventListener;
        // A filtered-out channel counts as having no exit of its own here, so the dialog is shown.
        if (listener != null && !(channel() instanceof ChannelComponentLifecycleProtocol.Extra)
                && !BaseSdkTools.getInstance().isRNSdkRunning()) {
            listener.exitGame();
        }
    }

    public void sdkLoginFinish(ChannelInfo info) {
        for (ServiceComponent component : components()) {
            componentConsumer.sdkLoginFinish(component, info);
        }
    }

    /** Keeps the role and last-played game info, then every component's enterGame. */
    public void enterGame(Params params) {
        // The role is updated before saveGameInfo, which reads it.
        updateRole(params);
        saveGameInfo();
        for (ServiceComponent component : components()) {
            componentConsumer.enterGame(component, params);
        }
    }

    public void createRole(Params params) {
        // createRole and levelChange update the role but store no game info; only enterGame does.
        updateRole(params);
        for (ServiceComponent component : components()) {
            componentConsumer.createRole(component, params);
        }
    }

    public void levelChange(Params params) {
        updateRole(params);
        for (ServiceComponent component : components()) {
            componentConsumer.levelChange(component, params);
        }
    }

    /**
     * EventManage.login calls this with the map it is about to send to login.do.
     */
    public void loginRequestParams(HashMap<String, String> params) {
        for (ServiceComponent component : components()) {
            channelConsumer.loginRequestParams(component, params);
        }
    }

    public void zhifuRequestParams(HashMap<String, String> params) {
        for (ServiceComponent component : components()) {
            channelConsumer.zhifuRequestParams(component, params);
        }
    }

    public void initSuccessParams(JSONObject json) {
        for (ServiceComponent component : components()) {
            channelConsumer.initSuccessParams(component, json);
        }
    }

    /**
     * EventManage.login calls this after a verified login.
     */
    public void loginSuccessParams(JSONObject json) {
        for (ServiceComponent component : components()) {
            channelConsumer.loginSuccessParams(component, json);
        }
    }

    /** Runs the components' event name (see ComponentEventHelper); the result as text, "" on error. */
    public String eventHandler(String name) {
        return eventHandler(name, null);
    }

    /**
     * Any Throwable, including one rethrown from a component's method, is toasted, reported and
     * turned into "", the same answer as no event at all.
     */
    public String eventHandler(String name, Object params) {
        try {
            Object result = ComponentEventHelper.eventHandler(name, params);
            // The first non-empty answer among the events, as text; events sent to another thread
            // give nothing.
            return result == null ? "" : result.toString();
        } catch (Throwable t) {
            Util.Companion.toastError();
            Util.Companion.sendErrorMessageWithNkt(t);
            return "";
        }
    }

    public String getAdCode() {
        return ChannelHelper.getAdCode();
    }

    /** The device id: the channel's, else the app's unique id. */
    public String getImei() {
        ChannelServiceComponent channel = ComponentPool.getInstance().getChannelComponent();
        String imei = channel == null ? null : channel.getImei();
        // An empty channel id falls back too, not only a null one.
        return imei == null || imei.isEmpty() ? AppInfoData.getUniqueId() : imei;
    }

    public String getExt(ZhifuInfo info) {
        ChannelServiceComponent channel = ComponentPool.getInstance().getChannelComponent();
        // Without a channel the game's own callback info is used; a null from either source
        // becomes "".
        String ext = channel == null ? info.getGameCallbackInfo() : channel.getExt(info);
        return ext == null ? "" : ext;
    }

    public Resources getResources() {
        Context context = ProxyPool.getInstance().getContext();
        // Null until a context has been set, as with getTheme and getSystemService.
        return context == null ? null : context.getResources();
    }

    public Resources.Theme getTheme() {
        Context context = ProxyPool.getInstance().getContext();
        return context == null ? null : context.getTheme();
    }

    public Object getSystemService(String name) {
        Context context = ProxyPool.getInstance().getContext();
        return context == null ? null : context.getSystemService(name);
    }

    private static void updateRole(Params params) {
        if (params == null) {
            return;
        }
        // Changes the pool's shared RoleInfo in place, so every later reader sees the new values.
        RoleInfo role = ProxyPool.getInstance().getRoleInfo();
        // Only non-empty values overwrite. Example: {"roleName":"","roleLevel":"12"} keeps the
        // stored name and sets the level to 12.
        if (!params.getString(Util.PROXY_ROLE_ID).isEmpty()) role.setRoleId(params.getString(Util.PROXY_ROLE_ID));
        if (!params.getString("roleName").isEmpty()) role.setName(params.getString("roleName"));
        if (!params.getString(Util.PROXY_SERVER_ID).isEmpty()) role.setServerId(params.getString(Util.PROXY_SERVER_ID));
        if (!params.getString(Util.PROXY_SERVER_NAME).isEmpty()) role.setServerName(params.getString(Util.PROXY_SERVER_NAME));
        if (!params.getString("roleLevel").isEmpty()) role.setLevel(params.getString("roleLevel"));
        if (!params.getString(Util.PROXY_AREA).isEmpty()) {
            // The area is kept in ProxyPool's fields, not on RoleInfo; saveGameInfo reads it back
            // with "" as the default.
            ProxyPool.getInstance().setField(Util.PROXY_AREA, params.getString(Util.PROXY_AREA));
        }
    }

    /**
     * Stores the game last entered for the channel account (PROXY_INFO + uid), which
     * ChannelComponentLifecycleConsumer.loginSuccessParams adds to the login result that it hands to
     * the components at the next login.
     */
    private static void saveGameInfo() {
        ProjectToolProtocol projectTool = ToolHelper.projectTool();
        if (projectTool == null) {
            return;
        }
        ChannelServiceComponent channel = ComponentPool.getInstance().getChannelComponent();
        // Without a channel the uid is "", so the entry is stored under PROXY_INFO alone.
        String uid = channel == null ? "" : channel.getAccountInfo().getUid();
        RoleInfo role = ProxyPool.getInstance().getRoleInfo();
        JSONObject info = new JSONObject();
        info.put(Util.PROXY_AREA, ProxyPool.getInstance().getField(Util.PROXY_AREA, ""));
        info.put(Util.PROXY_SERVER_ID, role.getServerId());
        info.put(Util.PROXY_SERVER_NAME, role.getServerName());
        info.put(Util.PROXY_ROLE_ID, role.getRoleId());
        // Seconds since the epoch, as text.
        info.put(Util.PROXY_LAST_ENTER_GAME_TIME, String.valueOf(System.currentTimeMillis() / 1000));
        // Holds only the keys written above; role name and level are not saved.
        projectTool.setProxyInfoByKey(Util.PROXY_INFO + uid, info.toJSONString());
        Debugger.info("game info saved: " + info);
    }
}
