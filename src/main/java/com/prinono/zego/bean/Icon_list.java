package com.prinono.zego.bean;

/**
 * One activity icon of the room's subscript area: whether visitors see it and whether it is drawn
 * from a tangram template.
 */
public class Icon_list {
    public int visitor_see;
    public boolean is_tangram;
}
