package com.bralefen.pk;

/** The views of a multi-PK: the linked lives' area. */
public class MultiPkViewGroup {
    private final MultiPkView pkView = new MultiPkView();

    public MultiPkView getPkView() {
        return pkView;
    }
}
