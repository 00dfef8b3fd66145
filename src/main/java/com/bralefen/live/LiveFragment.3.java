package com.bralefen.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleQuickSwitchDialog;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.ChatEmperorWorship;
import com.bralefen.bean.chat.ChatProgramNotice;
import com.bralefen.detail.emperor.EmperorWorshipData;
import com.bralefen.detail.emperor.EmperorWorshipManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.gift.GiftConstant;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.CustomBottomDialog;
import com.bralefen.dialog.ktv.DiangeSaveDialog;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.kmusic.bean.search.Songs;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.bean.StickerItem;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.LiveVirtualSelectDialog;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.dialog.PLiveChooseBackgroundsDialog;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseFaceLayout;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.hd.danceeffect.ChooseDanceEffectCallback;
import com.bralefen.live.hd.danceeffect.LiveDanceEffectDialog;
import com.bralefen.live.landsidebar.LiveChooseBeautySidebar;
import com.bralefen.live.landsidebar.LiveDanceEffectSidebar;
import com.bralefen.live.landsidebar.LiveFaceuSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.StickerDownloadManager;
import com.bralefen.live.pannel.program.ProgramManager;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.live.view.LiveTrashView;
import com.bralefen.live.view.sticker.StickerView;
import com.bralefen.live.view.sticker.v2.ProgramTimerManager;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.live.viewmodule.LiveCmd;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.newuserhelper.NewHelper;
import com.bralefen.main.newuserhelper.NewUserActionBean;
import com.bralefen.main.newuserhelper.NewUserActionListener;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpUtils;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.views.recyclerview.UserListAdapter;
import com.bralefen.virtuallive.info.VirtualLiveSelectInfo;
import com.bralefen.virtuallive.view.VirtualLiveSelectView;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * Fragment for the host side of a live room. It implements many listener interfaces so it can
 * register itself as the callback target, as showMessagePopup and showBackgroundDialog do with
 * this.
 */
public final class LiveFragment extends BaseFragment implements View.OnClickListener, MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask, DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack, ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener, ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener, FlyItemView.OnFlyItemClickListener, AnimCaptureCallback, TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener, CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener, LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment, LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {

    private LiveBottomView bottomView;

    private boolean isDialogOpen;
    public String liveId;
    private Set<Integer> pendingIds = new HashSet<>();
    WeakHandler weakHandler;
    /**
     * Created eagerly, so clearScreen can call it without a null check.
     */
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private boolean flag;
    private TextView liveIdView;
    private LinearLayout bottomInfoLayout;
    private LivingRoomRequestManager livingRoomRequestManager = null;
    boolean flagQ = false;
    public boolean flagR = false;
    private boolean flagS = false;
    private CommentSetHelper commentSetHelper = null;
    private BuffGiftManager buffGiftManager = BuffGiftManager.d();
    private LiveViewModule liveViewModule;
    private LiveControlListener controlListener = null;
    private ScreenSwitchHelper screenSwitchHelper = null;
    public PLiveChooseBackgroundListener chooseBackgroundListener;
    private boolean isHorizontal = false;
    private String cachedTag = "";
    private boolean enabled = true;
    private boolean useLegacySticker;
    public boolean canShowPanels;
    private AtomicBoolean atomicFlag;
    private Object captureLock;
    private PRoomBackgroundBean pRoomBackground;
    /**
     * Holds the last curr that updateGiftDay accepted for the day stored in GiftConstant.c.
     */
    long giftDay;
    boolean stateFlag;

    private DiangeSaveDialog.DiangeSaveListener diangeSaveListener;

    private RenqiRedPacketInfo renqiRedPacketInfo;
    public LiveAnnouncementView announcementView;
    public VoteSurface voteSurface;
    public LiveRoomSubscript liveRoomSubscript;
    private FlyManager flyManager;
    HostFocusView hostFocusView;
    MusicLiveMenu musicLiveMenu;
    private AtmosphereDragLayout atmosphereDragLayout;
    private StickerViewV2 stickerViewV2;
    private StickerView stickerView;

    /**
     * The manager is built once, so the isHorizontal passed here sticks even if the orientation
     * changes later. The listener and secretLiveBean are reapplied on every call.
     */
    private void showMessagePopup() {
        if (messagePopupManager == null) {
            messagePopupManager = new MessagePopupManager(getActivity(), 2, isHorizontal, isHorizontal);
        }
        messagePopupManager.g0(this);
        messagePopupManager.r0(secretLiveBean);
    }

