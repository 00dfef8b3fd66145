package com.bralefen.bean.feed;

import java.util.List;

/**
 * A page of feeds: the feeds, whether more follow and the offset of the next page.
 */
public class FocusData {
    public List<BaseFeed> feeds;
    public boolean more;
    public String offset;
}
