// Stand-in for React Native's DeviceEventManagerModule (no JS engine here): events emitted to JS
// through RCTDeviceEventEmitter are kept, in order, in a list the host and tests read.
package com.facebook.react.modules.core;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }

    /** One event sent to JS. */
    public static final class Event {
        private final String name;
        private final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        public String getName() {
            return name;
        }

        public Object getData() {
            return data;
        }

        @Override
        public String toString() {
            return name + " " + data;
        }
    }

    private static final List<Event> EMITTED = new CopyOnWriteArrayList<>();

    public static final RCTDeviceEventEmitter EMITTER = (eventName, data) -> EMITTED.add(new Event(eventName, data));

    private DeviceEventManagerModule() {
    }

    public static List<Event> getEmittedEvents() {
        return Collections.unmodifiableList(EMITTED);
    }

    public static void clearEmittedEvents() {
        EMITTED.clear();
    }
}
