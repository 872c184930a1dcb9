package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

/** Stand-in for the game's AgeableListModel: head parts, scaled and offset when young. */
public abstract class AgeableListModel<E> extends EntityModel<E> {
    private final boolean f_102007_;
    private final float f_170338_;
    private final float f_170339_;
    private final float f_102010_;

    protected AgeableListModel(boolean scaleHead, float babyYHeadOffset, float babyZHeadOffset, float babyHeadScale) {
        f_102007_ = scaleHead;
        f_170338_ = babyYHeadOffset;
        f_170339_ = babyZHeadOffset;
        f_102010_ = babyHeadScale;
    }

    /**
     * The game's class also lists body parts and draws itself.
     */
    protected abstract Iterable<ModelPart> m_5607_();
}
