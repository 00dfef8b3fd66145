package com.bralefen.pk;

/** The multi-PK's area of linked lives; its link manager holds who is linked. */
public class MultiPkView {
    private final MultiLinkManager linkManager = new MultiLinkManager();

    public MultiLinkManager getLinkManager() {
        return linkManager;
    }
}
