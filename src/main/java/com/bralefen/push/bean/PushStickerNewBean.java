/*
 * Reads a dialog title and a sticker list after the base push fields.
 */
package com.bralefen.push.bean;

import com.bralefen.live.bean.StickerItem;
import com.engine.utils.JSONUtils;

import org.json.JSONObject;

import java.util.List;

/** New stickers offered to the host (type 300): the dialog's title and its stickers. */
public class PushStickerNewBean extends BasePushMessage {
    public String title;
    public List<StickerItem> stickers;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            // A missing title keeps the earlier one.
            title = json.optString("title", title);
            // Without a stickers array, the earlier list stays, which is null on a new bean.
            if (json.optJSONArray("stickers") != null) {
                stickers = JSONUtils.parseList(StickerItem[].class, json.optJSONArray("stickers").toString());
            }
        }
    }
}