    /**
     * Some steps run whatever visible is: the bottom view, buff, subscript, info row, H5 plugin,
     * blinker, tool entry and tips. The tuhao entry, fly manager, announcement and v2 sticker
     * change only when visible is false. bottomView.L(false) runs only when visible is true.
     */
    private void clearScreen(boolean visible,boolean isPlaying) {
        LivingLog.a("LiveFragment", "clearScreen:fromLargeSubtitle:" + visible);
        updateBottomView(false);
        toggleLiveViews(visible,isPlaying);
        buffGiftManager.y(false);
        if (liveRoomSubscript != null) {
            liveRoomSubscript.T(false);
        }
        if (!visible) {
            setTuhaoEnterEnabled(false);
        }
        if (!visible) {
            setFlyManagerEnabled(false);
        }
        if (!visible) {
            setAnnouncementVisible(false);
        }
        if (visible) {
            if (bottomView != null) {
                bottomView.L(false);
            }
        }
        if (bottomInfoLayout != null) {
            bottomInfoLayout.setVisibility(View.GONE);
        }

        updateH5PluginState(true);

        blinkerManager.e();
        if (commonToolEnterView != null) {
            commonToolEnterView.d(false);
        }
        if (liveTipsView != null) {
            liveTipsView.v();
        }
        // isDialogOpen becomes true only when this call hides a layout that was showing. A layout
        // that was already hidden leaves the flag untouched.
        if (atmosphereDragLayout != null && atmosphereDragLayout.isShown()) {
            isDialogOpen = true;
            atmosphereDragLayout.setVisibility(View.GONE);
        }
        // The v2 sticker view is touched only outside legacy sticker mode, and only when visible
        // is false.
        if (!useLegacySticker && !visible) {
            if (stickerViewV2 != null) {
                stickerViewV2.n(true);
            }
        }
    }

    /**
     * The listener defaults to this even when the method then returns for a null liveId. The
     * dialog is built once, so the liveId, listener and pRoomBackground it captures are kept on
     * later calls.
     */
    private void showBackgroundDialog() {
        if (chooseBackgroundListener == null) {
            chooseBackgroundListener = this;
        }
        if (liveId == null) {
            return;
        }
        if (backgroundsDialog == null) {
            backgroundsDialog = PLiveChooseBackgroundsDialog.m.a(getActivity(),liveId,chooseBackgroundListener,pRoomBackground);
        }
        backgroundsDialog.show();
    }

    private void updateUserList(boolean isFull, String deltaEx) {
        if (userListAdapter != null) {
            userListAdapter.L(isFull, deltaEx);
        }
    }

    MessagePopupManager messagePopupManager;
    private LiveTipsView liveTipsView;
    SecretLiveBean secretLiveBean;
    private CustomBottomDialog diangeDialog;
    private DianGeDialogListener diangeDialogListener;
    private DiangeSaveDialog diangeSaveDialog;

