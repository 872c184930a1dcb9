package dev.dorrora.xmashats;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.slf4j.Logger;

/**
 * Finds a model's head part, together with the path of parts leading to it and the box of its
 * chosen cube. Results are cached per model instance.
 *
 * Vanilla-style {@code HeadedModel} parts, including baby scaling, are handled through fields.
 * Citadel models are handled through AdvancedModelBox without taking a compile-time
 * dependency on Citadel. Hierarchical models are searched for a part named {@code head}.
 */
final class HeadFinder {

    /** Resolved head: the parts leading to it and its cube box; ageable is set for baby scaling. */
    static final class Head {
        /**
         * The list is ordered from the outermost parent down to the head; moveToHead applies each
         * pose in that order.
         */
        final List<Object> path; // ModelPart, or Citadel AdvancedModelBox (Object keeps Citadel optional)
        /**
         * Values are in model units, local to the last part on the path.
         */
        final float[] box; // {minX, minY, minZ, maxX, maxY, maxZ}
        AgeableListModel<?> ageable;

        Head(List<Object> path, float[] box) {
            this.path = path;
            this.box = box;
        }

        /** Applies the parts' poses along the path down to the head, plus baby scaling. */
        boolean moveToHead(PoseStack pose, EntityModel<?> model) {
            // Baby scaling is applied before the part poses, matching the order AgeableListModel
            // uses when it renders.
            if (ageable != null && Reflect.getBool(model, Reflect.YOUNG)) {
                // Follow AgeableListModel's transform for baby heads.
                if (Reflect.getBool(ageable, Reflect.SCALE_HEAD)) {
                    // Example: a babyHeadScale of 2 gives 0.75.
                    float scale = 1.5F / Reflect.getFloat(ageable, Reflect.BABY_HEAD_SCALE);
                    pose.m_85841_(scale, scale, scale);
                }
                pose.m_252880_(0.0F, Reflect.getFloat(ageable, Reflect.BABY_Y) / 16.0F,
                        Reflect.getFloat(ageable, Reflect.BABY_Z) / 16.0F);
            }
            for (Object part : path) {
                if (part instanceof ModelPart modelPart) {
                    // A hidden part means there is no visible head to put the hat on.
                    if (!modelPart.f_104207_) {
                        return false;
                    }
                    modelPart.m_104299_(pose);
                } else if (!Citadel.translate(part, pose)) {
                    return false;
                }
            }
            return true;
        }
    }

    // Cached per model instance; NO_HEAD marks models without a head so they aren't searched again.
    private static final Head NO_HEAD = new Head(null, null);
    /**
     * Weak keys let a discarded model be collected. Lookups run on render threads, hence the
     * synchronized wrapper.
     */
    private static final Map<Object, Head> CACHE = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Logger LOG = LogUtils.getLogger();

    private HeadFinder() {
    }

    static Head find(EntityModel<?> model) {
        Head head = CACHE.get(model);
        if (head == null) {
            try {
                head = locate(model);
            } catch (Throwable t) {
                LOG.debug("Christmas hats: error reading {}", model.getClass().getName(), t);
                head = null;
            }
            if (head == null) {
                LOG.info("Christmas hats: no head found on {}", model.getClass().getName());
            }
            // A failed model is cached too, so the costly search never repeats for it.
            CACHE.put(model, head == null ? NO_HEAD : head);
        }
        return head == NO_HEAD ? null : head;
    }

    private static Head locate(EntityModel<?> model) throws Exception {
        if (model instanceof HeadedModel headed) {
            // A headed part without any cube falls through to the strategies below.
            Head result = forPart(List.of(headed.m_5585_()));
            if (result != null && model instanceof AgeableListModel<?> ageable) {
                result.ageable = ageable;
            }
            if (result != null) {
                return result;
            }
        }
        if (model instanceof AgeableListModel<?> ageable) {
            // Take the first of the model's head parts that has a cube.
            for (Object part : (Iterable<?>) Reflect.HEAD_PARTS.invoke(ageable)) {
                if (part instanceof ModelPart modelPart) {
                    Head result = forPart(List.of(modelPart));
                    if (result != null) {
                        result.ageable = ageable;
                        return result;
                    }
                }
            }
        }
        if (model instanceof HierarchicalModel<?> hierarchical) {
            ModelPart root = hierarchical.m_142109_();
            List<ModelPart> path = new ArrayList<>();
            path.add(root); // the path starts at the root part
            if (search(root, path)) {
                // The path is copied so the Head does not share the list that search mutated.
                return forPart(new ArrayList<>(path));
            }
        }
        // This is the last resort; it returns null when Citadel is absent or the model is not one
        // of its models.
        return Citadel.locate(model);
    }

