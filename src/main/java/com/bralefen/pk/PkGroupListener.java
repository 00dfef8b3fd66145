package com.bralefen.pk;

import android.graphics.Rect;

import com.bralefen.bean.AuchorBean;
import com.bralefen.live.bean.ItemData;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.video_render.RenderItemInfo;
import com.prinono.zego.SyncValue;
import com.bralefen.giftnew.manager.authorlist.multipk.MultipkGiftAuthorViewManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the multi-PK group asks of the watch screen that hosts it (the screen implements it).
 */
public interface PkGroupListener {
    /** A sync room (id) was left; the watch screen shows the text as its title. */
    void onRoomLeft(String txt);

    /** A sync room (id) was joined; the watch screen shows the text as its second title. */
    void onRoomJoined(String txt);

    /** The anchor uid's link mode changed ("audio" or video). */
    void onLinkModeChanged(String uid, String mode);

    /** A linked stream's quality or connection changed. */
    void onAudioLevel(String uid, int quality, int connectState);

    /** A message for the room's web plugins. */
    void onH5Event(JSONObject object);

    /** The link area's height changed. */
    void onGiftOffsetChanged(int h);

    /** The link went audio-only or back. */
    void onAudioModeChanged(boolean isAudio);

    /** The live background is to be taken down. */
    void onBackgroundReset();

    /** The room is to close. */
    void close();

    /** Whether the screen is landscape. */
    boolean isLandscape();

    /** The own stream is about to be published into the link (the watch screen clears its faceu stickers). */
    void onPrepareNormalPublish();

    /** Whether the activity is landscape. */
    boolean isFrontCamera();

    /** The background's frame animation: frames per second and their indexes. */
    void onBackgroundGradient(int[] fpsArray, float[] indexArray);

    /** The background's setting. */
    void onBackgroundChanged(String value);

    /** A multi-link is ready to be joined through its manager. */
    void onMultiLinkManagerReady(MultiLinkManager multiLinkManager);

    /** The link area's rectangle. */
    void onLayoutRectChanged(Rect rect);

    /** The own widget is to be drawn again. */
    void onUpdateCameraEffect();

    /** A web page (url) is to open. */
    void callH5Plugin(String url);

    /** The viewer starts publishing into the link. */
    void onStartNormalPublish();

    /** Which members show their gift entry. */
    void onAudioStatesChanged(HashMap<String, Boolean> list);

    /** The viewer stopped publishing. */
    void onStopNormalPublish();

    /** The link's state changed (the watch screen toggles the camera's fill light). */
    void onLinkStateRefresh();

    /** The bottom bar (with its gift group) is to be laid out again. */
    void onGiftGroupRefresh();

    /** The link's members and their leaders, for the gift panel's receiver list. */
    void onPkMembersUpdated(ArrayList<AuchorBean> memberList, ArrayList<MultipkGiftAuthorViewManager.PKMember> leaderList);

    void onHide();

    void onPkStatusChanged(int h);

    void onChangeAudio(boolean changeMargin, boolean doNotLimit);

    /** The link's layout is to change to type; answers the one it had. */
    LiveLayoutManager.LayoutType switchLayoutType(LiveLayoutManager.LayoutType type);

    /** A faceu sticker was picked or put away. */
    void onItemSelected(ItemData data);

    /** The room's stream changed: its name, relay and render type. */
    void onRenderItemChanged(String newSn, String relay, RenderItemInfo.RenderType type);

    /** The room's sync values. */
    SyncValue getMemberSetting();
}
