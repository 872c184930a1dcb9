package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;

/** Stand-in for Forge's ForgeRegistries: the host fills ENTITY_TYPES' values. */
public class ForgeRegistries {
    private static final List<EntityType<?>> ENTITY_TYPE_VALUES = new ArrayList<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = () -> ENTITY_TYPE_VALUES;
}
