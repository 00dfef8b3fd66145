package com.bralefen.bean.feed;

import java.util.List;

/**
 * A page of feeds: the feeds, whether more follow and the offset of the next page.
 */
public class FocusData {
    public List<BaseFeed> feeds;
    public boolean more;
    public String offset;

    /**
     * Reads a page {feeds, more, offset} for a ModelAdapterRequest: lives (type 1) as LiveFeed,
     * every other kind as BaseFeed.fromJSON reads it; feeds of no known kind are left out.
     */
    public static class FocusDataParser implements IParser<FocusData> {
        @Override
        public FocusData parse(org.json.JSONObject data) {
            FocusData page = new FocusData();
            page.more = data.optBoolean("more");
            page.offset = data.optString("offset");
            page.feeds = new java.util.ArrayList<>();
            org.json.JSONArray feeds = data.optJSONArray("feeds");
            for (int i = 0; feeds != null && i < feeds.length(); i++) {
                org.json.JSONObject json = feeds.optJSONObject(i);
                BaseFeed feed = json != null && json.optInt("type") == BaseFeed.TYPE_LIVE
                        ? LiveFeed.fromJSON(json) : BaseFeed.fromJSON(json);
                if (feed != null) {
                    page.feeds.add(feed);
                }
            }
            return page;
        }
    }
}
