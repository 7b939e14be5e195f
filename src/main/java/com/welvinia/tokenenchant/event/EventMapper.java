/*
 * Per-handler map from event name to priority; the test expects set to refuse a null name or a
 * null priority with IllegalArgumentException.
 */
package com.welvinia.tokenenchant.event;

import java.util.Map;

import org.bukkit.event.EventPriority;

public interface EventMapper {

    Map<String, EventPriority> getEventPriorityMap();

    Map<String, EventPriority> set(String event, EventPriority priority);

    Map<String, EventPriority> remove(String event);
}
