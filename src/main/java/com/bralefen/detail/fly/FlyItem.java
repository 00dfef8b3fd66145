package com.bralefen.detail.fly;

import com.bralefen.bean.AuchorBean;

/** A fly comment crossing the screen: who sent it, its chat type, and the action a tap opens (actionId > 0). */
public class FlyItem {
    public AuchorBean user;
    public int type;
    public int actionId;
}
