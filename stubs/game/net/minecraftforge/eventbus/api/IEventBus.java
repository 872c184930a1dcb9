package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in for Forge's IEventBus. */
public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /**
     * Forge's post returns whether the event was cancelled.
     */
    void post(Event event);
}