    /**
     * The request runs asynchronously, but the dialog is dismissed and the timer call made right
     * away. Both therefore happen even when the payment later fails, and the user only learns of
     * that from the failure toast. notice and programDialog must be non-null.
     */
    private void payProgramOrder(final ChatProgramNotice notice, View view) {
        ProgramManager.f().i(notice.programOrderId, 1, liveId, notice.year, new JsonRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
                ToastUtils.l(getActivity(), notice.amount + "币已入账，请开始您的表演【" + notice.programName + "】");
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, JSONObject jsonResult) {
                ToastUtils.l(getActivity(), msg);
            }
        });
        programDialog.dismiss();
        ProgramTimerManager.f.a().c();
    }

    private void stopCommentSet(boolean isFromMessageIcon) {
        // commentSetHelper must be set before this is called.
        commentSetHelper.j();
    }

    /**
     * Checks run in this order: null input, the p1() early return, a missing userInfo, the liveId
     * check, then the manager. A missing userInfo or manager returns without logging.
     */
    private void updateEmperorWorship(ChatEmperorWorship emperorWorship) {
        if (emperorWorship == null) return;
        if (UserUtils.p1()) {
            LogManager.r().i("emperorWorship", "updateEmperorWorship--hasEmperorEntrance");
            return;
        }
        AuchorBean bean = emperorWorship.userInfo;
        if (bean != null) {
            if (UserUtilsLite.a(liveId)) {
                if (emperorWorshipManager != null) {
                    // Stats attached to the show request carry the emperor's uid and the live id.
                    HashMap<String, String> statMap = new HashMap<String, String>();
                    statMap.put("emperorUid", bean.getUid());
                    statMap.put("liveId", liveId);
                    EmperorWorshipData data = new EmperorWorshipData(emperorWorship.contentUser, bean, emperorWorship.showTime, statMap);
                    emperorWorshipManager.e(data);
                    LogManager.r().i("emperorWorship", "updateEmperorWorship--start:" + data);
                }
            } else {
                LogManager.r().i("emperorWorship", "updateEmperorWorship--not need show:" + liveId);
            }
        }
    }

    private NewUserActionBean newUserActionBean;

    /**
     * 检测用户
     */
    private void checkNewUserAction() {
        // Fetches only when no bean is cached and S1() allows it; firstlast is 1 when r1() is
        // true, else 0. The reply arrives later. all_alert == 1 leaves the bean null, so the next
        // call fetches again.
        if (newUserActionBean == null && PreferenceManager.S1()) {
            int firstlast = PreferenceManager.r1() ? 1 : 0;
            NewHelper.a().b(UserUtilsLite.r(), firstlast, "live_room", new NewUserActionListener() {
                @Override
                public void a(NewUserActionBean b, int all_alert) {
                    if (all_alert != 1) {
                        newUserActionBean = b;
                        showNewLiveActionDialog();
                    }
                }
            });
        } else {
            // Reached when a bean is already cached or S1() is false. In the second case the
            // dialog opens with whatever bean is held, which may be null.
            showNewLiveActionDialog();
        }
    }

    private LiveVirtualSelectDialog virtualSelectDialog;

    /**
     * Builds the dialog only when none exists, so a second call while it is open does nothing.
     * canShowPanels is read once here, and its negation goes to a().
     */
    private void showVirtualSelectDialog() {
        if (virtualSelectDialog == null) {
            virtualSelectDialog = new LiveVirtualSelectDialog(getActivity(), canShowPanels);
            virtualSelectDialog.e(new VirtualLiveSelectView.VirtualSelectListener() {
                @Override
                public void a(VirtualLiveSelectInfo virtualLiveInfo, int position) {
                    final LiveCmd cmd1 = new LiveCmd(3);
                    liveViewModule.f().p(cmd1);

                    LogManager.r().i("LiveFragment", "onRoleSelect virtualbg ");
                }

                @Override
                public void b(boolean isShowDialog) {
                }

                @Override
                public void c(VirtualLiveSelectInfo virtualLiveInfo, int position) {
                    // A null info sends nothing. Type 0 maps to "video", 1 to "audio" and 2 to
                    // "ar". Any other type sends the empty string.
                    if (virtualLiveInfo != null) {
                        int type = virtualLiveInfo.i;
                        String changingMode = "";
                        switch (type) {
                            case 0:
                                changingMode = "video";
                                break;
                            case 1:
                                changingMode = "audio";
                                break;
                            case 2:
                                changingMode = "ar";
                                break;
                        }
                        sendLiveMessage(changingMode);
                    }
                }

                @Override
                public void d() {
                    if (virtualSelectDialog != null) {
                        virtualSelectDialog.dismiss();
                    }
                }
            });
            // Clearing the field on dismiss means the next call builds a fresh dialog with the
            // current canShowPanels.
            virtualSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    virtualSelectDialog = null;
                }
            });
            virtualSelectDialog.d("live");
            virtualSelectDialog.a(true, true, !canShowPanels, false);
        }
    }

    private LiveDanceEffectDialog danceEffectDialog;
    private LiveDanceEffectSidebar danceEffectSidebar;

    /**
     * Does nothing once the activity is gone or finishing. Portrait uses a dialog and landscape a
     * sidebar. Each is built once and both share danceEffectCallback.
     */
    private void showDanceEffect(boolean isLandscape) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!isLandscape) {
            if (danceEffectDialog == null) {
                danceEffectDialog = new LiveDanceEffectDialog(activity);
                danceEffectDialog.A(danceEffectCallback);
            }
            danceEffectDialog.show();
        } else {
            if (danceEffectSidebar == null) {
                danceEffectSidebar = new LiveDanceEffectSidebar(activity);
                danceEffectSidebar.q(danceEffectCallback);
            }
            danceEffectSidebar.o(DisplayUtils.v(activity));
        }
    }

    private void dismissDanceEffect() {
        Utils.j(danceEffectDialog);
        Utils.k(danceEffectSidebar);
    }

    /**
     * Only this one exact value counts as expired. Any other duration, including other negative
     * ones, leaves the timer and dialog alone. programDialog must be non-null when it matches.
     */
    private void onProgramTimeout(long duration) {
        boolean isExpired = duration == -9223372036854775778L;
        if (isExpired) {
            ProgramTimerManager.f.a().c();
            programDialog.dismiss();
        }
    }

    /**
     * The orientation is read at call time, so the same action switches between dialog and sidebar
     * as isHorizontal changes.
     */
    private void toggleDanceEffect() {
        showDanceEffect(isHorizontal);
    }

    /**
     * Portrait reuses one dialog and hides the layout after showing it. The dismiss listener
     * brings the layout back. Landscape uses the sidebar and leaves layout visibility alone.
     */
    private void showBeautyDialog(boolean isLandscape) {
        LivingLog.a("LiveFragment", ("PopBeautyDlg:isLandscape:" + isLandscape));
        if (!isLandscape) {
            if (beautyDialog == null) {
                beautyDialog = new Dialog(getActivity(), cn.ruzuo.hj.R.style.mc);
                beautyDialog.setCanceledOnTouchOutside(true);

                beautyView = new ChooseBeautyView(getActivity());
                beautyView.b(weakHandler);
                beautyDialog.setContentView(beautyView);
                beautyView.D(new ChooseBeautyView.OnBeautyListener() {
                    @Override
                    public void a() {
                        if (beautyDialog != null && beautyDialog.isShowing()) {
                            beautyDialog.dismiss();
                        }
                    }
                });

                // Anchors the dialog at the bottom, full width and content height, with no
                // dimming. Zero decor padding lets the content reach the screen edges.
                // setAttributes is what applies the changed width and height.
                Window window = beautyDialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setDimAmount(0.f); // 黑暗度
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        animateLayoutVisibility(true);
                    }
                });
            }
            beautyDialog.show();
        } else {
            if (beautySidebar == null) {
                beautySidebar = new LiveChooseBeautySidebar(getActivity());
                beautySidebar.p(weakHandler);
            }
            beautySidebar.o(DisplayUtils.v(getActivity()));
        }

        if (!isLandscape) animateLayoutVisibility(false);
    }

    private Dialog beautyDialog;
    private ChooseBeautyView beautyView;
    private LiveChooseBeautySidebar beautySidebar;

    /**
     * The large subtitle is hidden first. Both dialogs are built once and reused.
     * diangeSaveListener must be non-null, because the response handler calls it directly.
     */
    private void requestDiangeSong(final AuchorBean anchor, int musicId) {
        hideLargeSubtitle();
        if (diangeDialog == null) {
            diangeDialog = new CustomBottomDialog(getActivity());
            diangeDialogListener = new DianGeDialogListener();
            diangeDialog.a(diangeDialogListener);
            diangeDialog.f(StringUtils.j(cn.ruzuo.hj.R.string.atz));
            diangeDialog.e(StringUtils.j(cn.ruzuo.hj.R.string.auy));
        }
        if (diangeSaveDialog == null) {
            diangeSaveDialog = new DiangeSaveDialog(getActivity());
            diangeSaveDialog.d(diangeSaveListener);
        }
        ModelRequestListener<Songs> listener = new ModelRequestListener<Songs>() {

            @Override
            public void onResponse(Songs songs) {
                // Replies that arrive after the activity is gone are dropped, and so are replies
                // with no song.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (songs == null) {
                    return;
                }
                if (songs != null && songs.song != null) {
                    // The save dialog is used only when musicLiveMenu exists and P() is true.
                    // Otherwise the request dialog is shown.
                    if (musicLiveMenu != null && musicLiveMenu.P()) {
                        diangeSaveDialog.b(StringUtils.j(cn.ruzuo.hj.R.string.aqo, anchor.getVerifiedName(), songs.song.songname));
                        diangeSaveListener.b(songs);
                        diangeSaveDialog.show();
                    } else {
                        diangeDialog.d(StringUtils.j(cn.ruzuo.hj.R.string.as_, anchor.getVerifiedName(), songs.getFirstSingerName(), songs.song.songname));
                        diangeDialogListener.e(songs);
                        diangeDialog.show();
                    }
                }
            }

            @Override
            public void onAsyncResponse(Songs songs) {

            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, Songs error_data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
            }
        };
        HashMap<String, String> map = new HashMap<>();
        // musicId is sent as its decimal text; for example, 42 becomes "42".
        map.put("musicid", "" + musicId);
        String api = HttpConstant.MUSIC.n;
        String url = HttpUtils.i(api, map);
        // 0 = GET
        ModelRequest<Songs> request = new ModelRequest<>(0, url, listener);
        HttpClient.e(request);
    }

    /**
     * The timestamp is checked against GiftConstant.c, a static value every instance shares, not a
     * per-fragment field. A newer ts resets the stored day and takes curr even if curr is smaller.
     * An equal ts only lets giftDay grow. An older ts is ignored. Example: with cache 5 and
     * giftDay 100, (5, 90) is ignored, (5, 120) gives 120, and (6, 10) gives 10 and moves the
     * cache to 6.
     */
    private void updateGiftDay(long ts, long curr) {
        long cacheday = GiftConstant.c;
        if (ts > cacheday) {
            cacheday = ts;
            GiftConstant.c = cacheday;
            LogManager.r().d("gift day = today:" + ts + " - cacheday:" + cacheday);
            giftDay = curr;
            // hostFocusView must be non-null whenever an update is accepted.
            hostFocusView.I(giftDay + "");
        } else if (ts == cacheday && curr >= giftDay) {
            giftDay = curr;
            hostFocusView.I(giftDay + "");
        }
    }

    /**
     * This uses the same window setup as the beauty dialog, but has no dismiss listener and does
     * not hide the layout. The callbacks are set only when the dialog or sidebar is first built.
     */
    private void showFaceuDialog(boolean isLandscape) {
        LivingLog.a("LiveFragment", ("PopFaceUDlg:isLandscape:" + isLandscape));
        if (!isLandscape) {
            if (dialog2 == null) {
                dialog2 = new Dialog(getActivity(), cn.ruzuo.hj.R.style.mc);
                dialog2.setCanceledOnTouchOutside(true);

                chooseFaceLayout = new ChooseFaceLayout(getActivity());
                chooseFaceLayout.K(playGameCallBack);
                chooseFaceLayout.i(weakHandler);
                dialog2.setContentView(chooseFaceLayout);

                Window window = dialog2.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setDimAmount(0.f); // 黑暗度
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            dialog2.show();
        } else {
            if (faceuSidebar == null) {
                faceuSidebar = new LiveFaceuSidebar(getActivity());
                faceuSidebar.r(playGameCallBack);
                faceuSidebar.q(weakHandler);
            }
            faceuSidebar.o(DisplayUtils.v(getActivity()));
        }
    }

    private ChooseFaceLayout chooseFaceLayout;
    private LiveFaceuSidebar faceuSidebar;

    /**
     * The download finishes asynchronously, so useLegacySticker is read at completion, not when
     * the request is made. The failure callback b(int) shows nothing.
     */
    private void downloadAndSelectSticker(StickerItem item) {
        StickerDownloadManager.b().a(item, new StickerDownloadManager.StickerDownloadListener() {
            @Override
            public void a(StickerItem item) {
                LogManager.r().i("sticker_new", "showStickerNewDialog onStickSelect isStickerInStream:" + useLegacySticker);
                if (useLegacySticker) {
                    if (stickerView != null) {
                        stickerView.d(liveId, item);
                    }

                    if (trashView != null) {
                        // The trash view is set up for the current orientation only when b() is
                        // false. Otherwise it is left as it is.
                        if (!trashView.b()) {

                            trashView.c(isHorizontal);
                            if (stickerView != null) {
                                stickerView.q(trashView.a());
                            }
                        }
                    }
                } else {
                    if (stickerViewV2 != null) {
                        stickerViewV2.i(liveId, item);
                    }
                }
            }

            @Override
            public void b(int what) {
            }
        });
    }

    /**
     * Does nothing while no fly manager exists; clearScreen relies on this.
     */
    private void setFlyManagerEnabled(boolean enabled) {
        if (flyManager != null) {
            flyManager.m(enabled);
        }
    }
    private LiveBattleReportBoardManager battleReportBoardManager;
    public LianmaiPkBgView lianmaiPkBgView;
    public EmperorWorshipManager emperorWorshipManager;
    UserListAdapter userListAdapter;
    private ILiveFaceu faceuManager;

    private SharePopupMenu sharePopupMenu;
    private PLiveChooseBackgroundsDialog backgroundsDialog;
    private Dialog dialog2;
    private PlayGameCallBack playGameCallBack;
    private BattleQuickSwitchDialog battleQuickSwitchDialog;
    private Dialog programDialog;

    private ViewGroup topContainer;
    private LiveTrashView trashView;

    private LiveCommonToolEnterView commonToolEnterView;
    /**
     * Being final, this must be assigned in every constructor.
     */
    private final ChooseDanceEffectCallback danceEffectCallback;
}
