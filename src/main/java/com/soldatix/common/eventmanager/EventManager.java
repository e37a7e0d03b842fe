package com.soldatix.common.eventmanager;

public interface EventManager {

    /** Calls at once every handler registered for the event's class. */
    void dispatchEvent(EventInfo event);

    /**
     * One call may register the handler for several event classes.
     */
    void addHandler(EventHandler handler, Class<? extends EventInfo>... eventClasses);

    /** Removes the handler from all event classes. */
    void removeHandler(EventHandler handler);
}
