package com.github.alexthe666.citadel.client.model;

/** Stand-in for Citadel's TabulaModelRenderUtils. */
public class TabulaModelRenderUtils {

    /** A box, in sixteenths, from its first corner to its second. */
    public static class ModelBox {
        public final float posX1, posY1, posZ1, posX2, posY2, posZ2;

        public ModelBox(float x1, float y1, float z1, float x2, float y2, float z2) {
            posX1 = x1;
            posY1 = y1;
            posZ1 = z1;
            posX2 = x2;
            posY2 = y2;
            posZ2 = z2;
        }
    }
}
