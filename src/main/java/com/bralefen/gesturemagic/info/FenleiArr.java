package com.bralefen.gesturemagic.info;

/** One gesture magic effect of a category (fenlei): what is drawn when the host makes its gesture. */
public class FenleiArr {
    public String name;
}
