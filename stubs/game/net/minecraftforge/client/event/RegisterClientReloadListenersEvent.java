package net.minecraftforge.client.event;

import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's RegisterClientReloadListenersEvent. */
public class RegisterClientReloadListenersEvent extends Event {
    private final ReloadableResourceManager resources;

    public RegisterClientReloadListenersEvent(ReloadableResourceManager resources) {
        this.resources = resources;
    }

    /**
     * Accepts only a ResourceManagerReloadListener, narrower than Forge's method, which takes any
     * PreparableReloadListener.
     */
    public void registerReloadListener(ResourceManagerReloadListener listener) {
        resources.m_7217_(listener);
    }
}
