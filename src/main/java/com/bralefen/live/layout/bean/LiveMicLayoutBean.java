package com.bralefen.live.layout.bean;

import android.text.TextUtils;

import java.util.List;

/** A link-mic room's layout as the stream's layout message gives it: its mode and its seats. */
public class LiveMicLayoutBean {
    private int layout_mode;
    private List<ContentsBean> contents;

    public int getLayout_mode() {
        return layout_mode;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    /** The link id of the seat where that user sits, or null. */
    public String getLinkidByUserId(String uid) {
        if (contents == null || uid == null) {
            return null;
        }
        for (ContentsBean bean : contents) {
            ContentsBean.Content content = bean.getContent();
            if (content != null && content.getAuthor() != null && uid.equals(content.getAuthor().getUid())) {
                return bean.getLinkid();
            }
        }
        return null;
    }

    /** Some seat belongs to that link. */
    public boolean isLinkidExist(String linkid) {
        if (contents == null || TextUtils.isEmpty(linkid)) {
            return false;
        }
        for (ContentsBean bean : contents) {
            if (linkid.equals(bean.getLinkid())) {
                return true;
            }
        }
        return false;
    }

    private com.bralefen.bean.feed.PRoomBean extra;

    /** The public room of this layout. */
    public com.bralefen.bean.feed.PRoomBean getExtra() {
        return extra;
    }
}
