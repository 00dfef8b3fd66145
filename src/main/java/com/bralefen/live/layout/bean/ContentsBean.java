package com.bralefen.live.layout.bean;

import com.bralefen.bean.AuchorBean;

/** One seat of a link-mic layout: its index, its kind, the link it belongs to and the stream shown in it. */
public class ContentsBean {
    private int layout_index;
    private int type;
    private boolean host_role;
    private String linkid;
    private Content content;

    /** What a seat shows: a stream and the user who sends it. */
    public static class Content {
        private String sn;
        private AuchorBean author;

        public String getSn() {
            return sn;
        }

        public AuchorBean getAuthor() {
            return author;
        }
    }

    public int getLayout_index() {
        return layout_index;
    }

    public int getType() {
        return type;
    }

    /** The room's host sits here. */
    public boolean isHostRole() {
        return host_role;
    }

    public String getLinkid() {
        return linkid;
    }

    public Content getContent() {
        return content;
    }
}
