package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

/** Stand-in for the game's HierarchicalModel: a model drawn from one root part. */
public abstract class HierarchicalModel<E> extends EntityModel<E> {
    public abstract ModelPart m_142109_();
}
