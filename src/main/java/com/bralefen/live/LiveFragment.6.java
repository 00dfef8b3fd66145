package com.bralefen.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.ruzuo.hj.R;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.ChatProgramNotice;
import com.bralefen.bean.chat.ChatRoomBottomNoticeBean;
import com.bralefen.byteeffect.ByteEffectConfig;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.detail.uicontrol.LiveUIHideControl;
import com.bralefen.dialog.RoomBottomNoticeDialog;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.manager.GestureManager;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5.H5UrlConstants;
import com.bralefen.kmusic.bean.play.KMusicBean;
import com.bralefen.kmusic.helper.KMusicPlayer;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.landsidebar.LiveChooseBuguangSidebar;
import com.bralefen.live.landsidebar.LiveChooseMagiclightSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.view.sticker.v2.ProgramTimerManager;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.ToastUtils;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.recyclerview.HorizontalUserListRecyclerView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.widgets.PopularityAnimView;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONObject;

/**
 * Fragment for the live room overlay. It holds the bottom bar, gift, notice, music and beauty
 * panels, and it is their callback target through the interfaces listed here.
 */
public final class LiveFragment extends BaseFragment implements View.OnClickListener, MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask, DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack, ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener, ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener, FlyItemView.OnFlyItemClickListener, AnimCaptureCallback, TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener, CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener, LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment, LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {

  public GradualLayout gradualLayout;

  private boolean isFaceuVisible;

  private Set<Integer> pendingIds = new HashSet<>();

  private Dialog dialog;

  private RenqiRedPacketInfo renqiRedPacketInfo;

  private GuardPendantView guardPendantView;

  private LiveBottomView bottomView;

  private StickerViewV2 stickerViewV2;

  private ILiveFaceu faceuManager;

  private PopularityAnimView popularityAnimView;

  private Dialog buguangDialog;

  private Dialog magiclightDialog;

  private LinearLayout bottomInfoLayout;

  Button actionButton;

  private GuardManager guardManager;

  HorizontalUserListRecyclerView userListView;

  private LianmaiPkManager lianmaiPkManager;

  GiftGroup giftGroup;

  HostFocusView hostFocusView;

  private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();

  private ViewGroup topContainer;

  private ViewGroup bottomContainer2;

  WeakHandler weakHandler;

  MusicLiveMenu musicLiveMenu;

  private ChooseMagiclightView.MagiclightListener magiclightListener;

  private Dialog confirmDialog;

  private LiveCommonToolEnterView commonToolEnterView;

  private LiveControlListener controlListener = null;

  public LiveRoomSubscript liveRoomSubscript;

  private LiveChooseBuguangSidebar buguangSidebar;

  private LiveChooseMagiclightSidebar liveChooseMagiclightSidebar;

  private boolean isHorizontal = false;

  private boolean isBusy = false;

  private boolean isDefaultVisible = true;

  public boolean canToggleViews;

  private boolean isAudienceMode;

  private boolean isAudioMode = false;

  private RoomBottomNoticeDialog.BottomNoticeCallback bottomNoticeCallback;

  private LiveBattleReportBoardManager battleReportBoardManager;

  public String liveId;

  private LiveUIHideControl uiHideControl;

    /**
     * Time of the last PK tap that passed the debounce. It starts at 0, so the first tap always
     * passes.
     */
    private long lastAnimTime;

