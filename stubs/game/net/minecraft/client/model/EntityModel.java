package net.minecraft.client.model;

/** Stand-in for the game's EntityModel: a model of an entity, which may be young. */
public abstract class EntityModel<T> {
    public boolean f_102610_;
}
