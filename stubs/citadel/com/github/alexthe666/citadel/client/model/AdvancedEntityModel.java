package com.github.alexthe666.citadel.client.model;

import net.minecraft.client.model.EntityModel;

/** Stand-in for Citadel's AdvancedEntityModel: a model that lists all its parts. */
public abstract class AdvancedEntityModel<T> extends EntityModel<T> {
    public abstract Iterable<AdvancedModelBox> getAllParts();
}
