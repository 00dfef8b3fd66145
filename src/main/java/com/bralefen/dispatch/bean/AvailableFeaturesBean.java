package com.bralefen.dispatch.bean;

/** The features a web page may use. */
public class AvailableFeaturesBean {
}
