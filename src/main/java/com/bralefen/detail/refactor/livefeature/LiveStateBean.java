package com.bralefen.detail.refactor.livefeature;

import com.bralefen.detail.refactor.BaseStateBean;

import org.json.JSONObject;

/**
 * The state of a live's layout: whether it is a party room (and that room's id, name and pictures),
 * its PK (set up, running, a multi-PK, the buff shown) and the gift platform its gift panel asks for.
 */
public class LiveStateBean extends BaseStateBean {
    /** The gift platform of a live; a party room's panel asks for its own. */
    public static final int GIFT_PLATFORM_LIVE = 1;
    public static final int GIFT_PLATFORM_PROOM = 2;

    public boolean isPRoom;
    public boolean isMultiPk;
    /** The link members of the room (uid to their title and seat), as the room's sync gave them. */
    public JSONObject linkMembers;
    /** How many users the mic queue list shows at most. */
    public int maiXuListCap = 50;

    private String proomId;
    private String proomName;
    private String proomCover;
    private String proomAvatar;
    private String proomBackground;
    private String proomBackgroundVideo;
    private boolean pk;
    private boolean pking;
    private boolean showBuff;

    public String getProomId() {
        return proomId;
    }

    /** The gift platform the panel asks for: the party room's in a party room, else the live's. */
    public int getGiftPlatform() {
        return isPRoom ? GIFT_PLATFORM_PROOM : GIFT_PLATFORM_LIVE;
    }

    /** The gift platform while a PK runs is the live's own, so PK gifts are left out of a party room's. */
    public int getGiftPlatfromSkipPK() {
        return pking ? GIFT_PLATFORM_LIVE : getGiftPlatform();
    }

    /** The party room shown, told of its owner's edits (it uploads the files picked and posts them). */
    private OnPRoomDataChangeListener pRoomDataChangeListener;

    public void setOnPRoomDataChangeListener(OnPRoomDataChangeListener listener) {
        pRoomDataChangeListener = listener;
    }

    public void updatePRoomName(String name) {
        proomName = name;
        if (pRoomDataChangeListener != null) {
            pRoomDataChangeListener.onPRoomNameChanged(name);
        }
    }

    public void updatePRoomCover(String url) {
        proomCover = url;
        if (pRoomDataChangeListener != null) {
            pRoomDataChangeListener.updatePRoomCover(url);
        }
    }

    public void updatePRoomAvatar(String url) {
        proomAvatar = url;
        if (pRoomDataChangeListener != null) {
            pRoomDataChangeListener.uploadAvatar(url);
        }
    }

    /** A picture as the room's background (no video). */
    public void updatePRoomBackground(String url) {
        setBackground(url, null);
        if (pRoomDataChangeListener != null) {
            pRoomDataChangeListener.uploadBackgroundVideo(url);
        }
    }

    /** A video as the room's background, with its first frame as the picture. */
    public void updatePRoomBackground(String thumbUrl, String videoUrl) {
        setBackground(thumbUrl, videoUrl);
        if (pRoomDataChangeListener != null) {
            pRoomDataChangeListener.uploadBackgroundImages(videoUrl, thumbUrl);
        }
    }

    private void setBackground(String thumbUrl, String videoUrl) {
        proomBackground = thumbUrl;
        proomBackgroundVideo = videoUrl;
    }

    public boolean isPK() {
        return pk;
    }

    public void setPK(boolean pk) {
        this.pk = pk;
    }

    public boolean isPKing() {
        return pking;
    }

    public void setPKing(boolean pking) {
        this.pking = pking;
    }

    public boolean isShowBuff() {
        return showBuff;
    }

    /** Told of a party room's changes its owner makes (name, pictures, background) and of the room's own. */
    public interface OnPRoomDataChangeListener {
        void onPRoomNameChanged(String name);

        void uploadBackgroundImages(String coverLocalPath, String coverThumbLocalPath);

        void uploadAvatar(String avatarLocalPath);

        void uploadBackgroundVideo(String backgroundLocalPath);

        void updatePRoomCover(String coverLocalPath);

        void onPRoomNumberChanged(long number);

        void onPRoomChanged(com.bralefen.bean.feed.PRoomBean bean);

        void onPRoomLinkChanged(com.bralefen.detail.refactor.livefeature.proom.bean.PRoomLinkBean bean);
    }

    /** The party room shown (its id, name and pictures as they are now), or null outside a party room. */
    public com.bralefen.bean.feed.PRoomBean getPRoomBean() {
        if (proomId == null) {
            return null;
        }
        com.bralefen.bean.feed.PRoomBean bean = new com.bralefen.bean.feed.PRoomBean();
        bean.prid = proomId;
        bean.prname = proomName;
        bean.avatar = proomAvatar;
        bean.cover = proomCover;
        bean.background = proomBackground;
        bean.background_video = proomBackgroundVideo;
        return bean;
    }

    /** The party room's info was loaded: the room shown becomes it. */
    public void onProomInfoChanged(com.bralefen.bean.feed.PRoomBean bean) {
        if (bean == null) {
            return;
        }
        isPRoom = true;
        proomId = bean.prid;
        proomName = bean.prname;
        proomAvatar = bean.avatar;
        proomCover = bean.cover;
        setBackground(bean.background, bean.background_video);
    }
}
