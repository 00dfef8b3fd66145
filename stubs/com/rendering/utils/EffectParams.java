package com.rendering.utils;

/** Stand-in for the render SDK's effect parameters: a table of values by index, nothing drawn. */
public class EffectParams {
    private final float[] values = new float[32];

    public void set_effect_param(int index, float value) {
        values[index] = value;
    }

    public float get_effect_param(int index) {
        return values[index];
    }
}
