package com.github.alexthe666.citadel.client.model;

import com.github.alexthe666.citadel.client.model.basic.BasicModelPart;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;

/** Stand-in for Citadel's AdvancedModelBox: a named part with boxes, a parent and children. */
public class AdvancedModelBox extends BasicModelPart {
    public String boxName;
    public final List<TabulaModelRenderUtils.ModelBox> cubeList = new ArrayList<>();
    public final List<AdvancedModelBox> childModels = new ArrayList<>();
    public float rotationPointX, rotationPointY, rotationPointZ, rotateAngleX, rotateAngleY, rotateAngleZ;
    private AdvancedModelBox parent;

    public AdvancedModelBox(String name) {
        boxName = name;
    }

    public void addChild(AdvancedModelBox child) {
        childModels.add(child);
        child.parent = this;
    }

    public AdvancedModelBox getParent() {
        return parent;
    }

    /** Applies the offset, in sixteenths, and the rotation. */
    public void translateAndRotate(PoseStack pose) {
        pose.m_252880_(rotationPointX / 16.0F, rotationPointY / 16.0F, rotationPointZ / 16.0F);
        pose.m_252781_(new Quaternionf().rotationZYX(rotateAngleZ, rotateAngleY, rotateAngleX));
    }
}
