package com.bralefen.h5plugin.bean;

/** A web app a page launches. */
public class WebAppData {
}
