package net.minecraft.client.model.geom;

/** Stand-in for the game's PartPose: a part's pose; only the zero pose is used. */
public final class PartPose {
    public static final PartPose f_171404_ = new PartPose();
}
