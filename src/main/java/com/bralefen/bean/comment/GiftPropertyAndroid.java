package com.bralefen.bean.comment;

/**
 * A gift's Android-side settings: which kind of effect it plays, the effect packs per format, how
 * long after its start a screenshot is taken (seconds, as text), and whether it is a privilege gift.
 */
public class GiftPropertyAndroid {
    public static final String TYPE_H264 = "h264";
    public static final String TYPE_WEBM = "webm";
    public static final String TYPE_FACEU = "faceu";
    public static final String TYPE_INTERACTIVE = "interactive";
    public static final String TYPE_TUYA = "tuya";
    public static final String TYPE_3D = "3d";
    public static final String TYPE_VIRTUAL = "virtual";

    public String effect_type;
    public GiftPropertyEffect effect;
    public GiftPropertyEffect effectWebm;
    public GiftPropertyEffect effectH264;
    public String screenshottime = "3";
    public int privilege;

    public boolean isPrivilegeGift() {
        return privilege == 1;
    }
}
