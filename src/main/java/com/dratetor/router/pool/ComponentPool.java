package com.dratetor.router.pool;

import com.dratetor.router.component.BaseComponent;
import com.dratetor.router.component.ChannelServiceComponent;
import com.dratetor.router.component.ServiceComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every registered component, in priority order (higher first, then registration order), found by
 * the canonical name of its class or of any interface it implements (the first registered wins),
 * or by title.
 */
public class ComponentPool {
    public static final ComponentPool instance = new ComponentPool();

    private final List<BaseComponent<?>> components = new CopyOnWriteArrayList<>();
    private final Map<String, BaseComponent<?>> byName = new ConcurrentHashMap<>();

    public static ComponentPool getInstance() {
        return instance;
    }

    public synchronized void register(BaseComponent<?> component) {
        if (components.contains(component)) {
            return;
        }
        int index = 0;
        while (index < components.size() && components.get(index).getPriority() >= component.getPriority()) {
            index++;
        }
        components.add(index, component);
        byName.putIfAbsent(component.getClass().getName(), component);
        for (Class<?> c = component.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            addInterfaces(c, component);
        }
    }

    private void addInterfaces(Class<?> type, BaseComponent<?> component) {
        for (Class<?> i : type.getInterfaces()) {
            byName.putIfAbsent(i.getName(), component);
            addInterfaces(i, component);
        }
    }

    /** The component registered under a class or protocol name (canonical or binary), or null. */
    public Object getComponent(String name) {
        if (name == null) {
            return null;
        }
        BaseComponent<?> component = byName.get(name);
        if (component == null && name.contains(".")) {
            // canonical name of a nested type: Outer.Inner is registered as Outer$Inner
            int dot = name.lastIndexOf('.');
            component = byName.get(name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
        return component;
    }

    /** The component whose title or class name is title, or null. */
    public BaseComponent<?> getComponentByTitle(String title) {
        for (BaseComponent<?> component : components) {
            if (component.getTitle().equals(title) || component.getClass().getName().equals(title)) {
                return component;
            }
        }
        return null;
    }

    public List<BaseComponent<?>> getComponents() {
        return new ArrayList<>(components);
    }

    public List<ServiceComponent> getServiceComponents() {
        List<ServiceComponent> list = new ArrayList<>();
        for (BaseComponent<?> component : components) {
            if (component instanceof ServiceComponent) {
                list.add((ServiceComponent) component);
            }
        }
        return list;
    }

    /** The first registered channel component, or null. */
    public ChannelServiceComponent getChannelComponent() {
        for (BaseComponent<?> component : components) {
            if (component instanceof ChannelServiceComponent) {
                return (ChannelServiceComponent) component;
            }
        }
        return null;
    }
}
