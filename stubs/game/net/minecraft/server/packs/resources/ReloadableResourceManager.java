package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's ReloadableResourceManager: runs its listeners on each reload. */
public class ReloadableResourceManager {
    private final List<ResourceManagerReloadListener> listeners = new ArrayList<>();

    public void m_7217_(ResourceManagerReloadListener listener) {
        listeners.add(listener);
    }

    /** Reloads with these pack folders active. */
    public void reload(List<Path> packs) {
        ResourceManager manager = new ResourceManager(packs);
        // Synchronous here; the game's reload is asynchronous.
        listeners.forEach(listener -> listener.m_6213_(manager));
    }
}
