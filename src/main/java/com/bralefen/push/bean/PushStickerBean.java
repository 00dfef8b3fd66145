package com.bralefen.push.bean;

import com.bralefen.live.bean.StickerItem;

import org.json.JSONObject;

/** A sticker change in a live (types 126 and 350): the sticker (its id, picture, or text). */
public class PushStickerBean extends BasePushMessage {
    public String mStickerId;
    public String mStickerIcon;
    /** A text sticker's text; empty for a picture. */
    public String mStickerText;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        mStickerId = json.optString("texiao_id");
        mStickerIcon = json.optString("icon");
        mStickerText = json.optString("texiao_text");
    }

    /** The sticker as the panel's items give it. */
    public StickerItem toItem() {
        StickerItem item = new StickerItem();
        item.texiao_id = mStickerId;
        item.icon = mStickerIcon;
        item.texiao_text = mStickerText;
        item.type = mStickerText == null || mStickerText.isEmpty() ? 0 : StickerItem.TYPE_TEXT;
        return item;
    }
}
