package dev.dorrora.xmashats;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Mod entry point. The hats are client-only and show while a resource pack that supplies the
 * hat texture is active.
 */
@Mod(XmasHats.ID)
public class XmasHats {

    public static final String ID = "xmashats";

    /**
     * On a server this constructor does nothing.
     */
    public XmasHats() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Guarded so the client-only classes are never loaded on a dedicated server.
            ClientHats.init(FMLJavaModLoadingContext.get().getModEventBus());
        }
    }
}
