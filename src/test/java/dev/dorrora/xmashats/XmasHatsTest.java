/*
 * Tests the mod end to end through Example: which renderers get a HatLayer on which side, and how
 * reloads switch hats through ClientHats.enabled. It also checks where the hat lands over a head,
 * when it is skipped, and which overlay it carries. withHat builds the usual setup: a client start
 * followed by a reload with the test pack. ClientHats.enabled is static and shared between tests,
 * so each test that expects a hat reloads with the pack itself and does not rely on an earlier
 * test.
 */
package dev.dorrora.xmashats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.dorrora.xmashats.Example.Frame;
import dev.dorrora.xmashats.Example.Humanoid;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class XmasHatsTest {

    /**
     * A relative path: the tests need a resourcepack folder in the working directory, looked up as
     * resourcepack/assets/namespace/path.
     */
    static final List<Path> PACK = List.of(Path.of("resourcepack"));

    /** A renderer of this model, wired by the mod on the client, with the pack on. */
    static <M extends EntityModel<LivingEntity>> LivingEntityRenderer<LivingEntity, M> withHat(M model)
            throws ReflectiveOperationException {
        // One entity type and no skins. Each call is a fresh start, so this renderer gets its own
        // layer.
        LivingEntityRenderer<LivingEntity, M> renderer = new LivingEntityRenderer<>(model);
        Example.start(Dist.CLIENT, Map.of(new EntityType<>("mob"), renderer), Map.of()).reload(PACK);
        return renderer;
    }

    /**
     * Cubes come in varargs order, children in the map's order.
     */
    static ModelPart part(Map<String, ModelPart> children, ModelPart.Cube... cubes) {
        return new ModelPart(List.of(cubes), children);
    }

    /** A model drawn from the given root part. */
    static final class Tree extends HierarchicalModel<LivingEntity> {
        final ModelPart root;

        Tree(ModelPart root) {
            // Kept as given, so a test can still move or hide parts under it after building the
            // model.
            this.root = root;
        }

        @Override
        public ModelPart m_142109_() {
            return root;
        }
    }

    @Test
    void loadAddsHatLayersToLivingAndSkinRenderersOnTheClientOnly() throws ReflectiveOperationException {
        // Fresh renderers for each side, so a layer added in the client run cannot show up in the
        // other.
        for (Dist dist : Dist.values()) {
            LivingEntityRenderer<LivingEntity, Humanoid> mob = new LivingEntityRenderer<>(new Humanoid());
            LivingEntityRenderer<LivingEntity, Humanoid> player = new LivingEntityRenderer<>(new Humanoid());
            // The arrow's renderer is not a living one: adding a layer to it would throw.
            Example.start(dist, Map.of(new EntityType<>("mob"), mob, new EntityType<>("arrow"), new EntityRenderer<>()),
                    Map.of("default", player));
            for (LivingEntityRenderer<?, ?> renderer : List.of(mob, player)) {
                // Exactly one layer on the client and none elsewhere; on an empty list the
                // allMatch below holds trivially. The message names the failing side.
                assertEquals(dist == Dist.CLIENT ? 1 : 0, renderer.layers.size(), dist.toString());
                assertTrue(renderer.layers.stream().allMatch(HatLayer.class::isInstance));
            }
        }
    }

    @Test
    void reloadSwitchesHatsOnWithThePackAndOffWithout() throws ReflectiveOperationException {
        LivingEntityRenderer<LivingEntity, Humanoid> renderer = new LivingEntityRenderer<>(new Humanoid());
        // Started without a reload, so the two reloads below are the only ones this manager runs.
        ReloadableResourceManager resources = Example.start(Dist.CLIENT, Map.of(new EntityType<>("mob"), renderer), Map.of());
        resources.reload(PACK);
        assertTrue(ClientHats.enabled);
        // With no pack folders every lookup comes back empty, which turns hats off.
        resources.reload(List.of());
        assertFalse(ClientHats.enabled);
        // The layer is still attached but draws nothing while hats are off.
        assertEquals(0, Example.render(renderer, new LivingEntity(), new PoseStack()).vertices);
    }

    @Test
    void drawsTheHatOnTopOfTheHeadAndRestoresThePose() throws ReflectiveOperationException {
        PoseStack pose = new PoseStack();
        Frame frame = Example.render(withHat(new Humanoid()), new LivingEntity(), pose);
        assertEquals(ClientHats.TEXTURE, frame.texture);
        // Min x plus max x near zero means the hat is centred over the head, which spans -4 to 4
        // sixteenths on x.
        assertEquals(0.0F, frame.box[0] + frame.box[3], 1e-4F);
        // y points down; the head's top is at -0.5.
        assertEquals(-0.5F, frame.box[4], 0.125F);
        // The hat's top rises above -1, more than half a block over the head's top at -0.5.
        assertTrue(frame.box[1] < -1.0F);
        // The layer must pop every matrix it pushes; a leftover one would shift whatever is drawn
        // next with this pose.
        assertEquals(new Matrix4f(), pose.matrix());
    }

    @Test
    void noHatWhenInvisibleWearingAHelmetOrAPartOnTheHeadsPathIsHidden() throws ReflectiveOperationException {
        LivingEntity invisible = new LivingEntity();
        invisible.invisible = true;
        LivingEntity helmet = new LivingEntity();
        helmet.head = new ItemStack();
        LivingEntityRenderer<LivingEntity, Humanoid> humanoid = withHat(new Humanoid());
        // Each condition alone is enough to skip the hat.
        for (LivingEntity entity : List.of(invisible, helmet)) {
            assertEquals(0, Example.render(humanoid, entity, new PoseStack()).vertices);
        }

        ModelPart neck = part(Map.of("head", part(Map.of(), new ModelPart.Cube(-4, -8, -4, 8, 8, 8))));
        ModelPart root = part(Map.of("neck", neck));
        // root.y 24 pushes a translation; the identity check at the end shows it is popped even
        // when nothing is drawn.
        root.y = 24.0F;
        // neck lies between the root and the head, so hiding it hides the hat while the head part
        // itself stays visible.
        neck.f_104207_ = false;
        PoseStack pose = new PoseStack();
        assertEquals(0, Example.render(withHat(new Tree(root)), new LivingEntity(), pose).vertices);
        assertEquals(new Matrix4f(), pose.matrix());
    }

    @Test
    void aHurtEntitysHatCarriesTheHurtOverlay() throws ReflectiveOperationException {
        LivingEntityRenderer<LivingEntity, Humanoid> renderer = withHat(new Humanoid());
        LivingEntity hurt = new LivingEntity();
        // hurtTime above zero picks the hurt value in m_115338_. With whiteness 0 the low bits are
        // 0, so hurt gives 3 << 16 = 196608 and well gives 10 << 16 = 655360.
        hurt.hurtTime = 5;
        LivingEntity well = new LivingEntity();
        int hurtOverlay = Example.render(renderer, hurt, new PoseStack()).overlay;
        // The hat's overlay follows the entity's state as computed with whiteness 0, so it differs
        // between hurt and well entities.
        assertEquals(LivingEntityRenderer.m_115338_(hurt, 0.0F), hurtOverlay);
        assertEquals(LivingEntityRenderer.m_115338_(well, 0.0F), Example.render(renderer, well, new PoseStack()).overlay);
        assertNotEquals(LivingEntityRenderer.m_115338_(well, 0.0F), hurtOverlay);
    }
}
