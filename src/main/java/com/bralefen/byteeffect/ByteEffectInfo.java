package com.bralefen.byteeffect;

/** The remote control of the beauty-effect SDK (cloud config JSON): its switch and its licence file. */
public class ByteEffectInfo {
    private int enable;
    private String url;
    private String md5;
    private String fileName;

    public int getEnable() {
        return enable;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getFileName() {
        return fileName;
    }
}