    /**
     * Applies a partial hide config. Only keys present in data are read, and each is stored in
     * uiHideControl before the matching view is updated, so absent keys keep their earlier state.
     * A null data changes nothing. optBoolean gives false for a missing or non-boolean value, so
     * such a value shows the item.
     */
    private void updateViewVisibility(JSONObject data) {
        if (data == null) {
            return;
        }
        LogManager.getInstance().i("dy_layout", "live hideViews, liveid=" + liveId + ", data=" + data);
        if (data.has("anchor")) {
            uiHideControl.setAnchorHidden(data.optBoolean("anchor"));
            if (hostFocusView != null) {
                hostFocusView.setVisibility(uiHideControl.isAnchorHidden() ? View.INVISIBLE : View.VISIBLE);
            }
        }
        if (data.has("taskBoard")) {
            uiHideControl.setTaskBoardHidden(data.optBoolean("taskBoard"));
            // Hiding the board always takes effect. Un-hiding is skipped while isBusy, so a busy
            // room leaves the board as it was.
            if (uiHideControl.isTaskBoardHidden()) {
                if (battleReportBoardManager != null) {
                    battleReportBoardManager.setBoardHidden(true);
                }
            } else {
                if (!isBusy) {
                    if (battleReportBoardManager != null) {
                        battleReportBoardManager.setBoardHidden(false);
                    }
                }
            }
        }
        if (data.has("userList")) {
            uiHideControl.setUserListHidden(data.optBoolean("userList"));
            if (userListView != null) {
                // Here and for user count, activity, msgs and gift effect, isBusy also hides the
                // view, so "false" in data does not show it during a busy state. Anchor, room
                // notice, live time and the bottom buttons ignore isBusy.
                userListView.setVisibility(uiHideControl.isUserListHidden() || isBusy ? View.INVISIBLE : View.VISIBLE);
            }
        }
        if (data.has("userCount")) {
            uiHideControl.setUserCountHidden(data.optBoolean("userCount"));
            if (this.popularityAnimView != null) {
                this.popularityAnimView.setVisibility(uiHideControl.isUserCountHidden() || isBusy ? View.INVISIBLE : View.VISIBLE);
            }
        }
        if (data.has("coin")) {
            uiHideControl.setCoinHidden(data.optBoolean("coin"));
        }
        if (data.has("activity")) {
            uiHideControl.setActivityHidden(data.optBoolean("activity"));
            if (liveRoomSubscript != null) {
                liveRoomSubscript.setSubscriptVisible(!uiHideControl.isActivityHidden() && !isBusy);
            }
        }
        if (data.has("msgs")) {
            uiHideControl.setMsgsHidden(data.optBoolean("msgs"));
            if (gradualLayout != null) {
                gradualLayout.setVisibility(uiHideControl.isMsgsHidden() || isBusy ? View.INVISIBLE : View.VISIBLE);
            }
        }
        if (data.has("recordBtn")) {
            uiHideControl.setRecordBtnHidden(data.optBoolean("recordBtn"));
            // The hidden flag is passed as updateBottomButtons' isRecord argument. True therefore
            // takes its first branch, which hides both record buttons and the action button.
            updateBottomButtons(uiHideControl.isRecordBtnHidden());
        }
        if (data.has("linkBtn")) {
            uiHideControl.setLinkBtnHidden(data.optBoolean("linkBtn"));
            updateLinkButton(!uiHideControl.isLinkBtnHidden());
        }
        if (data.has("anchorTaskBtn")) {
            uiHideControl.setAnchorTaskBtnHidden(data.optBoolean("anchorTaskBtn"));
            if (bottomView != null) {
                bottomView.setAnchorTaskVisible(!uiHideControl.isAnchorTaskBtnHidden());
            }
        }
        if (data.has("vitualProfileBtn")) {
            uiHideControl.setVirtualProfileBtnHidden(data.optBoolean("vitualProfileBtn"));
        }
        if (data.has("moreBtn")) {
            uiHideControl.setMoreBtnHidden(data.optBoolean("moreBtn"));
            if (bottomView != null) {
                bottomView.setMoreVisible(!uiHideControl.isMoreBtnHidden());
            }
        }
        if (data.has("shareBtn")) {
            uiHideControl.setShareBtnHidden(data.optBoolean("shareBtn"));
            if (bottomView != null) {
                bottomView.setShareVisible(!uiHideControl.isShareBtnHidden());
            }
        }
        if (data.has("closeBtn")) {
            uiHideControl.setCloseBtnHidden(data.optBoolean("closeBtn"));
            if (bottomView != null) {
                bottomView.setCloseVisible(!uiHideControl.isCloseBtnHidden());
            }
        }
        if (data.has("privateMsgBtn")) {
            uiHideControl.setPrivateMsgBtnHidden(data.optBoolean("privateMsgBtn"));
            if (bottomView != null) {
                bottomView.setPrivateMsgVisible(!uiHideControl.isPrivateMsgBtnHidden());
            }
        }
        if (data.has("pkBtn")) {
            uiHideControl.setPkBtnHidden(data.optBoolean("pkBtn"));
            if (bottomView != null) {
                // The PK button is never shown in the horizontal layout, whatever the flag says.
                bottomView.setPkVisible(!isHorizontal && !uiHideControl.isPkBtnHidden(), false);
            }
        }
        if (data.has("giftEffect")) {
            uiHideControl.setGiftEffectHidden(data.optBoolean("giftEffect"));
            if (giftGroup != null) {
                giftGroup.setGiftEffectVisible(!uiHideControl.isGiftEffectHidden() && !isBusy);
            }
        }
        if (data.has("roomNotice")) {
            uiHideControl.setRoomNoticeHidden(data.optBoolean("roomNotice"));
            if (bottomContainer2 != null) {
                bottomContainer2.setVisibility(uiHideControl.isRoomNoticeHidden() ? View.INVISIBLE : View.VISIBLE);
            }
        }
        if (data.has("liveTime")) {
            uiHideControl.setLiveTimeHidden(data.optBoolean("liveTime"));
            if (bottomInfoLayout != null) {
                // Live time uses GONE so its row gives up its space. The other items use INVISIBLE
                // and keep their layout slot.
                bottomInfoLayout.setVisibility(uiHideControl.isLiveTimeHidden() ? View.GONE : View.VISIBLE);
            }
        }
        if (data.has("pricebuff")) {
            uiHideControl.setPriceBuffHidden(data.optBoolean("pricebuff"));
            if (buffGiftManager != null) {
                buffGiftManager.setBuffHidden(uiHideControl.isPriceBuffHidden());
            }
        }
        if (data.has("guardPendant")) {
            uiHideControl.setGuardPendantHidden(data.optBoolean("guardPendant"));
            if (guardPendantView != null) {
                guardPendantView.setPendantHidden(uiHideControl.isGuardPendantHidden());
            }
            // Hiding also asks guardManager to hide the pendant. Un-hiding only clears the view
            // flag and asks the manager for nothing.
            if (uiHideControl.isGuardPendantHidden() && guardManager != null) {
                guardManager.hidePendant();
            }
        }
        if (data.has("seedToolsBtn")) {
            uiHideControl.setSeedToolsBtnHidden(data.optBoolean("seedToolsBtn"));
            if (commonToolEnterView != null) {
                commonToolEnterView.setEnterVisible(!uiHideControl.isSeedToolsBtnHidden());
            }
        }
        if (data.has("sticker")) {
            uiHideControl.setStickerHidden(data.optBoolean("sticker"));
            if (stickerViewV2 != null) {
                stickerViewV2.setStickerVisible(!uiHideControl.isStickerHidden());
            }
        }
    }

