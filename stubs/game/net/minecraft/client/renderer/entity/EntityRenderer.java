package net.minecraft.client.renderer.entity;

/** Stand-in for the game's EntityRenderer. */
public class EntityRenderer<T> {
}
