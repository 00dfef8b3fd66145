package com.bralefen.live;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.engine.utils.JSONUtils;
import com.google.gson.reflect.TypeToken;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleReportBoardView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.ChatNewAnchorGuide;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.detail.Comment.ListComparator;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.CustomDialog;
import com.bralefen.dialog.CustomDialogConfirm;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.finish.LiveFinishShareDialog;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.schedule.Provider;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.kmusic.bean.play.KMusicBean;
import com.bralefen.kmusic.bean.search.Singer;
import com.bralefen.kmusic.bean.search.Song;
import com.bralefen.kmusic.bean.search.Songs;
import com.bralefen.lashou.view.ActivitySubscriptView;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.live.audience.LiveAudienceManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.audio.LiveAudioCoverManangerLite;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.hd.danceeffect.LiveDanceEffectDialog;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.localfile.music.LocalMusicBean;
import com.bralefen.live.utils.ListDataSave;
import com.bralefen.live.utils.LiveUtils;
import com.bralefen.live.viewmodule.LiveCmd;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.picturecreate.PhotoPickActivity;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.request.WorldRedPackageManager;
import com.bralefen.redpacket.ui.WorldRedPacketCodeDialog;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.live.LiveTipsView;
import com.lidroid.xutils.BaseBean;
import com.prinono.zego.ActivitySubscriptSyncPull;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.widgets.PopularityAnimView;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LiveFragment extends BaseFragment implements View.OnClickListener, MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask, DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack, ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener, ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener, FlyItemView.OnFlyItemClickListener, AnimCaptureCallback, TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener, CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener, LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment, LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {
    private Animation enterAnimation;
    private Animation exitAnimation;
    private int counter;
    private DanceEffectTipView danceEffectTipView;
    private LiveAudioCoverManangerLite audioCoverManager;
    public LiveRoomSubscript liveRoomSubscript;
    private LiveAnnouncementManager announcementManager;
    private H5PluginManager h5PluginManager;
    private int toolBadgeCount;
    private String imageUrl;
    private String backgroundName;
    private Timer timer2;
    private TimerTask countdownTask;
    private LiveDanceEffectDialog danceEffectDialog;
    private BattleReportBoardView battleReportBoardView;
    private RenderTextureView renderTextureView;
    private LiveBattleReportBoardManager battleReportBoardManager;
    CustomDialog customDialog;
    private Dialog dialog2;
    private PRoomBackgroundBean pRoomBackground;
    RelativeLayout animatedLayout;
    private ViewGroup topContainer;
    private LiveCommonToolEnterView commonToolEnterView;
    private Dialog confirmDialog;
    private LiveCommonToolsDialog commonToolsDialog;
    private LiveViewModule liveViewModule;
    private PopularityAnimView popularityAnimView;
    private LiveAudienceManager liveAudienceManager;
    private RenqiRedPacketInfo renqiRedPacketInfo;
    private CustomDialogConfirm customDialogConfirm;
    private PackageManager packageManager;
    private LiveTipsView liveTipsView;
    private boolean stateFlag;
    private LiveSimuView liveSimuView;
    private Set<Integer> idSet = new HashSet<>();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    private LiveControlListener controlListener = null;
    boolean flagQ = false;
    public boolean flagR = false;
    private boolean flagS = false;
    private boolean isHorizontal = false;
    private String cachedMessage = "";
    private boolean isAudioMode = false;
    public boolean isVirtualLive = false;
    private boolean flagZ = false;
    public String liveId;
    private LivingRoomRequestManager.RequestManagerCallBack requestManagerCallBack;
    MusicLiveMenu musicLiveMenu;
    /**
     * Vector, capped at 200 entries by addAudienceBean and sorted with listComparator when
     * non-guests are added.
     */
    final Vector<AuchorBean> audienceList;
    private ListComparator listComparator;
    private int audienceCount;
    private boolean isBeautyEnabled2;
    private boolean isCameraOn;
    private Provider<Object, Notice> noticeProvider;
    String tipText;
    /**
     * Kept in descending order by insertTopFive.
     */
    private List<Long> longIdList;
    private ImageView imageView;
    private LiveFinishShareDialog finishShareDialog;
    private AtomicBoolean busyFlag;
    private boolean isFullScreenLayout;
    public OnControlListener controlListener2;
    boolean isPkEnabled;
    boolean isMultiCamEnabled;
    boolean isBeautyOn2;
    String authorShopUrl;

    private void showWorldRedCode(String guid, String tsId) {

        // Any exception here is swallowed, so a failure to build or show the code still falls
        // through to the server request.
        try {
            if (this.customDialogConfirm != null && this.customDialogConfirm.isShowing()) {
                this.customDialogConfirm.dismiss();
            }
            String code1 = WorldRedPackageManager.buildCode(tsId, guid);
            LivingLog.debug("wzt-packet", "showWorldRedCode, code:" + code1 + ", guid:" + guid);
            WorldRedPacketCodeDialog codeDialog = new WorldRedPacketCodeDialog(getActivity());
            codeDialog.setCode(code1);
            codeDialog.show();
            WorldRedPackageManager.getInstance().markCodeShown(tsId);

        } catch (Exception e) {

        }

        // This request runs even when the local dialog above was shown. If the first attempt
        // marked the code as shown, the isCodeShown check below skips a second dialog. If
        // buildCode or the dialog threw before markCodeShown, the server result gets a second
        // chance.
        WorldRedPackageManager.getInstance().requestPacketInfo(tsId, new WorldRedPackageManager.WorldRedpacketInfoCallBack() {
            @Override
            public void onSuccess(WorldRedPacketItemBean bean) {
                LivingLog.debug("wzt-packet", "live-request-info:" + bean);
                if (bean != null && !WorldRedPackageManager.getInstance().isCodeShown(bean.ts_id)) {

                    String code = null;
                    try {
                        code = WorldRedPackageManager.buildCode(bean.ts_id, bean.guid);
                        LivingLog.debug("wzt-packet", "showWorldRedCode after requestServer, code:" + code + ", guid:" + bean.guid);
                        WorldRedPacketCodeDialog codeDialog = new WorldRedPacketCodeDialog(getActivity());
                        codeDialog.setCode(code);
                        // The code is marked as shown before show() here, unlike the first attempt
                        // above, so a failing show() still counts as shown.
                        WorldRedPackageManager.getInstance().markCodeShown(bean.ts_id);
                        codeDialog.show();
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                LivingLog.debug("wzt-packet", "live-request-info, failed, errno:" + code + ", msg:" + msg);
            }
        });

    }

    /**
     * Nothing is refreshed in horizontal layout.
     */
    private void refreshToolEnterView(boolean isAnchor) {
        if (isHorizontal)
            return;
        if (isAnchor) {
            // A zero count does not clear a badge that is already displayed.
            if (this.commonToolEnterView != null && toolBadgeCount > 0) {
                this.commonToolEnterView.setBadgeCount(toolBadgeCount);
            }
            if (this.liveTipsView != null) {
                this.liveTipsView.refresh();
            }
        } else {
            if (this.commonToolEnterView != null) {
                // For non-anchors the view's current badge count is applied back to it unchanged.
                this.commonToolEnterView.setBadgeCount(commonToolEnterView.getBadgeCount());
            }
        }
    }

    private void sortAudienceList() {
        Collections.sort(this.audienceList, this.listComparator);
    }

    private void OpenAnchorPicPicker() {
        // A null controlListener allows the picker. Only a listener that refuses pictures blocks
        // it with a toast.
        if (this.controlListener != null && !this.controlListener.canAddPicture()) {
            ToastUtils.showToast(getActivity(), "连线中不支持添加图片");
            return;
        }
        EventAgentWrapper.onEvent(getContext(), "anchor_pic_up_click");
        PhotoPickActivity.start(getActivity(), 1, 289, "INTENT_SHOW_PIC", null, 0, false, null);
    }

    private void playLocalMusic(LocalMusicBean bean) {
        KMusicBean kMusic = new KMusicBean();
        kMusic.musicid =  bean.id;
        kMusic.songname = bean.name;
        kMusic.singerName = bean.singer;
        kMusic.musicLocalPath = bean.path;
        // Local files are marked isLocal and always start with false as the second playMusic
        // argument.
        kMusic.isLocal = true;
        if (musicLiveMenu != null) {
            musicLiveMenu.setLiveId(liveId);
            // The menu is reset before each new song, so the previous track's state doesn't carry
            // over.
            musicLiveMenu.reset();
            musicLiveMenu.playMusic(kMusic, false);

        }

    }

    private void syncActivitySubscript() {
        ActivitySubscriptSyncPull.Companion.getInstance().sync(UserUtilsLite.getUserId(), liveId, requestManagerCallBack);
    }

    private void playKMusicSong(Songs songs, boolean isPlaying) {

        KMusicBean kMusic = new KMusicBean();

        List<Singer> singers = songs.singer;
        // Only the first singer's name is used. A null or empty singer list leaves singerName
        // unset.
        if (singers != null && singers.size() > 0) {
            Singer singer = songs.singer.get(0);
            if (singer != null) {
                kMusic.singerName = singer.name;
            }

        }

        Song song = songs.song;

        // A null song leaves id, name, lyrics and accompaniment unset, but the track is still
        // handed to the menu.
        if (song != null) {
            kMusic.musicid = song.musicid;
            kMusic.songname = song.songname;
            kMusic.lyrics = song.lyrics;
            kMusic.accompaniment = song.accompaniment;
        }

        if (musicLiveMenu != null) {
            musicLiveMenu.setLiveId(liveId);
            musicLiveMenu.reset();
            musicLiveMenu.playMusic(kMusic, isPlaying);

        }

        if (controlListener2 != null) {
            controlListener2.onSongSelected(songs);
        }

    }


    /**
     * Ticks once per second on the UI thread, and the first tick fires at once. Example: leftTime
     * 3 shows 2, 1, then 0, and onCountdownEnd runs on the tick that reaches 0. The next tick sees
     * 0 and cancels the timers.
     */
    private void startLeftTimeTimer() {
        // Existing timers are cancelled before scheduling, so repeated calls don't run several
        // countdowns against the same leftTime.
        cancelTimers();
        if (timer2 == null) {
            timer2 = new ShadowTimer("\u200bcom.bralefen.live.LiveFragment");
            countdownTask = new TimerTask() {
                public void run() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            // Counts down only while the red packet status is 1. Any other status
                            // leaves leftTime unchanged but keeps the timer running.
                            if (LiveFragment.this.renqiRedPacketInfo != null && LiveFragment.this.renqiRedPacketInfo.status == 1) {
                                if (LiveFragment.this.renqiRedPacketInfo.leftTime > 0) {
                                    LiveFragment.this.renqiRedPacketInfo.leftTime -= 1;
                                    if (LiveFragment.this.liveRoomSubscript.activitySubscriptView != null) {
                                        LiveFragment.this.liveRoomSubscript.activitySubscriptView.setLeftTime(LiveFragment.this.renqiRedPacketInfo.leftTime);
                                    }
                                    if (LiveFragment.this.packageManager != null) {
                                        LiveFragment.this.packageManager.setLeftTime(LiveFragment.this.renqiRedPacketInfo.leftTime);
                                    }
                                    if (LiveFragment.this.renqiRedPacketInfo.leftTime <= 0) {
                                        if (LiveFragment.this.packageManager != null) {
                                            LiveFragment.this.packageManager.onCountdownEnd();
                                        }

                                    }
                                } else {
                                    LiveFragment.this.cancelTimers();
                                }
                            }
                        }
                    });
                }
            };
        }
        timer2.schedule(countdownTask, 0, 1000);
    }

    private void addAudienceBean(AuchorBean auchorBean) {
        // Once the list is large, skip robot-like uids and guests
        if (this.audienceList.size() > 40) {
            // Filtering only starts above 40 entries, and uid must be non-null here. Example: "1"
            // followed by seven digits is dropped, and any uid shorter than 8 characters is
            // dropped.
            boolean robotY = auchorBean.uid.length() == 8 && auchorBean.uid.charAt(0) == '1';
            boolean robotR = auchorBean.uid.length() < 8;
            if (robotY || robotR || auchorBean.isYouke) {
                LivingLog.error("robot", "hit");
                return;
            }
        }
        // Duplicates are detected with contains, so this relies on AuchorBean's equals.
        if (!this.audienceList.contains(auchorBean)) {
            // At 200 entries the last one is removed before appending, so the list never grows
            // past 200 through this method.
            if (this.audienceList.size() >= 200) {
                this.audienceList.remove(this.audienceList.size() - 1);
            }
            this.audienceList.add(auchorBean);
            // A guest is appended without re-sorting, so it stays at the tail and is the next
            // entry evicted at the cap, until a later sort moves it.
            if (!auchorBean.isYouke) {
                sortAudienceList();
            }
        }
    }


    private boolean isCurrentUid(String u) {

        // TextUtils.equals is null-safe. Two null values compare as equal.
        return TextUtils.equals(u, liveId);
    }

    private void showPrivateContent(Beans$SipingText beans$SipingText) {

        liveSimuView.showPrivateContent(beans$SipingText.private_content);

    }

    /**
     * Posts command type 1 with lcmd as the image and roomId as the name. It then passes the same
     * values to updateAudioLiveState as source and image URL, using the fragment's isAudioMode
     * field.
     */
    private void sendLiveCommand(String lcmd, String roomId, boolean isAudioMode) {

        LiveCmd paramLCMD = new LiveCmd(1);
        paramLCMD.image = lcmd;
        paramLCMD.name = roomId;
        liveViewModule.getLiveCmd().post(paramLCMD);
        updateAudioLiveState(this.isAudioMode, true, roomId, lcmd, true);
        updateBottomView(false);

    }

    private void requestRoomBackground() {
        ModelRequestListener<BaseBean> listener = new ModelRequestListener<BaseBean>() {
            public void onFailure(HttpError httpError, int errorid, String msg, BaseBean baseBean) {
                ToastUtils.showToast(LiveFragment.this.getActivity(), msg);
                List<PRoomBackgroundBean> bgList = ListDataSave.getBackgroundList(LiveFragment.this.getActivity());
                // The failure path falls back to the first locally saved background, so the saved
                // list must not be empty here.
                LiveFragment.this.pRoomBackground = bgList.get(0);
                LiveFragment.this.imageUrl = LiveFragment.this.pRoomBackground.getImage();
                LiveFragment.this.updateAudioLiveState(LiveFragment.this.isAudioMode, true, LiveFragment.this.backgroundName, LiveFragment.this.imageUrl, true);
            }

            public void onResponse(BaseBean baseBean) {
                // Only the background stored on the fragment is saved. The response body is not
                // read.
                if (LiveFragment.this.pRoomBackground != null) {
                    ListDataSave.saveBackground(LiveFragment.this.getActivity(), LiveFragment.this.pRoomBackground);
                }
            }

            public void onAsyncResponse(BaseBean baseBean) {
            }
        };
        // pRoomBackground must be set before this call. Its id is sent, and on success the same
        // object is persisted.
        LiveUtils.setRoomBackground(this.liveId, this.pRoomBackground.getId(), listener);
    }

    // Inserts into the descending list only if the value lands in the first five places
    private boolean insertTopFive(long id) {
        // Ties stop after existing equal values. Example: [90, 70, 50] with 70 stops at index 2
        // and gives [90, 70, 70, 50]. Entries pushed past fifth place are not trimmed.
        int i = this.longIdList.size();
        int j = 0;
        while (j < i && this.longIdList.get(j).longValue() >= id) {
            j++;
        }
        // Five or more values already >= id means the new value would rank sixth or lower.
        if (j >= 5) {
            return false;
        }
        this.longIdList.add(j, Long.valueOf(id));
        return true;
    }

    private void dismissDialogs() {
        // Only dialogs currently showing are dismissed. The fields keep their references.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
        if (danceEffectDialog != null && danceEffectDialog.isShowing()) {
            danceEffectDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    private void updateH5PluginState(boolean isEnabled) {
        // The global switch is checked first, so per-instance state is not updated while the
        // plugin feature is off.
        if (!H5PluginManager.isEnabled()) {
            return;
        }
        if (this.h5PluginManager != null) {
            this.h5PluginManager.updateState(isEnabled);
        }
    }

    private void refreshCommonToolsDialog() {
        this.counter = 0;
        setToolsVisibility(false, false);
        if (isHorizontal) {
            EventAgentWrapper.onEvent(getActivity(), "horizontal_live_camera");
        }
        // musicStatus is true when there is no music menu or nothing is playing, and false only
        // while music plays.
        boolean musicStatus = true;
        if (this.musicLiveMenu != null) {
            musicStatus = true;
            if (this.musicLiveMenu.isPlaying()) {
                musicStatus = false;
            }
        }
        // A null listener is treated as a closed camera. That path always passes false for the
        // fifth flag, while an open camera passes flagR.
        if (this.controlListener == null || !this.controlListener.isCameraOpened()) {
            PreferenceManager.setCameraOpened(false);
            if (this.commonToolsDialog != null) {
                this.commonToolsDialog.updateState(isCameraOn, isBeautyEnabled2, audienceCount > 0, musicStatus, false, isFullScreenLayout, isCommentSetEnabled(), isPkEnabled, isMultiCamEnabled, authorShopUrl, isBeautyOn2, isAudioMode, isVirtualLive);

            }
        } else {
            PreferenceManager.setCameraOpened(true);
            if (this.commonToolsDialog != null) {
                this.commonToolsDialog.updateState(isCameraOn, isBeautyEnabled2, audienceCount > 0, musicStatus, this.flagR, isFullScreenLayout, isCommentSetEnabled(), isPkEnabled, isMultiCamEnabled, authorShopUrl, isBeautyOn2, isAudioMode, isVirtualLive);

            }


        }
    }

    private void setAnnouncementVisible(boolean announcementVisible) {
        if (this.noticeProvider != null) {
            this.noticeProvider.setVisible(announcementVisible);
        }
        if (this.announcementManager != null) {
            this.announcementManager.setVisible(announcementVisible);
        }
    }

    /**
     * Synchronized on the fragment, and only the first entry with a matching uid is removed.
     */
    private synchronized void removeAudienceByUid(String remtype) {
        int index = indexOfUid(remtype, this.audienceList);
        if (index != -1) {
            this.audienceList.remove(index);
        }
    }

    private int indexOfUid(String relateid, List<AuchorBean> dataAll) {
        // Null beans and null uids are skipped. Returns -1 when no uid matches.
        for (int i = 0; i < dataAll.size(); i++) {
            AuchorBean auchorBean = dataAll.get(i);
            if (!(auchorBean == null || auchorBean.uid == null || !auchorBean.uid.equals(relateid))) {
                return i;
            }
        }
        return -1;
    }

    private void sendAnchorGuideChat(String uid) {
        if (PreferenceManager.isAnchorGuideEnabled()) {
            // Each guide is sent once per uid. The entry is removed and the map is written back to
            // preferences after posting.
            Map<String, String[]> descAndLinks = (Map) JSONUtils.fromJson(PreferenceManager.getAnchorGuideJson(), new TypeToken<Map<String, String[]>>() {
            }.getType());
            if (!descAndLinks.isEmpty()) {
                if (descAndLinks.containsKey(uid)) {
                    // Index 1 of the stored array is used as the chat text, so each array needs at
                    // least two elements.
                    String content = descAndLinks.get(uid)[1];
                    ChatNewAnchorGuide guide = new ChatNewAnchorGuide();
                    guide.text = content;
                    guide.type = 196;
                    EventBusManager.getInstance().getBus().post(guide);
                    descAndLinks.remove(uid);
                    PreferenceManager.setAnchorGuideJson(JSONUtils.toJson(descAndLinks));
                }
            }
        }
    }

    /**
     * clearAnimation stops any running enter or exit animation before the next one starts.
     */
    private void animateLayoutVisibility(boolean visibility) {
        if (this.animatedLayout != null) {
            if (visibility) {
                this.animatedLayout.clearAnimation();
                this.animatedLayout.startAnimation(this.enterAnimation);
                this.animatedLayout.setVisibility(View.VISIBLE);
                return;
            } else if (this.animatedLayout.isShown()) {
                this.animatedLayout.clearAnimation();
                this.animatedLayout.startAnimation(this.exitAnimation);
            }
            // The view becomes INVISIBLE at once, so it keeps its layout space. A parent still
            // draws a child while it has an animation attached, so the exit animation stays
            // visible.
            this.animatedLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every step is inside one try block. If one throws, the later steps are skipped and only the
     * message is logged.
     */
    private void updateAudioLiveState(boolean isAudioMode2, boolean isBackAll, String sourceStr, String imgAllUrl, boolean notifyAnchor) {
        try {
            this.audioCoverManager.update(isAudioMode2, isBackAll, sourceStr, imgAllUrl, UserUtils.getUserAvatar());
            // The cover is shown only when entering audio mode. This method never hides it.
            if (isAudioMode2) {
                this.audioCoverManager.show();
            }
            AudioLiveStateGetter.getInstance().setAudioLive(isAudioMode2);
            updateBottomViewVisibility(isAudioMode2, false);
            // notifyAnchor gates only the listener callback. The cover, the global audio flag and
            // the bottom view are updated either way.
            if (notifyAnchor && this.controlListener2 != null) {
                this.controlListener2.onAudioLiveChanged(isAudioMode2, sourceStr, imgAllUrl);
            }
        } catch (Exception e) {
            LivingLog.error("LiveFragment", e.getLocalizedMessage());
        }
    }

}
