package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for the game's LivingEntityRenderer: a model and the layers drawn over it. */
public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();
    private final M model;

    public LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M m_7200_() {
        return model;
    }

    protected final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** Overlay coordinates: the white flash in the low bits, the hurt tint in the high ones. */
    public static int m_115338_(LivingEntity entity, float whiteness) {
        return (int) (whiteness * 15.0F) | (entity.hurtTime > 0 ? 3 : 10) << 16;
    }

    /** Made by the host each frame: draws every layer. */
    public void render(T entity, PoseStack pose, MultiBufferSource buffers, int light) {
        // Only the layers are drawn, unlike the game, which draws the model first.
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(pose, buffers, light, entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }
}
