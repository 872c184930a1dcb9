package net.minecraft.world.item;

/** Stand-in for the game's ItemStack: EMPTY, or an item. */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack();

    public boolean m_41619_() {
        return this == EMPTY;
    }
}
