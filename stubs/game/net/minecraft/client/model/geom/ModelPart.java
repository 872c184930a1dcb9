package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Stand-in for the game's ModelPart: cubes and named children, posed by an offset and a rotation. */
public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean f_104207_ = true;
    private final List<Cube> f_104212_;
    private final Map<String, ModelPart> f_104213_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        f_104212_ = cubes;
        f_104213_ = children;
    }

    /** Applies the offset, in sixteenths, and the rotation. */
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(x / 16.0F, y / 16.0F, z / 16.0F);
        pose.m_252781_(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        if (!f_104207_) {
            return;
        }
        pose.m_85836_();
        m_104299_(pose);
        Matrix4f matrix = pose.matrix();
        for (Cube cube : f_104212_) {
            // Sends each cube's 8 corners once, where the game sends four textured vertices with
            // normals for each of the six faces.
            for (int corner = 0; corner < 8; corner++) {
                Vector3f v = matrix.transformPosition(new Vector3f(
                        (corner & 1) == 0 ? cube.f_104335_ : cube.f_104338_,
                        (corner & 2) == 0 ? cube.f_104336_ : cube.f_104339_,
                        (corner & 4) == 0 ? cube.f_104337_ : cube.f_104340_).div(16.0F));
                consumer.vertex(v.x, v.y, v.z, overlay, light);
            }
        }
        for (ModelPart child : f_104213_.values()) {
            child.m_104301_(pose, consumer, light, overlay);
        }
        pose.m_85849_();
    }

    /** A box, in sixteenths. */
    public static final class Cube {
        public final float f_104335_, f_104336_, f_104337_, f_104338_, f_104339_, f_104340_;

        public Cube(float x, float y, float z, float width, float height, float depth) {
            f_104335_ = x;
            f_104336_ = y;
            f_104337_ = z;
            f_104338_ = x + width;
            f_104339_ = y + height;
            f_104340_ = z + depth;
        }
    }
}
