package com.dratetor.router.pool;

import android.app.Application;
import android.content.Context;

import com.dratetor.router.model.ProjectInfo;
import com.dratetor.router.model.RoleInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide state of the SDK: the context (the last created activity, else the application or
 * base context), the project info read from the settings, the role the game reported, the
 * pre-release status, named fields, and (GlobalFilterPool) the dispatch filter.
 */
public class ProxyPool extends GlobalFilterPool {
    public static final ProxyPool instance = new ProxyPool();

    private final Map<String, Object> fields = new ConcurrentHashMap<>();
    private volatile Context context;
    private volatile Application application;
    private volatile ProjectInfo projectInfo = new ProjectInfo();
    private volatile RoleInfo roleInfo = new RoleInfo();
    private volatile boolean preStatus;

    public static ProxyPool getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        if (application == null && context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /** True in the pre-release environment (settings "isPreStatus", or the game's PreStatus value). */
    public boolean isPreStatus() {
        return preStatus;
    }

    public void setPreStatus(boolean preStatus) {
        this.preStatus = preStatus;
    }

    /** The language prefix of localized strings: the project's area, else its languageName. */
    public String getCurrentLanguageName() {
        String area = projectInfo.getArea();
        return area.isEmpty() ? projectInfo.getLanguageName() : area;
    }

    /**
     * The string resource named "<current language>_<key>" (e.g. "cn_exit_title"), "" when the
     * context or the resource is missing.
     */
    public String getString(String key) {
        Context ctx = context;
        if (ctx == null) {
            return "";
        }
        int id = ctx.getResources().getIdentifier(getCurrentLanguageName() + "_" + key, "string", ctx.getPackageName());
        return id == 0 ? "" : ctx.getString(id);
    }

    public Object getField(String key) {
        return fields.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getField(String key, T defaultValue) {
        Object value = fields.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /** Stores a named value; null removes it. */
    public void setField(String key, Object value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }
}
