package com.bralefen.home.channels.hot;

import java.util.ArrayList;

/**
 * Where a hot feed list stands, for the live room to page on through it: its tag, the offset and page
 * the next request starts from, the ids already shown, how many a page asks for and whether more follow.
 */
public class HotFeedParams {
    public final String tag;
    public final String offset;
    public final int page;
    public final ArrayList<String> shownIds;
    public final int num;
    public final boolean more;

    public HotFeedParams(String tag, String offset, int page, ArrayList<String> shownIds, int num, boolean more) {
        this.tag = tag;
        this.offset = offset;
        this.page = page;
        this.shownIds = shownIds;
        this.num = num;
        this.more = more;
    }
}
