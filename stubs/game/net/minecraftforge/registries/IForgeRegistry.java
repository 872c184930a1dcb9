package net.minecraftforge.registries;

import java.util.Collection;

/** Stand-in for Forge's IForgeRegistry. */
public interface IForgeRegistry<V> {
    Collection<V> getValues();
}
