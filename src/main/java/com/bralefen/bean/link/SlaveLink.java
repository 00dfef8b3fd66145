package com.bralefen.bean.link;

import com.bralefen.bean.AuchorBean;

/**
 * One guest's link to the anchor: the user who joins the link-mic.
 */
public class SlaveLink {
    public AuchorBean guest;
}
