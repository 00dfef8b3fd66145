package com.bralefen.detail.gift;

import com.bralefen.bean.AuchorBean;

/** A user found by the backpack's recipient search: the user and how many gifts were given for them (num, empty for none). */
public class BackpackSearchBean {
    public AuchorBean pay_for_userinfo;
    public String num;
}
