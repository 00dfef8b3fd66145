package com.bralefen.live.effect;

/** A filter chosen as the default: its bundle path and its strengths for the basic and the byte-effect engines. */
public class DefaultEffectFilter {
    private final String path;
    private final float intensity;
    private final float byteIntensity;

    public DefaultEffectFilter(String path, float intensity, float byteIntensity) {
        this.path = path;
        this.intensity = intensity;
        this.byteIntensity = byteIntensity;
    }

    public String getPath() {
        return path;
    }

    public float getIntensity() {
        return intensity;
    }

    public float getByteIntensity() {
        return byteIntensity;
    }
}
