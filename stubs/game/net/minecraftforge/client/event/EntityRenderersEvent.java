package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's EntityRenderersEvent. */
public abstract class EntityRenderersEvent extends Event {

    /** Posted when renderers are built, so that layers can be added to them. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;
        private final Map<String, LivingEntityRenderer<?, ?>> skins;

        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers, Map<String, LivingEntityRenderer<?, ?>> skins) {
            this.renderers = renderers;
            this.skins = skins;
        }

        public EntityRenderer<?> getEntityRenderer(EntityType<?> type) {
            return renderers.get(type);
        }

        public Set<String> getSkins() {
            return skins.keySet();
        }

        public LivingEntityRenderer<?, ?> getSkin(String name) {
            return skins.get(name);
        }
    }
}
