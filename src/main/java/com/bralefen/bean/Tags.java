package com.bralefen.bean;

import java.util.List;

/**
 * A user's profile tags by kind.
 */
public class Tags implements java.io.Serializable {
    public List<String> live;
    public List<String> makings;
    public List<String> occupation;
}
