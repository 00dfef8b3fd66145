package com.bralefen.share;

import com.rallavel.lib.asocial.share.ShareManager;

/**
 * What one share sends: the link, its title, text and image, whose content it is, and where the
 * share started from.
 */
public class ShareInfo {
    /** Id of the shared content. */
    public String releateId;
    public ShareManager.ShareChannel channel;
    public String title;
    public String desc;
    public String content;
    public String url;
    public String imageUrl;
    /** True when only the image is shared, without a link. */
    public boolean onlyImage;
    /** True when the signed-in user shares their own content. */
    public boolean isMe;
    public String nickName;
    /** Uid of the content's author. */
    public String author;
    /** Where the share started from; DynamicPublishManager shows no channel dialog for 13 and 14. */
    public int from;
    public VideoParam mVideoParam;
    /** Who shares, and the scene and kind of content the share is counted under. */
    public String shareUid;
    public String shareScene;
    public String shareType;

    public void setOptionalShareData(String uid, String scene, String type) {
        this.shareUid = uid;
        this.shareScene = scene;
        this.shareType = type;
    }
}
