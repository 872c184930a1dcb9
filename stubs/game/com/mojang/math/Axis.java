package com.mojang.math;

import org.joml.Quaternionf;

/** Stand-in for the game's Axis: a rotation about one axis, in degrees. */
public interface Axis {
    Axis f_252529_ = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));

    Quaternionf m_252977_(float degrees);
}
