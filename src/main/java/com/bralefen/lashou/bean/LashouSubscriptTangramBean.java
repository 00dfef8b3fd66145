package com.bralefen.lashou.bean;

import com.prinono.zego.bean.Icon_list;

/**
 * An activity subscript drawn from a template (type 1004): its icon entry as the activity list
 * gives it.
 */
public class LashouSubscriptTangramBean extends LashouSubscriptDefaultBean {
    public Icon_list mScriptBean;
    /** The template the subscript is drawn from and the data it is drawn with. */
    public String templateUrl;
    public String iconData;
}
