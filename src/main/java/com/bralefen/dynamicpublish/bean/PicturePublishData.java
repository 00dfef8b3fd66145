/*
 * Picture post data whose share card changes with the number of images.
 */
package com.bralefen.dynamicpublish.bean;

import com.bralefen.share.ShareContentBuilder;
import com.bralefen.share.ShareInfo;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;

import java.util.ArrayList;

public class PicturePublishData extends TextPublishData {
    public String[] imageUrls;

    public PicturePublishData(){
        new ArrayList<>();
        // Replaces the txt_ id set by the parent constructor with a pic_ id built from the current
        // time in milliseconds.
        this.publishId = "pic_" + System.currentTimeMillis();
    }

    @Override
    public ShareInfo buildShareInfo(int from) {
        String tmp = UserUtils.getCurrentAuchor().uid;
        String shareUrl = ShareContentBuilder.buildShareUrl(this.relatedId, tmp, tmp);
        ShareInfo info = new ShareInfo();
        info.releateId = relatedId;
        info.setOptionalShareData(UserUtilsLite.getUserId(),"pic_publish","pic");
        info.channel = this.shareChannel;
        info.title = this.text;
        info.desc = this.text;
        info.content = this.text;
        info.isMe = true;
        info.nickName = UserUtilsLite.getDisplayNickname();
        info.author = tmp;
        // Unlike the text card, the caller's from value is kept, so DynamicPublishManager.share
        // shows its channel dialog unless from is 13 or 14.
        info.from = from;
        // One image shares the picture alone with no url. Several images share the first image
        // plus the post url, and no images share only the url.
        if (null != imageUrls && imageUrls.length > 0) {
            info.imageUrl = imageUrls[0];
            if (1 == imageUrls.length) {
                info.onlyImage = true;
            }else {
                info.url = shareUrl;
            }
        }else {
            info.url = shareUrl;
        }


        return info;
    }
}
