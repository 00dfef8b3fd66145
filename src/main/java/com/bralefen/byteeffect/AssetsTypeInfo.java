package com.bralefen.byteeffect;

/** One file an unpacked effect bundle must hold: its path inside the bundle and its size in bytes. */
public class AssetsTypeInfo {
    public final String path;
    public final long size;

    public AssetsTypeInfo(String path, long size) {
        this.path = path;
        this.size = size;
    }
}
