package com.bralefen.pk;

import com.bralefen.pk.bean.MultiLinkBean;

/** Keeps the multi-link the room is in. */
public class MultiLinkManager {
    private MultiLinkBean multiLinkBean;

    public MultiLinkBean getMultiLinkBean() {
        return multiLinkBean;
    }

    public void setMultiLinkBean(MultiLinkBean multiLinkBean) {
        this.multiLinkBean = multiLinkBean;
    }
}
