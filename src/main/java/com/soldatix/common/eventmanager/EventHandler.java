/*
 * Called for each dispatched event; RegularEventManager always passes null params.
 */
package com.soldatix.common.eventmanager;

public interface EventHandler {
    void handle(EventInfo event, EventParams params);
}
