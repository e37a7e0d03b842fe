package com.soldatix.common.eventmanager;

/** Marker of the events dispatched by an {@link EventManager}. */
public interface EventInfo {
}
