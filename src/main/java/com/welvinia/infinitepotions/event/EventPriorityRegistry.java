package com.welvinia.infinitepotions.event;

import java.util.Map;

import org.bukkit.event.EventPriority;

/**
 * A registry to configure event priorities.
 */
public interface EventPriorityRegistry {

    /**
     * Return a Map of event name to {@link EventPriority}.
     *
     * @return the map
     */
    Map<String, EventPriority> getEventPriorityMap();

    /**
     * Set the event "name" to the specified {@link EventPriority}.
     *
     * @param name     the event name
     * @param priority the new priority for the event
     *
     * @return the resulting map
     */
    Map<String, EventPriority> set(String name, EventPriority priority);

    /**
     * Remove the registered priority for event "name".
     *
     * @param name the event name
     *
     * @return the resulting map
     */
    Map<String, EventPriority> remove(String name);
}
