package com.bralefen.live;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleReportBoardView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatForgid;
import com.bralefen.bean.event.GiftViewEventBean;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.refactor.dialog.LiveChatDialogManager;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.CustomBottomDialog;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.dispatch.LiveAndWatchShowChatEventBus;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.imchat.ui.bean.ChangeInputMode;
import com.bralefen.kmusic.bean.search.Songs;
import com.bralefen.lashou.view.ActivitySubscriptViewPager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.LiveStickerPannel;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.pannel.program.ProgramData;
import com.bralefen.live.pannel.program.ProgramItem;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelAdapterRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.newimchat.main.ImChatDialog;
import com.bralefen.pk.PKTypeEvent;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.pk.competition.utils.PkCompetitionUtils;
import com.bralefen.profile.loader.AuchorBeanParser;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.screenrecorder.PopupImageCapture;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.user.bean.UserBean;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.views.RenderTextureView;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.qihoo.qchatkit.bean.OpenGroupChatBean;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveFragment extends BaseFragment implements View.OnClickListener,
        MsgSerialization.MsgSerializeInterface,
        WeakHandler.IHandler,
        WeakTimerTask.ITimerTask,
        DialogUserProfileManager.OnClickToSayListener,
        MessagePopupManager.CurrentChatCallBack,
        ChatManager.OnItemCommentClickListener,
        ChooseBuguangView.BuguangListener,
        ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener,
        FlyItemView.OnFlyItemClickListener, AnimCaptureCallback, TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener,CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener, LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback,BaseCameraPreviewFragment, LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {
    private ChatManager chatManager;
    private ImChatDialog imChatDialog;
    private boolean success;
    private String mPlaysource;
    private String mRerordUrl;
    private Timer timer;
    private int topMemberCount;
    private LotterySettingManager lotterySettingManager;
    private BattleReportBoardView battleReportBoardView;
    private RenderTextureView renderTextureView;
    private PopupImageCapture popupImageCapture;
    private LiveBattleReportBoardManager battleReportBoardManager;
    HostBackpackView hostBackpackView;
    public PLiveChooseBackgroundListener chooseBackgroundListener;
    private ViewGroup bottomContainer;
    private ViewGroup mTopHeadContainer;
    private ILiveFaceu liveFaceu;
    private LiveStickerPannel liveStickerPannel;
    private boolean isResume;
    private Set<Integer> idSet = new HashSet<>();
    private LiveViewBlinkerManger viewBlinkerManager = new LiveViewBlinkerManger();
    private CommentSetHelper commentSetHelper = null;
    private LiveControlListener controlListener = null;
    private boolean audio_room = false;
    private GetPocketWorldRedPKGBean pocketWorldRedPacket = null;
    private String cameraState = "";
    private boolean isAttraverse = false;
    public boolean mUseMediaPlayer = false;
    private boolean startAfterClosed = false;
    private LivingRoomRequestManager.RequestManagerCallBack requestManagerCallBack;
    MusicLiveMenu musicLiveMenu;
    final Vector<AuchorBean> audienceList;
    private StickerListener stickerListener;
    /**
     * Ids of users banned through the type 8 event are appended here.
     */
    List<String> audienceIds;
    LiveChatDialogManager liveChatDialogManager;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeInputMode changeInputMode){
        int inputMode = changeInputMode.inputMode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userbean) {
        // Events arriving once isInvalid() reports true are dropped before chatManager or any view
        // is touched.
        if (isInvalid()) return;
        LivingLog.d("LiveFragment","onEventMainThread(UserBean userbean)");
        // Only events of type 8 or 42 are handled. For type 8, errno 0 is success and any other
        // value is failure. All other types are ignored.
        if (userbean.type == 8 && userbean.errno == 0) {
            ChatForgid chat = new ChatForgid();
            chat.type = 18;
            AuchorBean sender = new AuchorBean();
            sender.nickname = userbean.mUserName;
            chatManager.addChat(chat);
            LivingLog.d("LiveFragment","onEventMainThread(UserBean userbean) ban+1");
            ToastUtils.showToast(getActivity(), StringUtils.getString(cn.ruzuo.hj.R.string.ban_user_success, userbean.mUserName));
            // The id is appended on every successful event. A repeated event adds it again,
            // because nothing here checks for duplicates.
            audienceIds.add(userbean.mUserId);
        } else if (userbean.type == 8 && userbean.errno != 0) {
            LivingLog.d("LiveFragment","onEventMainThread(UserBean userbean) ban failed");
            ToastUtils.showToast(getActivity(), StringUtils.getString(cn.ruzuo.hj.R.string.ban_user_failed));
        } else if (userbean.type == 42) {
            // If no controlListener is set, the message is silently dropped.
            if (controlListener != null)
                controlListener.showMessage(userbean.errmsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PKTypeEvent ev) {
        if (isInvalid()) return;
        // Type 1 opens the competition page and type 2 hands cancellation to the listener. Other
        // types do nothing.
        if (ev.getType() == 1) {
            PkCompetitionUtils.openPkCompetition(getContext());
        } else if (ev.getType() == 2) {
            if (controlListener != null)
                controlListener.onPkCancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenGroupChatBean openGroupChatBean) {
        int screenW = DisplayUtils.getScreenWidth();
        // In landscape the dialog gets half the screen width, so a 1920 px wide screen gives 960.
        if (!DisplayUtils.isPortrait()) screenW = screenW / 2;
        // An already showing dialog is closed first so only one chat dialog is visible. A dialog
        // that is not showing is simply replaced by the new reference.
        if (imChatDialog != null && imChatDialog.isShowing()) {
            imChatDialog.dismiss();
            imChatDialog = null;
        }
        imChatDialog = ImChatDialog.show(openGroupChatBean.groupId, getActivity(), screenW, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgramData programData) {
        if (isInvalid()) return;
        // The panel may not have been created yet. In that case the program list refresh is
        // skipped and nothing else happens.
        if (liveStickerPannel != null) {
            liveStickerPannel.refreshPrograms();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgramItem item) {
        if (isInvalid()) return;
        showStickerPannel(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftViewEventBean giftViewEventBean) {
        if (isInvalid()) return;
        // Only type 2 opens the backpack. Other types are ignored.
        if (giftViewEventBean.type == 2) {
            showBackpack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveAndWatchShowChatEventBus liveAndWatchShowChatEventBus) {
        // Null events are rejected here, before the uid is read.
        if (isInvalid() || liveAndWatchShowChatEventBus == null) return;
        HashMap<String,String> map = new HashMap<String, String>();
        // The uid is always sent as a string, whatever its numeric type on the event.
        map.put("uid",String.valueOf(liveAndWatchShowChatEventBus.uid));
        // loads the user's profile before opening the chat dialog
        ModelAdapterRequest request = new ModelAdapterRequest<AuchorBean>(1,
                HttpConstant.Login.USER_INFO+"?with_living=1");
        request.setParser(new AuchorBeanParser());
        request.setPostParameters(map);
        request.setListener(new ModelRequestListener<AuchorBean>() {
            @Override
            public void onResponse(AuchorBean response) {
                // The response arrives after an asynchronous request, so the activity may already
                // be gone. Showing a dialog on a finishing activity is avoided here.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (liveChatDialogManager != null && response != null) {
                    // The host activity must be a BaseFragmentActivity, otherwise this cast
                    // throws.
                    liveChatDialogManager.showChatDialog(response, (BaseFragmentActivity) getActivity(), isLandscape(), isLandscape(), false);
                }
            }

            @Override
            public void onAsyncResponse(AuchorBean response) {}

            // On failure no dialog opens and the user is not told.
            @Override
            public void onFailure(HttpError error, int errno, String msg, AuchorBean response) {

            }
        });
        // The request is only queued here. The result arrives later through the listener above.
        HttpClient.addRequest(request);
    }

    private void clearState() {}

    private void updateState(int state) {}

    @Override
    public void onLianmaiPkClosed() {}

    @Override
    public void onHostRankUpdated() {}

    public void resetViews() {}

    @Override
    public void onRelayInfo(LiveRelayInfo info) {}

    @Override
    public void onForbiddenCleared() {}

    @Override
    public void onPkInfoReceived(LinkPkGetPkInfoBean bean) {}

    public void setLinkState(boolean enabled) {}

    @Override
    public void onToolsDialogShown() {}

    /**
     * Forwards red packet clicks to the fragment. A click on one's own red packet shows a toast
     * instead of opening it.
     */
    private class ActivitySubscriptRedPackCallBack implements ActivitySubscriptViewPager.onRedPacketClickListener {
        @Override
        public void onRedPacketClick() {
            LiveFragment.this.openRedPacket();
        }

        @Override
        public void onSelfRedPacketClick() {
            ToastUtils.showToast(BaseApplication.getContext(),
                    "\u7ea2\u5305\u7559\u7ed9\u652f\u6301\u60a8\u7684\u7c89\u4e1d\u4eec\u5427!");
        }
    }

    /**
     * Operations the fragment asks of whatever owns the camera and stream.
     */
    public interface OnControlListener {
        void setFilterLevel(int type, float level);

        void onStickerSelected(String path, int index);

        void switchCamera();

        void setFilter(String name, float intensity);

        void setBeautyLevel(int type, float level);

        void addPreviewView(View view);

        boolean isFrontCamera();

        void toggleFlash();

        void onAnchorSelected(AuchorBean anchor, String tag);

        void setBackground(boolean enabled, String path, String id);

        boolean isLinking();

        void setMirror(boolean mirror);

        boolean isRecording();

        Rect getViewRect(String id);

        void resetEffects();

        void setGesture(String path, boolean enabled);

        void playSong(Songs songs);

        /**
         * Implementations may throw JSONException, and callers must handle it.
         */
        JSONObject buildStreamInfo(JSONObject json) throws JSONException;

        TargetScreenSurface getTargetSurface();

        void onStreamInfo(JSONObject json);

        boolean isAudioOnly();

        JSONObject appendExtraInfo(JSONObject json);

        void setEffectEnabled(int type, boolean enabled);

        void setMute(boolean mute);

        void stopRecorder();

        void startPreview();
    }

    public interface onBackgroupToSurfaceListener {
        void onBackgroundChanged(String path, String id);

        void onBackgroundEnabled(boolean enabled);
    }

    /**
     * Holds the song picked in the bottom dialog and acts on it only when the dialog is dismissed.
     */
    class DianGeDialogListener extends CustomBottomDialog.DismissListener {
        Songs songs;

        @Override
        public void onDismiss() {
            // With no song set, or songs set back to null, dismissal does nothing. Result and
            // cancel callbacks never add a song.
            if (songs != null) {
                // The song is added before the message about it is sent. After that, the music
                // menu switches to the "barrage" tab if it exists.
                LiveFragment.this.addSong(songs);
                LiveFragment.this.sendSongMessage(songs, false);
                if (musicLiveMenu != null) {
                    musicLiveMenu.selectTab("barrage");
                }
            }
        }

        /**
         * Replaces any earlier choice. Only the last song set before dismissal is used.
         */
        public void setSongs(Songs songs) {
            this.songs = songs;
        }

        @Override
        public void onResult(Object o) {}

        @Override
        public void onCancel() {}
    }
}
