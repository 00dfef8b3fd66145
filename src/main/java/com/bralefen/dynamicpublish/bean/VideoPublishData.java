/*
 * Video post data: local video and cover paths with the cover's size before upload, the uploaded
 * URLs after it, the saveVideo, hasVideoSaved and savedPath fields, and optional song text. Its
 * share card carries the video stream itself. There is no constructor here, so publishId keeps the
 * parent's txt_ prefix.
 */
package com.bralefen.dynamicpublish.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bralefen.dynamicpublish.R;
import com.bralefen.share.ShareContentBuilder;
import com.bralefen.share.ShareInfo;
import com.bralefen.share.VideoParam;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.StringUtilsLite;

public class VideoPublishData extends TextPublishData {
    public String videoPath;
    public String coverPath;
    public int coverWidth;
    public int coverHeight;
    public int duration;

    public String coverUrl;
    public String videoUrl;

    public boolean saveVideo = false;
    public boolean hasVideoSaved = false;
    public String savedPath = null;

    @Nullable
    public String song;
    @Nullable
    public String songDesc;

    @Override
    public ShareInfo buildShareInfo(int from) {
        ShareInfo info = new ShareInfo();
        info.releateId = this.relatedId;
        info.author = UserUtilsLite.getUserId();
        info.nickName = UserUtilsLite.getNickname();
        // Fixed at 2 whatever from is passed, so DynamicPublishManager.share always opens the
        // channel dialog for video.
        info.from = 2;
        info.setOptionalShareData(UserUtilsLite.getUserId(),"video_publish","video");


        String title = StringUtilsLite.getString(R.string.video_share_title);
        // The author and viewer slots of the link are both the current user id, whereas the
        // picture and text cards use the uid from getCurrentAuchor.
        String url = ShareContentBuilder.buildShareUrl(relatedId, info.author, UserUtilsLite.getUserId());

        info.url = url;
        info.title = title;
        info.channel = shareChannel;

        // An empty or null text makes the description fall back to the localized title, while
        // content still gets the raw text.
        if (!TextUtils.isEmpty(text)) {
            info.desc = text;
        }else {
            info.desc = title;
        }
        info.content = text;

        info.imageUrl = coverUrl;
        VideoParam vp = new VideoParam();
        info.mVideoParam = vp;
        // The video's width and height come from the cover's dimensions, and the stream is the
        // uploaded videoUrl.
        vp.mVideoWidth = coverWidth;
        vp.mVideoHeight = coverHeight;
        vp.mp4 = videoUrl;

        return info;
    }




    @Override
    public String toString() {
        // Lists only the fields declared here; the inherited text, id and share fields are not
        // included.
        return "VideoPublishData{" +
                "videoPath='" + videoPath + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", coverWidth=" + coverWidth +
                ", coverHeight=" + coverHeight +
                ", duration=" + duration +
                ", coverUrl='" + coverUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", saveVideo=" + saveVideo +
                ", hasVideoSaved=" + hasVideoSaved +
                ", savedPath='" + savedPath + '\'' +
                ", song='" + song + '\'' +
                ", songDesc='" + songDesc + '\'' +
                '}';
    }
}