    /** Depth-first search for a child named exactly {@code head}; on success the path ends with it. */
    private static boolean search(ModelPart part, List<ModelPart> path) throws Exception {
        // A direct child named head wins over any deeper match, so the shallowest path is found at
        // each level first.
        Map<String, ModelPart> children = (Map<String, ModelPart>) Reflect.CHILDREN.get(part);
        ModelPart head = children.get("head");
        if (head != null) {
            path.add(head);
            return true;
        }
        for (ModelPart child : children.values()) {
            path.add(child);
            if (search(child, path)) {
                return true;
            }
            // Backtrack, so that on failure the path is left as it was when this call started.
            path.remove(path.size() - 1);
        }
        return false;
    }

    private static Head forPart(List<Object> path) throws Exception {
        List<Object> result = new ArrayList<>(path);
        // The last element of the path is always a ModelPart on this route.
        float[] box = cubeBox((ModelPart) result.get(result.size() - 1));
        if (box == null) {
            // Heads without cubes of their own: use the first direct child that has one.
            Map<String, ModelPart> children = (Map<String, ModelPart>) Reflect.CHILDREN.get(result.get(result.size() - 1));
            for (ModelPart child : children.values()) {
                box = cubeBox(child);
                if (box != null) {
                    result.add(child);
                    break;
                }
            }
        }
        return box == null ? null : new Head(result, box);
    }

    /** The part's own cube chosen by {@link #preferred}, or null if it has none. */
    private static float[] cubeBox(ModelPart part) throws Exception {
        float[] box = null;
        // A part with no cubes yields null.
        for (ModelPart.Cube cube : (List<ModelPart.Cube>) Reflect.CUBES.get(part)) {
            box = preferred(box, new float[]{cube.f_104335_, cube.f_104336_, cube.f_104337_,
                    cube.f_104338_, cube.f_104339_, cube.f_104340_});
        }
        return box;
    }

    /**
     * The preferred of two cubes: the one nearest the part's origin, breaking near-ties by volume.
     */
    static float[] preferred(float[] a, float[] b) {
        if (a == null) {
            return b;
        }
        float da = distance(a), db = distance(b);
        // Distance is 0 for any cube that contains the origin; among those, the largest volume
        // wins. Distances within 0.01 count as a tie.
        if (Math.abs(da - db) > 0.01F) {
            return db < da ? b : a;
        }
        return volume(b) > volume(a) ? b : a;
    }

