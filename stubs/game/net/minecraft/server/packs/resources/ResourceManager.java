package net.minecraft.server.packs.resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's ResourceManager: the resources of the active pack folders. */
public class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    /** The file of the first active pack that holds assets/namespace/path. */
    public Optional<Path> m_213713_(ResourceLocation location) {
        return packs.stream()
                .map(pack -> pack.resolve("assets").resolve(location.namespace()).resolve(location.path()))
                .filter(Files::isRegularFile)
                .findFirst();
    }
}
