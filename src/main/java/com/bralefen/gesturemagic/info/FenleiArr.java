package com.bralefen.gesturemagic.info;

/** One gesture magic effect of a category (fenlei): what is drawn when the host makes its gesture. */
public class FenleiArr {
    public String id;
    public String name;
    public String icon;
    /** The effect's resource pack. */
    public String url;
}
