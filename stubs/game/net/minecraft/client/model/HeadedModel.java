package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

/** Stand-in for the game's HeadedModel: a model that names its head part. */
public interface HeadedModel {
    ModelPart m_5585_();
}