    private static float distance(float[] box) {
        // Per axis this is the gap from the origin to the box, 0 when the range spans it. Example:
        // X from 2 to 5 gives 2; X from -3 to 1 gives 0.
        float x = Math.max(0.0F, Math.max(box[0], -box[3]));
        float y = Math.max(0.0F, Math.max(box[1], -box[4]));
        float z = Math.max(0.0F, Math.max(box[2], -box[5]));
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    private static float volume(float[] box) {
        return (box[3] - box[0]) * (box[4] - box[1]) * (box[5] - box[2]);
    }

    /** Reflective access to vanilla model internals by SRG name. */
    static final class Reflect {
        /**
         * These fields are resolved when the class loads; a missing name throws from the static
         * initialiser and is then caught in find as a Throwable.
         */
        static final Field CHILDREN = field(ModelPart.class, "f_104213_");
        static final Field CUBES = field(ModelPart.class, "f_104212_");
        static final Field YOUNG = field(EntityModel.class, "f_102610_");
        static final Field SCALE_HEAD = field(AgeableListModel.class, "f_102007_");
        static final Field BABY_Y = field(AgeableListModel.class, "f_170338_");
        static final Field BABY_Z = field(AgeableListModel.class, "f_170339_");
        static final Field BABY_HEAD_SCALE = field(AgeableListModel.class, "f_102010_");
        static final Method HEAD_PARTS = method(AgeableListModel.class, "m_5607_");

        static Field field(Class<?> type, String srgName) {
            try {
                Field field = type.getDeclaredField(srgName);
                field.setAccessible(true);
                return field;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        static Method method(Class<?> type, String srgName) {
            try {
                Method method = type.getDeclaredMethod(srgName);
                method.setAccessible(true);
                return method;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * After setAccessible an access failure is not expected; it falls back to false or 0.
         */
        static boolean getBool(Object target, Field field) {
            try {
                return field.getBoolean(target);
            } catch (IllegalAccessException e) {
                return false;
            }
        }

        static float getFloat(Object target, Field field) {
            try {
                return field.getFloat(target);
            } catch (IllegalAccessException e) {
                return 0.0F;
            }
        }
    }

    /** Head lookup for Citadel models via reflection; unavailable when Citadel is not installed. */
    static final class Citadel {

        /**
         * The first call decides the outcome and it is never retried. Other threads wait until
         * it has finished.
         */
        private static boolean ready;
        private static boolean available;
        private static Method getAllParts, getParent, translateAndRotate;
        private static Field boxName, cubeList, childModels, showModel;
        private static Field x1, y1, z1, x2, y2, z2;

        private static synchronized boolean init() {
            if (ready) {
                return available;
            }
            ready = true;
            try {
                Class<?> advancedModel = Class.forName("com.github.alexthe666.citadel.client.model.AdvancedEntityModel");
                Class<?> advancedBox = Class.forName("com.github.alexthe666.citadel.client.model.AdvancedModelBox");
                Class<?> basicPart = Class.forName("com.github.alexthe666.citadel.client.model.basic.BasicModelPart");
                Class<?> tabulaBox = Class.forName("com.github.alexthe666.citadel.client.model.TabulaModelRenderUtils$ModelBox");
                getAllParts = advancedModel.getMethod("getAllParts");
                getParent = advancedBox.getMethod("getParent");
                translateAndRotate = advancedBox.getMethod("translateAndRotate", PoseStack.class);
                boxName = advancedBox.getField("boxName");
                cubeList = advancedBox.getField("cubeList");
                childModels = advancedBox.getField("childModels");
                showModel = basicPart.getField("showModel");
                x1 = tabulaBox.getField("posX1");
                y1 = tabulaBox.getField("posY1");
                z1 = tabulaBox.getField("posZ1");
                x2 = tabulaBox.getField("posX2");
                y2 = tabulaBox.getField("posY2");
                z2 = tabulaBox.getField("posZ2");
                available = true;
            } catch (ReflectiveOperationException | LinkageError e) {
                available = false;
            }
            return available;
        }

        /** Finds the head box of a Citadel model, with the chain of its parents leading to it. */
        static Head locate(EntityModel<?> model) throws Exception {
            // Citadel is probed by class name only, so there is no compile-time dependency on it.
            if (!init() || !Class.forName("com.github.alexthe666.citadel.client.model.AdvancedEntityModel").isInstance(model)) {
                return null;
            }
            Object head = null;
            String shortest = null;
            // Prefer a declared field named `head` anywhere in the model's class hierarchy.
            for (Class<?> type = model.getClass(); type != null && head == null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField("head");
                    field.setAccessible(true);
                    Object value = field.get(model);
                    if (boxName.getDeclaringClass().isInstance(value)) {
                        head = value;
                    }
                } catch (NoSuchFieldException ignored) {
                }
            }
            // Fallback for models without a head field: the part named "head", or else the
            // shortest name containing "head" (but not "headdress").
            for (Object part : head == null ? (Iterable<?>) getAllParts.invoke(model) : List.<Object>of()) {
                if (!boxName.getDeclaringClass().isInstance(part)) {
                    continue;
                }
                String name = (String) boxName.get(part);
                if (name == null) {
                    continue;
                }
                String lower = name.toLowerCase();
                if (lower.equals("head")) {
                    head = part;
                    break;
                }
                if (lower.contains("head") && !lower.contains("headdress")
                        && (shortest == null || name.length() < shortest.length())) {
                    head = part;
                    shortest = name;
                }
            }
            if (head == null) {
                return null;
            }
            List<Object> path = new ArrayList<>();
            // Walks up through the parents and prepends each one, so the path runs from root to
            // head.
            for (Object part = head; part != null; part = getParent.invoke(part)) {
                path.add(0, part);
            }
            // Heads without cubes of their own: use the first child box that has one.
            float[] box = preferredCube(head);
            if (box == null) {
                for (Object sub : (Iterable<?>) childModels.get(head)) {
                    // Only the first child box with cubes is used, and it is added to the path so
                    // its transform applies.
                    if (boxName.getDeclaringClass().isInstance(sub) && (box = preferredCube(sub)) != null) {
                        path.add(sub);
                        break;
                    }
                }
            }
            return box == null ? null : new Head(path, box);
        }

        /** The box's own cube chosen by {@link HeadFinder#preferred}, or null if it has none. */
        private static float[] preferredCube(Object part) throws Exception {
            float[] box = null;
            for (Object cube : (Iterable<?>) cubeList.get(part)) {
                box = HeadFinder.preferred(box, new float[]{x1.getFloat(cube), y1.getFloat(cube), z1.getFloat(cube),
                        x2.getFloat(cube), y2.getFloat(cube), z2.getFloat(cube)});
            }
            return box;
        }

        /** @return false if the box is hidden or can't be transformed. */
        static boolean translate(Object part, PoseStack pose) {
            try {
                if (!showModel.getBoolean(part)) {
                    return false;
                }
                // Any reflective failure hides the hat for this frame rather than throwing into
                // rendering.
                translateAndRotate.invoke(part, pose);
                return true;
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
    }
}
