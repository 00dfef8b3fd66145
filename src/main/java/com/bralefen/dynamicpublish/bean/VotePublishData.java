/*
 * Vote post data: the inherited text and the options list both feed the share title and the share
 * description.
 */
package com.bralefen.dynamicpublish.bean;

import com.bralefen.dynamicpublish.ContentPublishVote;
import com.bralefen.share.ShareInfo;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;

import java.util.ArrayList;
import java.util.List;

public class VotePublishData extends TextPublishData {


    public List<String> options;

    public VotePublishData() {
        // Overwrites the parent's txt_ id with a vote_ id built from milliseconds.
        this.publishId = "vote_" + System.currentTimeMillis();
        new ArrayList<>();
    }

    @Override
    public ShareInfo buildShareInfo(int from){
        String tmp = UserUtils.getCurrentAuchor().uid;
        ShareInfo info = new ShareInfo();
        info.releateId = this.relatedId;
        info.setOptionalShareData(UserUtilsLite.getUserId(), "vote_publish", "vote");
        info.channel = this.shareChannel;

        info.title = "【投票】"+this.text;
        info.desc = ContentPublishVote.Companion.buildShareDesc(this.text,options);
        // Fixed at 13 regardless of from. The value 13 is one of the two for which
        // DynamicPublishManager.share skips the channel dialog.
        info.from = 13;

        String url = ContentPublishVote.Companion.buildShareUrl(this.relatedId, tmp, tmp);

        info.url = url;
        info.imageUrl = "https://image.media.example/07cf2133cc541d8e61228316605a3dc2.jpg";


        return info;
    }
}
