package com.bralefen.share.bean;

import java.io.Serializable;

/** A post to share inside the app: its picture and its relate id. */
public class ShareHJBean implements Serializable {
    public String picPath;
    public String relateId;
}
