/*
 * Holds the fields of a text post and builds a share card from them once the post has a relatedId.
 */
package com.bralefen.dynamicpublish.bean;

import com.rallavel.lib.asocial.share.ShareManager;
import com.bralefen.share.ShareContentBuilder;
import com.bralefen.share.ShareInfo;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;

import java.util.List;

public class TextPublishData {
    public String publishId;
    public String text;
    public String locationName;
    public String locationAddress;
    public String topicName;
    public String songName;
    public List<String> atPersons;
    public List<String> topics;

    public boolean anonymous;

    public ShareManager.ShareChannel shareChannel;

    public boolean publishSilently;

    public String relatedId;

    public String extraJson;

    public TextPublishData() {
        // Ids are a prefix plus milliseconds, so two objects made in the same millisecond get
        // equal ids; the picture and vote subclasses overwrite the prefix.
        publishId = "txt_" + System.currentTimeMillis();
    }

    public ShareInfo buildShareInfo(int from) {
        String tmp = UserUtils.getCurrentAuchor().uid;
        String shareUrl = ShareContentBuilder.buildShareUrl(this.relatedId, tmp, tmp);
        ShareInfo info = new ShareInfo();
        info.setOptionalShareData(UserUtilsLite.getUserId(), "text_publish", "text");
        info.releateId = relatedId;
        info.channel = this.shareChannel;
        info.title = this.text;
        info.url = shareUrl;
        // The from argument is not read. The value 14 is one of the two for which
        // DynamicPublishManager.share skips the channel dialog.
        info.from = 14;

        return info;
    }
}
