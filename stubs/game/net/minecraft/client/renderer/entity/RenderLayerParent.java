package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;

/** Stand-in for the game's RenderLayerParent: the renderer that owns a layer's model. */
public interface RenderLayerParent<T, M extends EntityModel<T>> {
    M m_7200_();
}
