package com.bralefen.detail.refactor;

import com.bralefen.bean.AuchorBean;

import java.util.ArrayList;
import java.util.List;

/** What a mode's layout knows of the room it shows: the users on its mic seats, in seat order. */
public class BaseStateBean {
    public List<AuchorBean> mUserList = new ArrayList<>();
}
