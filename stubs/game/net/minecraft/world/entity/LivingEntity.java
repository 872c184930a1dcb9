package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's LivingEntity: visibility, the head slot and the hurt time. */
public class LivingEntity {
    public boolean invisible;
    public ItemStack head = ItemStack.EMPTY;
    public int hurtTime;

    public boolean m_20145_() {
        return invisible;
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return head;
    }
}
