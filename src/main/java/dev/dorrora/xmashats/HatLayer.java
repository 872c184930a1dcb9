package dev.dorrora.xmashats;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a Santa hat on the head part of the renderer's own model, so it follows the head's pose.
 * The head is located by {@link HeadFinder}; the hat is placed on top of the head's cube and
 * scaled to its width.
 */
final class HatLayer extends RenderLayer<LivingEntity, EntityModel<LivingEntity>> {

    /**
     * Built lazily on first render and then shared by every HatLayer; only the render thread
     * reaches it.
     */
    private static ModelPart hat;

    HatLayer(RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> parent) {
        super(parent);
    }

    /** Santa hat from six stacked boxes, laid out on a 64x32 texture. */
    private static ModelPart hat() {
        if (hat == null) {
            MeshDefinition mesh = new MeshDefinition();
            mesh.m_171576_().m_171599_("hat", CubeListBuilder.m_171558_()
                            .m_171514_(0, 0).m_171481_(-4.5F, -1.5F, -4.5F, 9.0F, 2.0F, 9.0F)   // brim
                            .m_171514_(0, 11).m_171481_(-3.5F, -4.5F, -3.5F, 7.0F, 3.0F, 7.0F)  // main cone
                            .m_171514_(0, 21).m_171481_(-2.5F, -7.0F, -2.0F, 5.0F, 3.0F, 5.0F)
                            .m_171514_(20, 21).m_171481_(-1.5F, -9.0F, -0.5F, 3.0F, 2.0F, 3.0F)
                            .m_171514_(32, 21).m_171481_(-1.0F, -10.0F, 1.0F, 2.0F, 1.0F, 2.0F)
                            .m_171514_(40, 0).m_171481_(-1.5F, -11.5F, 1.5F, 3.0F, 3.0F, 3.0F), // pom-pom
                    PartPose.f_171404_);
            // 64x32 is the texture size the UV offsets above are laid out for.
            hat = LayerDefinition.m_171565_(mesh, 64, 32).m_171564_();
        }
        return hat;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, LivingEntity entity,
                        float limbSwing, float limbSwingAmount, float partialTicks,
                        float bob, float netHeadYaw, float headPitch) {
        // Invisible entities get no hat, and nothing is drawn while the texture pack is off.
        if (!ClientHats.enabled || entity.m_20145_()) {
            return;
        }
        // Anything worn in the head slot already covers the head.
        if (!entity.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
            return;
        }
        // The parent's model is looked up on every frame, since the cache in HeadFinder is keyed
        // by model instance.
        EntityModel<LivingEntity> model = m_117386_();
        HeadFinder.Head head = HeadFinder.find(model);
        if (head == null) {
            return;
        }

        pose.m_85836_();
        try {
            // When a part on the path is hidden, the early return still pops the pose in the
            // finally block.
            if (!head.moveToHead(pose, model)) {
                return;
            }
            float[] box = head.box; // model units, head-local
            // The wider of X and Z is used, so a long narrow head still gets a full brim.
            float width = Math.max(box[3] - box[0], box[5] - box[2]);
            // Scale to the head's width (8 units is a vanilla head), within limits.
            float scale = Math.max(0.55F, Math.min(2.2F, width / 8.0F));
            // Seat the hat on top of the head cube, centred in X and Z, tilted slightly back.
            pose.m_252880_((box[0] + box[3]) / 32.0F, box[1] / 16.0F, (box[2] + box[5]) / 32.0F);
            pose.m_252781_(Axis.f_252529_.m_252977_(-8.0F));
            pose.m_85841_(scale, scale, scale);
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(ClientHats.TEXTURE));
            // The overlay is taken with no white flash, so the hat only shows the hurt tint.
            int overlay = LivingEntityRenderer.m_115338_(entity, 0.0F);
            hat().m_104301_(pose, consumer, light, overlay);
        } finally {
            // Always paired with the push above, so the parent's pose stack is never left
            // unbalanced.
            pose.m_85849_();
        }
    }
}