  private void startGiftPk() {
    // The event is logged before the debounce, so every tap is counted, including ones that are
    // then ignored.
    EventAgentWrapper.onEvent(getActivity(), isVirtualRoomActive() ? "speechroom_pk" : "liveroom_pk");
    // Taps within 500 ms of the last accepted tap are dropped. For example, a tap at t=1000 ms
    // followed by one at t=1400 ms drops the second.
    if (System.currentTimeMillis() - lastAnimTime <= 500) {
      return;
    }
    // The window restarts before the manager checks, so a tap that later returns early still
    // blocks the next 500 ms.
    lastAnimTime = System.currentTimeMillis();
    if (lianmaiPkManager == null) {
      return;
    }
    LinkPkAuchorManager mgr = lianmaiPkManager.getLinkPkAuchorManager();
    // While a link PK is running, the tap goes to the control listener and the PK menu is not
    // opened.
    if (mgr != null && mgr.isInLinkPk()) {
      controlListener.onLinkPkClick();
      return;
    }
    // The H5 menu needs a live id. Without one, a toast is shown and nothing opens.
    if (TextUtils.isEmpty(liveId)) {
      ToastUtils.showToast(AppEnvLite.getContext(), "当前网络环境不稳定 无法开启PK请稍后重试");
      return;
    }
    JumpUtils.H5Inner inner = JumpUtils.SubscriptH5Inner.createSubscript(H5UrlConstants.playMenuUrl);
    inner.setDialogMode(true);
    inner.setWidth(DisplayUtils.getScreenWidth());
    inner.setHeightRatio(0.4F);
    inner.setUserId(UserUtilsLite.getUserId());
    inner.setLiveId(liveId);
    inner.setShowTitleBar(false);
    inner.setTransparent(true);
    inner.setCloseOnTouchOutside(true);
    inner.setShowClose(true);
    inner.show(activityRef);
    // The guide chat is sent only after the menu has been shown, never on the early returns above.
    sendAnchorGuideChat("giftPk");
  }

