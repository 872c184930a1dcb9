package com.mojang.blaze3d.vertex;

/** Stand-in for the game's VertexConsumer: receives each drawn vertex, already transformed. */
public interface VertexConsumer {
    void vertex(float x, float y, float z, int overlay, int light);
}
