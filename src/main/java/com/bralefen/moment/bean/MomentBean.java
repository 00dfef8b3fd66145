package com.bralefen.moment.bean;

import java.util.ArrayList;

/**
 * The moments (clips) cut from a live: {list: [...]}.
 */
public class MomentBean {
    public ArrayList<MomentItemBean> list;
}
