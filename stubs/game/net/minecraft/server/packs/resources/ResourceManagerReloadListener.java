package net.minecraft.server.packs.resources;

/** Stand-in for the game's ResourceManagerReloadListener: runs on each resource reload. */
public interface ResourceManagerReloadListener {
    void m_6213_(ResourceManager manager);
}
