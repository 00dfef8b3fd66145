package com.bralefen.user.bean;

import java.util.List;

/**
 * The accounts bound to the signed-in user (mobile, WeChat, QQ ...), as the bind-info request answers.
 */
public class BindsData {
    public List<BindBean> binds;
}
