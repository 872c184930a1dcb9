package com.github.alexthe666.citadel.client.model.basic;

/** Stand-in for Citadel's BasicModelPart: a model part that may be hidden. */
public class BasicModelPart {
    public boolean showModel = true;
}
