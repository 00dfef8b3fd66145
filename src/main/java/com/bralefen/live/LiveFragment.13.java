package com.bralefen.live;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.ruzuo.hj.R;
import com.bralefen.GlobalFunctions;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncement;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.bean.ItemData;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.view.sticker.StickerView;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.screenrecorder.PopupImageCapture;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.BitmapShaderUtils;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.MediaStoreCompat;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.views.emojiedit.EditInputView;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Host-side live room fragment. Most of its UI and camera-effect requests arrive as handler
 * messages in handleMessage, keyed by fixed integer codes; the many listener interfaces route
 * callbacks from the room's views and managers back here.
 */
public final class LiveFragment extends BaseFragment implements View.OnClickListener,
        MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler,
        WeakTimerTask.ITimerTask,
        DialogUserProfileManager.OnClickToSayListener,
        MessagePopupManager.CurrentChatCallBack,
        ChatManager.OnItemCommentClickListener,
        ChooseBuguangView.BuguangListener, ChooseMagiclightView.MagiclightListener,
        SharePopupMenu.ShareDismissListener,
        LeftGiftAnimView.OnAnimItemClickListener,
        FlyItemView.OnFlyItemClickListener,AnimCaptureCallback,
        TuhaoEnterView.TuhaoEnterClickListener,
        MusicLiveMenu.MusicLiveMenuListener,
        CountdownFragNew.OnCountdownEndCallback,
        BigGiftWrapper.BigGiftWrapperListener,
        LiveMoreMenu.LiveMoreClickListener,
        LargeSubtitleCallback,
        BaseCameraPreviewFragment,
        LiveAudienceAdapter.OnAudienceClickListener,
        LiveLargeSubtitleView.LargeSubtitleListener,
        LianmaiPkHostCallback,
        LiveHostRankCallback,
        GestureLayout.onItemClikListener,
        ScreenShotListenManager.OnScreenShotListener,
        SharePopupMenu.ShareActionCallBack,
        PLiveChooseBackgroundListener,
        LiveCommonToolsDialog.Listener,
        LiveForbiddenListener {

    private TextView captureTipView;
    /**
     * Created eagerly, unlike most collaborators here, which stay null until set and are
     * null-checked before use.
     */
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    /**
     * captureBitmap and blurredCoverBitmap form one capture pair. They are read, merged and
     * cleared only while holding captureLock.
     */
    private Bitmap captureBitmap;
    private Bitmap blurredCoverBitmap;
    boolean captureCancelled;

    View contentView;
    private ViewGroup topContainer;
    private ViewGroup bottomContainer;

    private StickerViewV2 stickerViewV2;
    private StickerView stickerView;
    private boolean useLegacySticker;
    public String liveId;
    private ILiveFaceu faceuManager;
    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    private ScreenSwitchHelper screenSwitchHelper = null;
    private PopupImageCapture popupImageCapture;
    private ViewGroup contentView2;
    private LiveAnnouncementManager announcementManager;
    public LiveAnnouncementView announcementView;
    private LiveControlListener controlListener = null;
    public OnControlListener onControlListener;

    WeakHandler weakHandler;

    private LiveBottomView bottomView;
    MusicLiveMenu musicLiveMenu;
    EditInputView editInputView;
    private LiveCommonToolEnterView commonToolEnterView;
    private LiveCommonToolsDialog commonToolsDialog;
    private LiveBattleReportBoardManager battleReportBoardManager;
    private RenqiRedPacketInfo renqiRedPacketInfo;

    private boolean screenShotCaptureEnabled;
    private boolean itemApplying;
    private Set<String> capturedFaceuIds;
    private AtomicInteger faceuCaptureCount;
    private Set<Integer> pendingIds = new HashSet<>();
    private AtomicInteger savedCaptureCount;
    private AtomicBoolean faceuCapturePending;
    private String lastFaceuItemId;
    /**
     * Guards the captureBitmap and blurredCoverBitmap pair. Both merge paths (2001 and 2010) take
     * it, so a pair is merged at most once even though 2010 merges on an IO job.
     */
    private Object captureLock;
    private boolean saveCaptureToAlbum;
    private PackageManager packageManager;

    //render view
    public ViewGroup rootContainer2;

    private boolean shouldClose;
    private boolean liveInitialized;
    RedPackageMessageView redPackageMessageView = null;
    private boolean isHorizontal = false;

    private GetPocketWorldRedPKGBean pocketRedPkgBean = null;
    private String cachedTitle = "";
    private String cachedTag = "";
    private String cachedMessage = "";
    private boolean isFirstLoad = true;
    private String pendingCommentText = "";
    String shareText;
    boolean isStarted = false;
    /**
     * block
     */
    public boolean isBlocked = false;

    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;

    private boolean isPaused = false;
    boolean isPkMode = false;
    private boolean hasLinkGuest;
    GiftGroup giftGroup;

    /**
     * Each case expects a particular msg.obj type and casts without checking. Posting a message
     * with the wrong payload type throws a ClassCastException here.
     */
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 256:
                if (packageManager != null) {
                    packageManager.refresh();
                }
                break;
            case 101:
                // msg.obj must be a non-null String; arg1 is passed through to sendChatMessage.
                // Input that is empty after trimming and processing is dropped rather than sent.
                final String tmp = GlobalFunctions.processInputText(((String) msg.obj).trim());
                if (!TextUtils.isEmpty(tmp)){
                    sendChatMessage(tmp,msg.arg1);
                }
                break;
            case 104:
                // The bottom bar stays hidden while the large subtitle is showing, even when the
                // comment bar appears.
                if (bottomView != null && !isLargeSubtitleShowing()) {
                    bottomView.setVisibility(View.VISIBLE);
                }
                if (giftGroup != null) {
                    giftGroup.onCommentBarShown();
                }
                if (isLargeSubtitleShowing()) {
                    LiveLargeSubtitleView subtitleView = (LiveLargeSubtitleView) rootContainer2.findViewById(R.id.bd2);
                    // While the large subtitle shows, its bottom padding follows the comment bar:
                    // R.dimen.dq when shown (104) and R.dimen.hl when hidden (105).
                    subtitleView.setPadding(subtitleView.getPaddingLeft(), subtitleView.getPaddingTop(), subtitleView.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.dq));
                }
                break;
            case 105:
                if (giftGroup != null) {
                    giftGroup.onCommentBarHidden();
                }
                if (isLargeSubtitleShowing()) {
                    LiveLargeSubtitleView subtitleView = (LiveLargeSubtitleView) rootContainer2.findViewById(R.id.bd2);
                    subtitleView.setPadding(subtitleView.getPaddingLeft(), subtitleView.getPaddingTop(), subtitleView.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.hl));
                }
                break;
            case 291:
                // Unboxed directly, so msg.obj must be a non-null Boolean.
                boolean exists = (Boolean) msg.obj;
                if (commonToolEnterView != null) {
                    commonToolEnterView.setToolState(exists);
                }
                if (commonToolsDialog != null) {
                    commonToolsDialog.setToolState(exists);
                }
                break;
            case 559:
                if (onControlListener != null) {
                    // The message code itself is passed as the slider id, so the same numbers
                    // identify the slider on both sides.
                    onControlListener.onSliderValueChanged(559, (Float) msg.obj);
                }
                break;
            case 560:
                if (onControlListener != null) {
                    onControlListener.onSliderValueChanged(560, (Float) msg.obj);
                }
                break;
            case 800:
                if (onControlListener != null) {
                    onControlListener.onControlRequest();
                }
                break;
            case 2001: {
                // merge the captured frames and show the capture popup
                Bitmap full;
                // Merging and clearing happen under the lock. A second 2001, or a 2010 arriving
                // before the next pair is captured, then finds nulls and does nothing.
                synchronized (captureLock) {
                    full = null;
                    if (captureBitmap != null && blurredCoverBitmap != null) {
                        full = BitmapShaderUtils.mergeBitmaps(captureBitmap, blurredCoverBitmap);
                        captureBitmap = null;
                        blurredCoverBitmap = null;
                    }
                }
                if (full != null){
                    final Uri uri = MediaStoreCompat.Companion.saveBitmap(MediaStoreCompat.DIR_TYPE.ALBUM, "capture_" + System.currentTimeMillis() + ".png", full, Bitmap.CompressFormat.PNG, 80,!hasLinkGuest);
                    ToastUtils.showToast(context, StringUtils.getString(R.string.aq2));
                    final Bitmap fullBitmap = full;
                    // The popup is built and shown in a posted runnable, which first checks that
                    // the activity is still valid.
                    weakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isActivityInvalid(getActivity()))
                                return;
                            if (popupImageCapture == null) {
                                popupImageCapture = new PopupImageCapture(getActivity(), true, contentView2);
                            }
                            popupImageCapture.setLiveId(liveId);
                            popupImageCapture.setTitle(cachedTitle);
                            // Cleared once consumed, so a later capture without a new title does
                            // not reuse this one.
                            cachedTitle = "";
                            // Share info is set only when both tag and message are non-empty.
                            if (!TextUtils.isEmpty(cachedTag) && !TextUtils.isEmpty(cachedMessage)) {
                                popupImageCapture.setShareInfo(cachedTag, cachedMessage);
                            }
                            popupImageCapture.setUserId(UserUtilsLite.getUserId());
                            if (controlListener != null) {
                                popupImageCapture.setAuthorUid(controlListener.getAuthorUid());
                            }
                            popupImageCapture.show(new PopupImageCapture.CaptureEntry(uri, fullBitmap, hasLinkGuest), DisplayUtils.getOrientation());
                        }
                    });
                }
                break;
            }
            case 2010:
                // merge the captured frames and save them in the background
                JobWorker.submit_IO(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap merged;
                        synchronized (captureLock) {
                            // Nothing is saved unless both frames of the pair are present.
                            if (captureBitmap != null && blurredCoverBitmap != null) {
                                merged = BitmapShaderUtils.mergeBitmaps(captureBitmap, blurredCoverBitmap);
                                captureBitmap = null;
                                blurredCoverBitmap = null;
                            } else {
                                merged = null;
                            }
                        }
                        if (merged != null) {
                            String suffix = "_gi_";
                            // A pending faceu capture is saved at most once per item id. An empty
                            // lastFaceuItemId, which 9812 sets after 4 faceu captures, or an id
                            // already captured, discards the frame instead.
                            if (faceuCapturePending.get()) {
                                if (TextUtils.isEmpty(lastFaceuItemId) || capturedFaceuIds.contains(lastFaceuItemId)) {
                                    faceuCapturePending.set(false);
                                    try {
                                        // The discarded merge is recycled here. A failure to
                                        // recycle is only logged.
                                        merged.recycle();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }
                                capturedFaceuIds.add(lastFaceuItemId);
                                // Counted before the captureCancelled check below, so a faceu
                                // capture dropped by cancellation still counts toward the limit of
                                // 4 checked in 9812.
                                faceuCaptureCount.addAndGet(1);
                                // The file-name suffix records the source: "_gi_" by default,
                                // "_fu_" for a faceu-timer capture.
                                suffix = "_fu_";
                            }
                            // Cleared on every path that gets a merged bitmap, so the next capture
                            // defaults to "_gi_" unless 2020 marks it again.
                            faceuCapturePending.set(false);
                            if (captureCancelled) {
                                try {
                                    merged.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                            if (saveCaptureToAlbum) {
                                MediaStoreCompat.Companion.saveBitmap(MediaStoreCompat.DIR_TYPE.ALBUM, "capture_" + liveId + suffix + System.currentTimeMillis() + ".jpg", merged, Bitmap.CompressFormat.JPEG, 100, true);
                                savedCaptureCount.addAndGet(1);
                                // The hide is queued first, but it runs 3 seconds after the
                                // immediate show posted below. Both runnables check
                                // isViewDestroyed because they may run after the view is gone.
                                weakHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isViewDestroyed()) {
                                            return;
                                        }
                                        if (captureTipView != null) {
                                            captureTipView.setVisibility(View.GONE);
                                        }
                                    }
                                }, 3000L);
                                weakHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isViewDestroyed()) {
                                            return;
                                        }
                                        if (captureTipView != null) {
                                            captureTipView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                // Without saveCaptureToAlbum the JPEG goes to the app's capture
                                // directory instead of the album. Either path increments
                                // savedCaptureCount.
                                BitmapUtilsLite.saveBitmapToFile(merged, 100, FileUtilsLite.getCaptureDir(getActivity()) + "capture_" + liveId + suffix + System.currentTimeMillis() + ".jpg");
                                savedCaptureCount.addAndGet(1);
                            }
                        }
                    }
                });
                break;
            case 2020:
                onFaceuTimer();
                break;
            case 9812:
                ItemData itemData = (ItemData) msg.obj;
                if (itemData != null) {
                    if (faceuManager != null) {
                        // The item is applied regardless of the capture limit. Only the capture
                        // timer depends on faceuCaptureCount.
                        faceuManager.applyItem(itemData);
                    }
                    // At most 4 faceu captures are scheduled. Each new item restarts the 15-second
                    // 2020 timer, so only the item that stays applied 15 seconds without a
                    // replacement triggers onFaceuTimer.
                    if (faceuCaptureCount.get() < 4) {
                        lastFaceuItemId = itemData.id;
                        weakHandler.removeMessages(2020);
                        weakHandler.sendEmptyMessageDelayed(2020, 15000L);
                    } else {
                        // An empty id makes a later faceu-pending capture in 2010 discard its
                        // frame.
                        lastFaceuItemId = "";
                    }
                }
                break;
            case 9813:
                if (faceuManager != null) {
                    faceuManager.refreshFaceu();
                    // A pending capture timer is dropped once no faceu item is active.
                    if (!faceuManager.isFaceuActive()) {
                        weakHandler.removeMessages(2020);
                    }
                }
                break;
            case 701:
                if (onControlListener != null) {
                    // arg1 is a flag: 1 means true, any other value false.
                    onControlListener.onFaceuCancel(msg.arg1==1);
                }
                break;
            case 700:
                if(onControlListener != null)
                {
                    onControlListener.onFaceBeautyItem(msg.arg1,(Float) msg.obj);
                }
                break;
            case 9816:
                // A null payload is reported as an empty string. The same rule applies to the
                // other slider statistics calls.
                EventAgentWrapper.onFaceLiftSliderClick(getActivity(),liveId,msg.obj == null ? "" : msg.obj.toString());
                break;
            case 666:
                if (onControlListener != null) {
                    onControlListener.onBeautyOption((String) msg.obj, msg.arg1);
                }
                EventAgentWrapper.onNenfuLiftSliderClick(getActivity(),liveId,msg.obj == null ? "" : msg.obj.toString());
                break;
            case 668:
                if (onControlListener != null) {
                    onControlListener.onBeautyOption((String) msg.obj, msg.arg1);
                }
                break;
            case 667:
                if (onControlListener != null) {
                    // The filter level travels in the bundle under "byte_effect_filter_value", and
                    // the filter name travels in msg.obj.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        float level = bundle.getFloat("byte_effect_filter_value");
                        onControlListener.onFilterChanged((String) msg.obj, level);
                    }
                }
                break;
            case 556:
                if (onControlListener != null) {
                    onControlListener.onSliderValueChanged(556, (Float) msg.obj);
                }
                EventAgentWrapper.onBeautyLiftSliderClick(getActivity(),liveId,msg.obj == null ? "" : msg.obj.toString());
                break;
            case 555:
                if (onControlListener != null) {
                    onControlListener.onSliderValueChanged(555, (Float) msg.obj);
                }
                EventAgentWrapper.onNenfuLiftSliderClick(getActivity(),liveId,msg.obj == null ? "" : msg.obj.toString());
                break;
            case 557:
                if (onControlListener != null) {
                    onControlListener.onSliderValueChanged(557, (Float) msg.obj);
                }
                EventAgentWrapper.onDayanLiftSliderClick(getActivity(),liveId,msg.obj == null ? "" : msg.obj.toString());
                break;
            case 111:
                int type = msg.arg1;
                String title = (String) msg.obj;
                // A null or empty title is normalised to "", so sendNotice never receives null.
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                if (announcementManager != null) {
                    announcementManager.sendNotice(type, liveId, title, new LiveAnnouncementManager.SendNoticeListener() {

                        @Override
                        public void onNoticeResult(int type) {
                            // The result type picks the toast: deletion gets R.string.at7, and any
                            // other type gets R.string.at9.
                            if (type == LiveAnnouncement.TYPE_DELETE) {
                                ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.at7));
                            } else {
                                ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.at9));
                            }

                        }

                        @Override
                        public void onNoticeFinished(boolean cacheEnable) {
                            if (cacheEnable) {
                                ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.at8));
                            } else {
                                ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.at_));
                            }
                            // The input is reset whether or not caching was enabled.
                            editInputView.resetInput();
                        }

                    });
                }
                break;
            case 110:
                String code = (String) msg.obj;
                // useLegacySticker decides which sticker view receives the code. If that view is
                // null, the sticker is dropped; it does not fall back to the other view.
                if (useLegacySticker) {
                    if (stickerView != null) {
                        stickerView.addSticker(liveId, code);
                    }
                } else {
                    if (stickerViewV2 != null) {
                        stickerViewV2.addSticker(liveId, code);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void playGiftAnimation(RenderGiftInfo itemInfo, EffectAnimCallback cb1, AnimCaptureCallback cb2) {
        if (faceuManager != null) {
            faceuManager.playGiftAnimation(itemInfo, cb1, cb2);
        }
    }

    @Override
    public void onToolsStateChanged(boolean first, boolean second) {
        if (commonToolsDialog != null) {
            commonToolsDialog.updateState(first, second);
        }
    }
}
