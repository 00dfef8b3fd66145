package com.bralefen.pk.bean;

import java.util.List;

/** A multi-link (several lives linked into one room) and its members. */
public class MultiLinkBean {
    public String link_id;
    public List<MemberBean> members;
}