    /**
     * Replaces whatever the activity's player is playing with an atmosphere track. It does nothing
     * unless the activity implements MusicPlayerDelegate and has a player.
     */
    private void playAtmosphereMusic(String name) {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof MusicPlayerDelegate) {
                MusicPlayerDelegate delegate = (MusicPlayerDelegate) activity;
                KMusicPlayer player = delegate.getMusicPlayer();
                if (player != null) {
                    // Stop comes first. If the copy or play below throws, the exception is only
                    // printed and the player stays stopped.
                    player.stop();

                    String fileName = ByteEffectConfig.getAtmosphereMp3Path() + name;
                    boolean exists = FileUtilsLite.exists(fileName);
                    // The asset is copied from atmosphere_mp3/<name> only when the target file is
                    // missing, so later calls reuse the extracted file.
                    if (!exists) {
                        ByteEffectConfig.copyAssetsFiles(AppEnvLite.getContext(), "atmosphere_mp3/" + name, fileName);
                    }
                    KMusicBean musicBean = new KMusicBean();
                    musicBean.musicLocalPath = fileName;
                    player.play(musicBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One dialog instance is created and reused. Every call rebinds all texts and click listeners,
     * so the buttons always act on the latest notice. Nothing is shown if the activity is gone or
     * finishing, or if notice is null.
     */
    private void showProgramNoticeDialog(final ChatProgramNotice notice) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || notice == null) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.hc);
            // Touching outside does not close it, so the notice is closed only through its own
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.n5);
        }
        TextView name = (TextView)dialog.findViewById(R.id.e0h);
        name.setText(notice.nickname);
        TextView amount = (TextView)dialog.findViewById(R.id.dr5);
        amount.setText(notice.amount + "豆");
        TextView tips = (TextView)dialog.findViewById(R.id.dw2);
        tips.setText("希望您表演【 " + notice.programName + " 】");
        TextView tips1 = (TextView)dialog.findViewById(R.id.dx1);
        tips1.setText("拒绝后" + notice.amount + "花伴豆将返回给用户");
        TextView msg = (TextView)dialog.findViewById(R.id.dzo);
        msg.setText(notice.noticeText);
        TextView agreement = (TextView)dialog.findViewById(R.id.dxa);
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.H5Inner inner = JumpUtils.H5Inner.create(H5UrlConstants.jimu196Url);
                inner.setShowTitleBar(false);
                inner.open();
            }
        });
        View close = dialog.findViewById(R.id.dmx);
        close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProgramNoticeConfirm(notice, v);
            }
        });
        View accept = dialog.findViewById(R.id.dnj);
        accept.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payProgramOrder(notice, v);
            }
        });
        dialog.show();

        // The timer manager is a shared instance. Setting the listener replaces any earlier one,
        // and start runs once per call after the dialog is shown.
        ProgramTimerManager.Companion companion = ProgramTimerManager.Companion;
        companion.getInstance().setOnTimeListener(time -> onProgramTimeout(time));
        companion.getInstance().start();
    }

    /**
     * In portrait, this uses a bottom dialog and hides the room layout while it is open. In
     * landscape, it uses a sidebar sized to the screen height and leaves the layout alone. Both
     * are created once and reused.
     */
    private void showBuguangDialog(boolean isSidebar) {
        LivingLog.d("LiveFragment", "PopBeautyDlg:isLandscape:" + isSidebar);
        if (!isSidebar) {
            if (buguangDialog == null) {
                buguangDialog = new Dialog(getActivity(), R.style.mc);
                buguangDialog.setCanceledOnTouchOutside(true);
                ChooseBuguangView v = new ChooseBuguangView(getActivity());
                v.setBuguangListener(this);
                buguangDialog.setContentView(v);
                Window window = buguangDialog.getWindow();
                View decorView = window.getDecorView();
                // Zero decor padding lets the panel span the full width. Zero dim keeps the live
                // picture undarkened behind it.
                decorView.setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setDimAmount(0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                buguangDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The layout is restored on any dismissal, including a touch outside,
                        // which is enabled above.
                        animateLayoutVisibility(true);
                    }
                });
            }
            buguangDialog.show();
        } else {
            if (buguangSidebar == null) {
                buguangSidebar = new LiveChooseBuguangSidebar(getActivity());
                ChooseBuguangView v = new ChooseBuguangView(getActivity());
                v.setBuguangListener(this);
                buguangSidebar.setContentView(v);
            }
            buguangSidebar.show(DisplayUtils.getScreenHeight(getActivity()));
        }
        if (!isSidebar) {
            // The layout is hidden only after show, and only for the dialog path, which matches
            // the dismiss listener that restores it.
            animateLayoutVisibility(false);
        }
    }

    /**
     * Gesture picker. The non-sidebar layout is a full-width panel at the bottom. The sidebar
     * layout is a full-height panel on the right, and its data is set with the landscape flag
     * true.
     */
    private void showGestureDialog(boolean isSidebar) {
        LivingLog.d("LiveFragment", "PopFaceUDlg:isLandscape:" + isSidebar);
        if (!isSidebar) {
            if (confirmDialog == null) {
                confirmDialog = new Dialog(getActivity(), R.style.mc);
                confirmDialog.setCanceledOnTouchOutside(true);
                GestureLayout v = new GestureLayout(getActivity());
                v.setData(GestureManager.getInstance().getGestureList(), false);
                v.setOnItemClickListener(this);
                confirmDialog.setContentView(v);
                Window window = confirmDialog.getWindow();
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setDimAmount(0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            confirmDialog.show();
        } else {
            if (confirmDialog == null) {
                confirmDialog = new Dialog(getActivity(), R.style.mc);
                confirmDialog.setCanceledOnTouchOutside(true);
                GestureLayout v = new GestureLayout(getActivity());
                v.setData(GestureManager.getInstance().getGestureList(), true);
                v.setOnItemClickListener(this);
                confirmDialog.setContentView(v);
                Window window = confirmDialog.getWindow();
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                window.setDimAmount(0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.RIGHT;
                window.setAttributes(lp);
            }
            confirmDialog.show();
        }
    }

    /**
     * Shows a bottom notice only while the activity is alive. create may return null, and then
     * nothing is shown.
     */
    private void showBottomNotice(ChatRoomBottomNoticeBean bean) {
        Activity a = getActivity();
        if(a == null || a.isFinishing() || bean == null)
            return;
        Dialog d = RoomBottomNoticeDialog.create(a,bean,bottomNoticeCallback);
        if(d != null){
            d.show();
        }
    }

    /**
     * isAudienceMode is recomputed on every call. It is true only when isRecord is false and the
     * API level is 23 or higher. The branches are checked in order: isRecord, then horizontal,
     * then idle and unblocked, then the rest.
     */
    private void updateBottomButtons(boolean isRecord) {
        isAudienceMode = !isRecord && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (isRecord) {
            bottomView.setRecordVisible(false);
            bottomView.setRecordFallbackVisible(false);
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
            }
        } else if (isHorizontal) {
            if (bottomView != null) {
                bottomView.setRecordFallbackVisible(true);
                bottomView.setRecordVisible(false);
            }
        } else if (!isBusy && !isViewToggleBlocked()) {
            // In the idle branch exactly one of the record and fallback buttons is visible, chosen
            // by isAudienceMode.
            if (isAudienceMode) {
                bottomView.setRecordVisible(true);
                bottomView.setRecordFallbackVisible(false);
            } else {
                bottomView.setRecordVisible(false);
                bottomView.setRecordFallbackVisible(true);
            }
        } else {
            // The action button is shown only when busy, the faceu panel is not visible, audience
            // mode is on and audio mode is off. This branch never hides it.
            if (isBusy && !isFaceuVisible) {
                if (isAudienceMode) {
                    if (actionButton != null && !isAudioMode) {
                        actionButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Same flow as the beauty dialog. Only the dialog view gets weakHandler, and only the dialog
     * path sets magiclightListener; the sidebar view gets neither.
     */
    private void showMagiclightDialog(boolean isSidebar) {
        LivingLog.d("LiveFragment", "PopBeautyDlg:isLandscape:" + isSidebar);
        if (!isSidebar) {
            if (magiclightDialog == null) {
                magiclightDialog = new Dialog(getActivity(), R.style.mc);
                magiclightDialog.setCanceledOnTouchOutside(true);
                ChooseMagiclightView v = new ChooseMagiclightView(getActivity());
                magiclightListener = this;
                v.setMagiclightListener(this);
                v.setHandler(weakHandler);
                magiclightDialog.setContentView(v);
                Window window = magiclightDialog.getWindow();
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setDimAmount(0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                magiclightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        animateLayoutVisibility(true);
                    }
                });
            }
            magiclightDialog.show();
        } else {
            if (liveChooseMagiclightSidebar == null) {
                liveChooseMagiclightSidebar = new LiveChooseMagiclightSidebar(getActivity());
                ChooseMagiclightView v = new ChooseMagiclightView(getActivity());
                v.setMagiclightListener(this);
                liveChooseMagiclightSidebar.setContentView(v);
            }
            liveChooseMagiclightSidebar.show(DisplayUtils.getScreenHeight(getActivity()));
        }
        if (!isSidebar) {
            animateLayoutVisibility(false);
        }
    }

    /**
     * isBusy is cleared before showScreen runs, so anything it reaches reads the idle state.
     */
    private void resetLiveState2() {
        isBusy = false;
        showScreen(false);
    }
}
