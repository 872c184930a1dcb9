/*
 * Registers two mod-bus listeners that share the volatile enabled flag. When renderer layers are
 * added, one gives each living-entity renderer and each player-skin renderer its own HatLayer,
 * through a reflectively opened addLayer method. On every client resource reload, the other sets
 * enabled from whether the hat texture exists. HatLayer checks that flag on each draw, so toggling
 * the pack only flips the flag and leaves the layers in place.
 */
package dev.dorrora.xmashats;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Client-only setup: wires a {@link HatLayer} into every living renderer and watches the
 * reload pipeline so the effect adapts when a resource pack with the hat texture is toggled.
 */
final class ClientHats {

    /**
     * The reload listener probes this location and the layer binds it when drawing, so a pack must
     * supply a file here for hats to show.
     */
    static final ResourceLocation TEXTURE =
            new ResourceLocation(XmasHats.ID, "textures/entity/santa_hat.png");

    private static final Logger LOG = LogUtils.getLogger();

    /** True while a pack supplying the hat texture is active. */
    static volatile boolean enabled;

    private ClientHats() {
    }

    static void init(IEventBus modBus) {
        modBus.addListener(ClientHats::onAddLayers);
        modBus.addListener(ClientHats::onRegisterReload);
    }

    private static void onRegisterReload(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener) manager -> {
            // Recomputed on each reload, so disabling the pack turns hats off with no layer
            // changes.
            enabled = manager.m_213713_(TEXTURE).isPresent();
            LOG.info("Christmas hats {}", enabled ? "on (texture found)" : "off (no Christmas resource pack)");
        });
    }

    private static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        int renderers = 0;
        Method addLayer; // LivingEntityRenderer#addLayer, looked up by its SRG name
        try {
            // A failed lookup stops all layer registration with a single error, instead of failing
            // once per renderer.
            addLayer = LivingEntityRenderer.class.getDeclaredMethod("m_115326_", RenderLayer.class);
            addLayer.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            LOG.error("Christmas hats: can't add render layers", e);
            return;
        }

        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            try {
                // Renderers that aren't LivingEntityRenderer, or are absent, fail the instanceof
                // test and are skipped uncounted.
                if (event.getEntityRenderer(type) instanceof LivingEntityRenderer<?, ?> living) {
                    // The layer is bound to this renderer as its parent, so it draws from that
                    // renderer's model.
                    addLayer.invoke(living, new HatLayer((RenderLayerParent) living));
                    renderers++;
                }
            } catch (ReflectiveOperationException e) {
                // One failing type is logged and the loop continues with the rest.
                LOG.warn("Christmas hats: skipped {}", type, e);
            }
        }

        // Player skins are separate renderers.
        for (String skin : event.getSkins()) {
            try {
                LivingEntityRenderer<?, ?> renderer = event.getSkin(skin);
                if (renderer != null) {
                    addLayer.invoke(renderer, new HatLayer((RenderLayerParent) renderer));
                    renderers++;
                }
            } catch (ReflectiveOperationException e) {
                LOG.warn("Christmas hats: skipped player skin {}", skin, e);
            }
        }
        // Counts entity types and skins that received a layer, e.g. 80 types plus 2 skins logs 82.
        LOG.info("Christmas hats ready for {} renderers", renderers);
    }
}
