package com.prinono.zego.lianmaipk.callback;

import com.prinono.zego.bean.LinkPkGetPkInfoBean;

/** The room's link-PK: the PK it shows now (null when none). */
public interface LianmaiPkManager {
    LinkPkGetPkInfoBean getPkInfo();
}
