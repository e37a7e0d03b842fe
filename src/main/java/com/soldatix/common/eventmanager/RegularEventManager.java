package com.soldatix.common.eventmanager;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Dispatches events synchronously to the handlers of the exact event class, in registration
 * order. Handlers may dispatch events and add or remove handlers while being called.
 */
public class RegularEventManager implements EventManager {

    /**
     * Keyed by exact runtime class, so handlers of a supertype never get subclass events.
     */
    private final ObjectMap<Class<? extends EventInfo>, SnapshotArray<EventHandler>> handlers = new ObjectMap<>();

    @Override
    public void dispatchEvent(EventInfo event) {
        SnapshotArray<EventHandler> classHandlers = handlers.get(event.getClass());
        // No handler was ever registered for this class.
        if (classHandlers == null) return;

        // Iterates a snapshot, so handlers added meanwhile get the next event only.
        EventHandler[] items = classHandlers.begin();
        for (int i = 0, n = classHandlers.size; i < n; i++) {
            EventHandler handler = items[i];
            // A handler removed by an earlier one during this dispatch is not called any more.
            if (classHandlers.contains(handler, true)) {
                handler.handle(event, null);
            }
        }
        // Must pair with begin(), or later changes to the array keep being copied.
        classHandlers.end();
    }

    @Override
    public void addHandler(EventHandler handler, Class<? extends EventInfo>... eventClasses) {
        for (Class<? extends EventInfo> eventClass : eventClasses) {
            SnapshotArray<EventHandler> classHandlers = handlers.get(eventClass);
            if (classHandlers == null) {
                classHandlers = new SnapshotArray<>(EventHandler.class);
                handlers.put(eventClass, classHandlers);
            }
            // Adding the same handler twice for a class does nothing, so it runs once per event.
            if (!classHandlers.contains(handler, true)) {
                classHandlers.add(handler);
            }
        }
    }

    @Override
    public void removeHandler(EventHandler handler) {
        // Arrays left empty by removal stay in the map.
        for (SnapshotArray<EventHandler> classHandlers : handlers.values()) {
            classHandlers.removeValue(handler, true);
        }
    }
}
