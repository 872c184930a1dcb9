package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** Stand-in for Forge's FMLEnvironment: the side, set by the host. */
public class FMLEnvironment {
    /**
     * Null until the host sets it; Forge's is final.
     */
    public static Dist dist;
}
