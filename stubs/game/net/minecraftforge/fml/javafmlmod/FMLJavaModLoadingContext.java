package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's FMLJavaModLoadingContext: the context of the mod being loaded. */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** The host's part: constructs a mod's entry class on a fresh mod bus, and gives that bus. */
    public static IEventBus load(Class<?> mod) throws ReflectiveOperationException {
        current = new FMLJavaModLoadingContext();
        mod.getConstructor().newInstance();
        return current.modEventBus;
    }
}
