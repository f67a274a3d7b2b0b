package com.dratetor.router.model;

import com.dratetor.router.component.BaseComponent;

/**
 * One event a component answers, from a descriptor "event;method;paramType;priority;threadMode;extra;":
 * the method of component to run, its parameter class name ("" for none), the priority (higher
 * runs first), the thread mode (DEFAULT runs on the caller's thread, UI or BACKGROUND through
 * ThreadExecutors) and the extra field kept as given.
 */
public class EventMethod {
    private final String name;
    private final String method;
    private final String paramType;
    private final int priority;
    private final String threadMode;
    private final String extra;
    private final BaseComponent<?> component;

    public EventMethod(String name, String method, String paramType, int priority, String threadMode,
                       String extra, BaseComponent<?> component) {
        this.name = name;
        this.method = method;
        this.paramType = paramType;
        this.priority = priority;
        this.threadMode = threadMode;
        this.extra = extra;
        this.component = component;
    }

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }

    public String getParamType() {
        return paramType;
    }

    public int getPriority() {
        return priority;
    }

    public String getThreadMode() {
        return threadMode;
    }

    public String getExtra() {
        return extra;
    }

    public BaseComponent<?> getComponent() {
        return component;
    }

    /** The title of the component that answers the event. */
    public String getTitle() {
        return component.getTitle();
    }

    @Override
    public String toString() {
        return name + "->" + component.getClass().getName() + "." + method + "(" + paramType + ")";
    }
}
