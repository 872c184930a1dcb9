/*
 * Checks how HeadFinder picks a model's head part and box for the hat across headed, ageable,
 * hierarchical and Citadel models, and how preferred chooses between two boxes. Most tests call
 * find directly and compare the part path it returns, listed from the outermost part down to the
 * head. The others render through withHat and read where the hat's vertices landed, so they also
 * run the layer the mod adds.
 */
package dev.dorrora.xmashats;

import static dev.dorrora.xmashats.XmasHatsTest.part;
import static dev.dorrora.xmashats.XmasHatsTest.withHat;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.github.alexthe666.citadel.client.model.AdvancedEntityModel;
import com.github.alexthe666.citadel.client.model.AdvancedModelBox;
import com.github.alexthe666.citadel.client.model.TabulaModelRenderUtils;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.dorrora.xmashats.Example.Frame;
import dev.dorrora.xmashats.Example.Humanoid;
import dev.dorrora.xmashats.XmasHatsTest.Tree;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class HeadFinderTest {

    /**
     * Corner (-4, -8, -4) and size 8: x and z run from -4 to 4, y from -8 to 0, in sixteenths.
     */
    static final ModelPart.Cube HEAD_CUBE = new ModelPart.Cube(-4, -8, -4, 8, 8, 8);

    /**
     * Spans the same space as HEAD_CUBE: ModelBox takes two corners where Cube takes a corner and
     * a size.
     */
    static AdvancedModelBox box(String name) {
        AdvancedModelBox box = new AdvancedModelBox(name);
        box.cubeList.add(new TabulaModelRenderUtils.ModelBox(-4, -8, -4, 4, 0, 4));
        return box;
    }

    /** A Citadel model listing the given parts. */
    static class Citadel extends AdvancedEntityModel<LivingEntity> {
        final List<AdvancedModelBox> parts;

        /**
         * getAllParts gives the parts back in the order passed here.
         */
        Citadel(AdvancedModelBox... parts) {
            this.parts = List.of(parts);
        }

        @Override
        public Iterable<AdvancedModelBox> getAllParts() {
            return parts;
        }
    }

    @Test
    void aHeadWithoutCubesUsesItsFirstChildWithOne() {
        Humanoid model = new Humanoid();
        ModelPart skull = part(Map.of(), HEAD_CUBE);
        model.head = part(Map.of("skull", skull));
        HeadFinder.Head head = HeadFinder.find(model);
        assertEquals(List.of(model.head, skull), head.path);
        assertArrayEquals(new float[]{-4, -8, -4, 4, 0, 4}, head.box);
    }

    @Test
    void aBabyHeadIsScaledAndOffsetAsItsModelDrawsIt() throws ReflectiveOperationException {
        // scaleHead true, Y offset 16, Z offset 2 and head scale 2. The first head part is empty
        // and the second holds the cube.
        AgeableListModel<LivingEntity> model = new AgeableListModel<>(true, 16.0F, 2.0F, 2.0F) {
            @Override
            protected Iterable<ModelPart> m_5607_() {
                return List.of(part(Map.of()), part(Map.of(), HEAD_CUBE));
            }
        };
        var renderer = withHat(model);
        Frame adult = Example.render(renderer, new LivingEntity(), new PoseStack());
        // Same renderer and model, now marked young; only this flag changes between the two
        // frames.
        model.f_102610_ = true;
        Frame baby = Example.render(renderer, new LivingEntity(), new PoseStack());
        // Scaled by 1.5 / 2, then moved by the baby offsets (16 and 2 sixteenths) in the scaled space.
        float[] offset = {0.0F, 1.0F, 0.125F};
        // i % 3 gives the axis, so min and max slots share one offset. Example: an adult y of -0.5
        // becomes 0.75 * (-0.5 + 1) = 0.375.
        for (int i = 0; i < 6; i++) {
            assertEquals(0.75F * (adult.box[i] + offset[i % 3]), baby.box[i], 1e-4F);
        }
    }

    @Test
    void aHierarchicalModelsHeadIsFoundBelowTheRootAndWithoutOneThereIsNoHat() throws ReflectiveOperationException {
        ModelPart head = part(Map.of(), HEAD_CUBE);
        ModelPart body = part(Map.of("head", head));
        // The arm, searched first, has no head below it.
        ModelPart root = part(new TreeMap<>(Map.of("arm", part(Map.of(), HEAD_CUBE), "body", body)));
        // The path runs from the root through body to head; arm's cube alone does not make it the
        // head.
        assertEquals(List.of(root, body, head), HeadFinder.find(new Tree(root)).path);

        // Body has a cube but nothing named head sits below the root.
        Tree headless = new Tree(part(Map.of("body", part(Map.of(), HEAD_CUBE))));
        assertNull(HeadFinder.find(headless));
        // With no head found the layer draws nothing rather than failing.
        assertEquals(0, Example.render(withHat(headless), new LivingEntity(), new PoseStack()).vertices);
    }

    @Test
    void aCitadelHeadFieldWinsAndItsParentsMoveTheHat() throws ReflectiveOperationException {
        // rotationPointY 16 moves body and its children one block down, so the skull's top at -8
        // sixteenths lands at -0.5 + 1 = 0.5.
        AdvancedModelBox body = new AdvancedModelBox("body");
        body.rotationPointY = 16.0F;
        // The head field exists only on this anonymous subclass. Its initializer runs after the
        // Citadel constructor, so parts is already set when skull becomes a child of body.
        Citadel model = new Citadel(body, box("head")) {
            final AdvancedModelBox head = box("skull");
            {
                body.addChild(head);
            }
        };
        // The field's part wins over the listed part named head, and its path starts at its
        // parent, body.
        assertEquals(List.of(body, body.childModels.get(0)), HeadFinder.find(model).path);
        // The head's top is at y 0.5 under the body's offset.
        assertEquals(0.5F, Example.render(withHat(model), new LivingEntity(), new PoseStack()).box[4], 0.125F);
    }

    @Test
    void withoutAHeadFieldTheShortestCitadelPartNamedHeadButNotHeaddressWins() {
        // Names match regardless of case: theHeadPart (11 letters) beats upperHeadPart (13), and
        // Headdress is left out though it contains head. The part with a null name must not break
        // the search.
        AdvancedModelBox head = box("theHeadPart");
        Citadel model = new Citadel(head, box("upperHeadPart"), box("Headdress"), new AdvancedModelBox(null));
        assertEquals(List.of(head), HeadFinder.find(model).path);
    }

    @Test
    void preferredIsTheCubeNearerTheOriginThenTheLargerWithinAHundredth() {
        // near contains the origin; far lies from 2 to 3 on x. large starts 0.005 from the origin
        // on x, within a hundredth, and is bigger than near (about 4 by 6 by 6 against 2 by 2 by
        // 2).
        float[] near = {-1, -1, -1, 1, 1, 1};
        float[] far = {2, -1, -1, 3, 1, 1};
        float[] large = {0.005F, -3, -3, 4, 3, 3};
        // Each pair is tried both ways, so the choice cannot depend on argument order; assertSame
        // checks that the very array passed in comes back.
        assertSame(near, HeadFinder.preferred(far, near));
        assertSame(near, HeadFinder.preferred(near, far));
        assertSame(large, HeadFinder.preferred(near, large));
        assertSame(large, HeadFinder.preferred(large, near));
    }
}
