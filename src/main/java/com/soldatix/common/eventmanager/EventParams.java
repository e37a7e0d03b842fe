package com.soldatix.common.eventmanager;

/** Optional extra data passed along with an event. */
public interface EventParams {
}
