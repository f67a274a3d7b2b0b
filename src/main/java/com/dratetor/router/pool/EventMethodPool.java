package com.dratetor.router.pool;

import com.dratetor.router.model.EventMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The events the components declared, by event name, each list in priority order (higher first,
 * then declaration order).
 */
public class EventMethodPool {
    public static final EventMethodPool instance = new EventMethodPool();

    private final Map<String, List<EventMethod>> events = new ConcurrentHashMap<>();

    public static EventMethodPool getInstance() {
        return instance;
    }

    public synchronized void addEvent(EventMethod event) {
        List<EventMethod> list = events.get(event.getName());
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            events.put(event.getName(), list);
        }
        for (EventMethod known : list) {
            // A component registered again (a second ServiceLoader.init) keeps its event once.
            if (known.getComponent() == event.getComponent() && known.getMethod().equals(event.getMethod())) {
                return;
            }
        }
        int index = 0;
        while (index < list.size() && list.get(index).getPriority() >= event.getPriority()) {
            index++;
        }
        list.add(index, event);
    }

    /** The events named eventName, or null when none is declared. */
    public List<EventMethod> getEvents(String eventName) {
        List<EventMethod> list = events.get(eventName);
        return list == null ? null : new ArrayList<>(list);
    }
}
