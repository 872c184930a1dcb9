/*
 * Runs the mod outside the game for the tests and a command-line demo. start loads the mod class
 * on a chosen side, fills the entity registry and posts the layer event with the given renderers.
 * It then returns a resource manager whose reload runs the listeners the mod registered; a reload
 * that sees the pack switches hats on, as XmasHatsTest checks. render calls a living renderer with
 * a Frame as its buffer source, so the frame records the texture, vertex count, last overlay and
 * bounding box of whatever the layers drew.
 */
package dev.dorrora.xmashats;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Does the game's part: loads the mod, builds the renderers, reloads with the pack folders given
 * as arguments, and renders one frame of each living entity.
 */
public final class Example {

    /**
     * With no arguments the pack list is empty, so the reload switches hats off and both lines
     * print "no hat drawn". Given the pack folder, each line prints its hat's texture and box. The
     * arrow entry has a renderer that is not a living one, so the mod must leave it without a
     * layer.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        EntityType<LivingEntity> zombie = new EntityType<>("zombie");
        LivingEntityRenderer<LivingEntity, Humanoid> zombieRenderer = new LivingEntityRenderer<>(new Humanoid());
        LivingEntityRenderer<LivingEntity, Humanoid> player = new LivingEntityRenderer<>(new Humanoid());
        // player goes in through the skin map, not the entity map, yet still gets a hat layer from
        // the same event.
        start(Dist.CLIENT, Map.of(zombie, zombieRenderer, new EntityType<>("arrow"), new EntityRenderer<>()),
                Map.of("default", player))
                .reload(Arrays.stream(args).map(Path::of).toList());
        System.out.println("zombie: " + render(zombieRenderer, new LivingEntity(), new PoseStack()));
        System.out.println("player: " + render(player, new LivingEntity(), new PoseStack()));
    }

    /** Loads the mod on this side, posts AddLayers with these renderers, and registers reload listeners. */
    static ReloadableResourceManager start(Dist dist, Map<EntityType<?>, EntityRenderer<?>> renderers,
                                           Map<String, LivingEntityRenderer<?, ?>> skins) throws ReflectiveOperationException {
        // Set before the mod class is loaded so that loading sees this side; the tests show no
        // layers are added off the client.
        FMLEnvironment.dist = dist;
        // start runs many times in one test run; clearing first leaves the registry holding only
        // this call's entity types, with none left from an earlier call.
        ForgeRegistries.ENTITY_TYPES.getValues().clear();
        ForgeRegistries.ENTITY_TYPES.getValues().addAll(renderers.keySet());
        IEventBus bus = FMLJavaModLoadingContext.load(XmasHats.class);
        bus.post(new EntityRenderersEvent.AddLayers(renderers, skins));
        // A new manager on each call starts with no listeners, so a reload here never reruns
        // listeners registered by an earlier start.
        ReloadableResourceManager resources = new ReloadableResourceManager();
        // Nothing is reloaded yet; the caller's reload(packs) runs the listeners added during this
        // post.
        bus.post(new RegisterClientReloadListenersEvent(resources));
        return resources;
    }

    /**
     * Each call gets a new Frame, so counts and box cover this one frame only; pose is passed
     * through so callers can check afterwards that it was restored.
     */
    static <M extends EntityModel<LivingEntity>> Frame render(LivingEntityRenderer<LivingEntity, M> renderer,
                                                              LivingEntity entity, PoseStack pose) {
        Frame frame = new Frame();
        renderer.render(entity, pose, frame, 0xF000F0);
        return frame;
    }

    /** A model with a vanilla-sized head: a cube 8x8x8 from y -8 to 0. */
    static final class Humanoid extends EntityModel<LivingEntity> implements HeadedModel {
        /**
         * Not final, so a test can swap in another head part, as HeadFinderTest does.
         */
        ModelPart head = new ModelPart(List.of(new ModelPart.Cube(-4, -8, -4, 8, 8, 8)), Map.of());

        /**
         * Returns the field as it is now, so a swapped part is what the finder sees.
         */
        @Override
        public ModelPart m_5585_() {
            return head;
        }
    }

    /** What one frame drew: the texture, the overlay and the box, in blocks, that the vertices span. */
    static final class Frame implements MultiBufferSource {
        /**
         * Texture of the last render type asked for; vertices of every type go into the same count
         * and box.
         */
        ResourceLocation texture;
        /**
         * vertices counts every vertex given; overlay keeps only the last vertex's value.
         */
        int vertices, overlay;
        /**
         * Min x, y, z then max x, y, z. Mins start at the largest float and maxes at its negative,
         * so the first vertex sets all six.
         */
        final float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            texture = type.texture;
            // The overlay parameter hides the field of the same name, hence this.overlay below.
            return (x, y, z, overlay, light) -> {
                vertices++;
                this.overlay = overlay;
                float[] at = {x, y, z};
                // i picks the min slot and i + 3 the max slot of one axis. Example: vertices (0,
                // -1, 0) then (1, 0, 0) leave the box from (0, -1, 0) to (1, 0, 0).
                for (int i = 0; i < 3; i++) {
                    box[i] = Math.min(box[i], at[i]);
                    box[i + 3] = Math.max(box[i + 3], at[i]);
                }
            };
        }

        @Override
        public String toString() {
            // With no vertices the box still holds its starting extremes, so nothing about it is
            // printed.
            return vertices == 0 ? "no hat drawn" : String.format("hat drawn with %s, from (%.3f, %.3f, %.3f) to (%.3f, %.3f, %.3f)",
                    texture, box[0], box[1], box[2], box[3], box[4], box[5]);
        }
    }
}
