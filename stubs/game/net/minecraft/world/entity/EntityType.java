package net.minecraft.world.entity;

/** Stand-in for the game's EntityType: a named kind of entity. */
public class EntityType<T> {
    private final String name;

    public EntityType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
