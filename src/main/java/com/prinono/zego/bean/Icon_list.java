package com.prinono.zego.bean;

/**
 * One activity icon of the room's subscript area: whether visitors see it and whether it is drawn
 * from a tangram template.
 */
public class Icon_list {
    public int visitor_see;
    public boolean is_tangram;
    public int activity_id;
    /** A tangram icon's template and the data it is drawn with. */
    public String templateUrl;
    public String iconData;
}
