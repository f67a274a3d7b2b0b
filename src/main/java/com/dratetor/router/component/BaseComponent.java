package com.dratetor.router.component;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every component the router holds: its title (how events and helpers name it), group,
 * description, enabled status, priority, init flag, the code of the lifecycle callback it is in,
 * and a store of values (T) keyed by name, e.g. its Params under Common.COMPONENT_PARAMS.
 */
public abstract class BaseComponent<T> {
    private final Map<String, T> store = Collections.synchronizedMap(new HashMap<String, T>());
    private String title = getClass().getSimpleName();
    private String group = "default";
    private String description = "";
    private volatile boolean status = true;
    private volatile boolean init;
    private int priority;
    private volatile int currentEvent = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** false takes the component out of lifecycle and event dispatch (see ProxyPool.accept). */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(int currentEvent) {
        this.currentEvent = currentEvent;
    }

    public T getParam(String key) {
        return store.get(key);
    }

    public void putParam(String key, T value) {
        store.put(key, value);
    }
}
