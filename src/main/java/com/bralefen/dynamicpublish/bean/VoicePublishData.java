/*
 * Voice post data: a local recording, its uploaded URL and its length, plus a share card whose
 * link comes from ContentPublishVoice.
 */
package com.bralefen.dynamicpublish.bean;

import com.bralefen.dynamicpublish.R;
import com.bralefen.dynamicpublish.voice.ContentPublishVoice;
import com.bralefen.share.ShareInfo;
import com.bralefen.user.UserUtils;
import com.bralefen.utils.StringUtilsLite;

import java.util.ArrayList;

public class VoicePublishData extends TextPublishData {
    /**
     * Sets no id, so publishId keeps the txt_ prefix from the parent constructor.
     */
    public VoicePublishData() {
        new ArrayList<>();
    }

    @Override
    public ShareInfo buildShareInfo(int from) {
        // The uid from getCurrentAuchor fills both user slots of the share link.
        String tmp = UserUtils.getCurrentAuchor().uid;
        ShareInfo info = new ShareInfo();
        info.releateId = this.relatedId;
        info.channel = this.shareChannel;
        info.title = StringUtilsLite.getString(R.string.voice_share_title);
        info.desc = this.text;
        // Fixed at 26 regardless of from, so DynamicPublishManager.share shows its channel dialog.
        info.from = 26;

        String url = ContentPublishVoice.Companion.buildShareUrl(this.relatedId, tmp, tmp);

        info.url = url;
        info.imageUrl = "http://static.media.example/Object.access/video/dm9pY2VzaWduX21vbWVudF9pY29uX2RlZmF1bHRAM3gucG5n";


        return info;
    }


    /** The recording to publish, a local file. */
    public String voicePath;
    /** The recording's URL once uploaded. */
    public String voiceUrl;
    /** The recording's length in seconds. */
    public int duration;
}
