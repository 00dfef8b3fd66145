package com.bralefen.detail.refactor.livefeature.proom.bean;

import android.text.TextUtils;

import com.bralefen.user.UserUtilsLite;

/**
 * One mic link of a party room as its control dialog shows it: whose link, its mode ("video",
 * "audio", "ar"), whether it is shown bigger, and its audio and video, each opened by the linked
 * user and allowed by the room's controllers.
 */
public class LinkControlBean {
    private String proomId;
    private String liveid;
    private String linkid;
    private String uid;
    private String mode;
    private boolean radio;
    private boolean zoomable;
    private boolean bigger;
    private boolean openAudio = true;
    private boolean allowAudio = true;
    private boolean openVideo = true;
    private boolean allowVideo = true;

    public LinkControlBean(String proomId, String liveid, String linkid, String uid, String mode, boolean radio, boolean zoomable, boolean bigger) {
        this.proomId = proomId;
        this.liveid = liveid;
        this.linkid = linkid;
        this.uid = uid;
        this.mode = mode;
        this.radio = radio;
        this.zoomable = zoomable;
        this.bigger = bigger;
    }

    public String getProomId() { return proomId; }

    public String getLiveid() { return liveid; }

    public String getLinkid() { return linkid; }

    public String getUid() { return uid; }

    public String getMode() { return mode; }

    /** The signed-in user's own link. */
    public boolean isMe() { return !TextUtils.isEmpty(uid) && TextUtils.equals(uid, UserUtilsLite.getUserId()); }

    /** A voice-only (radio) room: no video on its links. */
    public boolean isRadio() { return radio; }

    public boolean isZoomable() { return zoomable; }

    public boolean isBigger() { return bigger; }

    public boolean isOpenAudio() { return openAudio; }

    public boolean isAllowAudio() { return allowAudio; }

    public boolean isOpenVideo() { return openVideo; }

    public boolean isAllowVideo() { return allowVideo; }

    public void openAudio(boolean open) { openAudio = open; }

    public void allowAudio(boolean allow) { allowAudio = allow; }

    public void openVideo(boolean open) { openVideo = open; }

    public void allowVideo(boolean allow) { allowVideo = allow; }
}
