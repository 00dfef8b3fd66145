package com.bralefen.live;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleQuickSwitchDialog;
import com.bralefen.battle.BattleReportBoardView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.ChatPRoomInComeBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.detail.Comment.IncomeView;
import com.bralefen.detail.Comment.ListComparator;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.Comment.block.LiveCommentAreaBlockDialog;
import com.bralefen.detail.disablefeature.LiveDisableFeatures;
import com.bralefen.detail.emperor.EmperorWorshipManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.fly.FlyView;
import com.bralefen.detail.refactor.LiveStateListener;
import com.bralefen.detail.refactor.dialog.LiveChatDialogManager;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.detail.uicontrol.LiveUIHideControl;
import com.bralefen.dialog.CustomBottomDialog;
import com.bralefen.dialog.CustomDialog;
import com.bralefen.dialog.CustomDialogConfirm;
import com.bralefen.dialog.RoomBottomNoticeDialog;
import com.bralefen.dialog.ktv.DiangeSaveDialog;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishShareDialog;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.ActiveNoticeView;
import com.bralefen.gift.notice.AuthorRankChangeView;
import com.bralefen.gift.notice.ExceedRankNoticeView;
import com.bralefen.gift.notice.HotTipNoticeView;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.schedule.AnimatorConsumer;
import com.bralefen.gift.schedule.Provider;
import com.bralefen.gift.view.GiftBroadAnimAware;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.giftnew.manager.center.backpack.BackpackView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.h5plugin.H5Listener;
import com.bralefen.h5plugin.H5PlayVideoManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.kmusic.KMusicDialogFragment;
import com.bralefen.kmusic.helper.MusicSelectedListener;
import com.bralefen.kmusic.view.JumpPreToast;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.areacontroller.AreaControllerDialog;
import com.bralefen.live.audience.LiveAudienceManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audio.LiveAudioCoverManangerLite;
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
import com.bralefen.live.landsidebar.LiveAreaControllerSidebar;
import com.bralefen.live.landsidebar.LiveChooseBeautySidebar;
import com.bralefen.live.landsidebar.LiveChooseBuguangSidebar;
import com.bralefen.live.landsidebar.LiveChooseMagiclightSidebar;
import com.bralefen.live.landsidebar.LiveDanceEffectSidebar;
import com.bralefen.live.landsidebar.LiveFaceuSidebar;
import com.bralefen.live.landsidebar.LiveMusicEffectSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.LargeSubtitleManager;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.localfile.music.LocalMusicFragment;
import com.bralefen.live.localfile.music.LocalMusicSelectedListener;
import com.bralefen.live.pannel.LiveStickerPannel;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.live.view.LiveContainerLayout;
import com.bralefen.live.view.LiveTrashView;
import com.bralefen.live.view.sticker.StickerView;
import com.bralefen.live.view.sticker.v2.LiveStickerListener;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.newuserhelper.NewLiveActionDialog;
import com.bralefen.main.newuserhelper.NewUserActionBean;
import com.bralefen.manager.HandleMessageDispatchManager;
import com.bralefen.manager.OnDispatchListener;
import com.bralefen.music.customviews.MusicLiveEffectMenu;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.newimchat.main.ImChatDialog;
import com.bralefen.pk.MultiViewModel;
import com.bralefen.pk.competition.BattleReportBoardManager;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.pk.dialog.PreviewAudioDialog;
import com.bralefen.pk.dialog.PreviewLiveDialog;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.RedPacketManager;
import com.bralefen.redpacket.request.WorldRedPackageManager;
import com.bralefen.screenrecorder.PopupImageCapture;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.views.AudioLiveHeadView;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.live.LiveMonitorView;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.views.live.OnLiveTipsListener;
import com.bralefen.views.recyclerview.HorizontalUserListRecyclerView;
import com.bralefen.views.recyclerview.UserListAdapter;
import com.bralefen.virtualimage.OnVirtualLiveListener;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import com.prinono.zego.widgets.PopularityAnimView;
import com.qihoo.qchat.conversation.ConversationChangedListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.webkit.WebView;
import androidx.fragment.app.DialogFragment;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseApplication;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatAccessDay;
import com.bralefen.bean.chat.ChatActiveNotice;
import com.bralefen.bean.chat.ChatAudiences;
import com.bralefen.bean.chat.ChatBattleMessage;
import com.bralefen.bean.chat.ChatFansGroupMemberLevel;
import com.bralefen.bean.chat.ChatFansGroupTaskProgress;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.chat.ChatGiftWorld;
import com.bralefen.bean.chat.ChatGongmu;
import com.bralefen.bean.chat.ChatH5PKUpdate;
import com.bralefen.bean.chat.ChatKnightGroupBusBean;
import com.bralefen.bean.chat.ChatLiveAnnouncement;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.bean.chat.ChatProgramNotice;
import com.bralefen.bean.chat.ChatRenqiRedPacket;
import com.bralefen.bean.chat.ChatRoomBottomNoticeBean;
import com.bralefen.bean.chat.ChatShareVideo;
import com.bralefen.bean.chat.ChatSimiPay;
import com.bralefen.bean.chat.ChatStatus;
import com.bralefen.bean.chat.ChatUpdataRank;
import com.bralefen.bean.chat.ChatUpdateHeat;
import com.bralefen.bean.chat.ChatWebAppChange;
import com.bralefen.bean.chat.KnightGroupBusBean;
import com.bralefen.bean.chat.i.IJoinQuit;
import com.bralefen.detail.gift.GiftConstant;
import com.bralefen.detail.gift.model.backpack.BackpackItem;
import com.bralefen.detail.gift.model.list.GiftHalfBean;
import com.bralefen.detail.refactor.livefeature.gift.GiftUtil;
import com.bralefen.dialog.ReportUserminiCardDialog;
import com.bralefen.focuslottery.bean.LotteryEvent;
import com.bralefen.gift.ReceiveGiftManager;
import com.bralefen.gift.notice.NoticeProvider;
import com.bralefen.gift.notice.announcement.LiveAnnouncement;
import com.bralefen.guard.model.GuardAdapterBean;
import com.bralefen.h5plugin.bean.PlayVideoData;
import com.bralefen.h5plugin.bean.WebAppWatchLiveItemBean;
import com.bralefen.kmusic.bean.search.Song;
import com.bralefen.kmusic.bean.search.Songs;
import com.bralefen.lashou.LashouSubscriptManager;
import com.bralefen.lashou.bean.LashouActivityBean;
import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;
import com.bralefen.lashou.bean.LashouSubscriptTangramBean;
import com.bralefen.lashou.bean.LiveCustomActivityBean;
import com.bralefen.lashou.bean.LiveCustomActivityTipBean;
import com.bralefen.live.bean.StickerItem;
import com.bralefen.live.hd.danceeffect.ChooseDanceEffectLayout;
import com.bralefen.live.hd.danceeffect.bean.DanceEffectInfo;
import com.bralefen.live.localfile.music.LocalMusicBean;
import com.bralefen.live.view.sticker.Sticker;
import com.bralefen.live.view.sticker.StickerText;
import com.bralefen.main.message.data.PushDataManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.push.PushLiveForbiddenBean;
import com.bralefen.sentrylibrary.SentryManager;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.TimeUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.views.ToastCustom;
import com.bralefen.virtualimage.view.VirtualImageTextureView;
import com.bralefen.virtuallive.manager.VirtualLiveRoleManager;
import com.bralefen.wallet.WalletManager;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.bean.Icon_list;
import com.prinono.zego.bean.LiveRoomConfigBean;
import com.prinono.zego.bean.Star_player;
import io.sentry.SentryLevel;
import java.util.ArrayList;
import java.util.LinkedList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import com.bralefen.bean.chat.ChatEmperorWorship;
import com.bralefen.detail.emperor.EmperorWorshipData;
import com.bralefen.live.pannel.StickerDownloadManager;
import com.bralefen.live.pannel.program.ProgramManager;
import com.bralefen.live.view.sticker.v2.ProgramTimerManager;
import com.bralefen.live.viewmodule.LiveCmd;
import com.bralefen.main.newuserhelper.NewHelper;
import com.bralefen.main.newuserhelper.NewUserActionListener;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpUtils;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtils;
import com.bralefen.utils.Utils;
import com.bralefen.virtuallive.info.VirtualLiveSelectInfo;
import com.bralefen.virtuallive.view.VirtualLiveSelectView;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.didiglobal.booster.instrument.ShadowThread;
import com.engine.utils.JSONUtils;
import com.google.gson.reflect.TypeToken;
import com.bralefen.bean.LiveFuncSwitchInfo;
import com.bralefen.bean.chat.ChatEmperorExit;
import com.bralefen.bean.chat.ChatNewAnchorGuide;
import com.bralefen.download.CommonDownloadInfo;
import com.bralefen.download.MultiDownloadManager;
import com.bralefen.live.livetools.LiveCommonToolsDialogForAudioMode;
import com.prinono.zego.lianmaipk.util.LianmaiPkUtil;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import com.bralefen.detail.Comment.OpenShareRedPacketListener;
import com.bralefen.focuslottery.LotteryNetManager;
import com.bralefen.focuslottery.WinnersListDialog;
import com.bralefen.focuslottery.bean.LotteryResultBean;
import com.bralefen.lashou.view.ActivitySubscriptView;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.landsidebar.LiveMoreSidebar;
import java.util.LinkedHashMap;
import android.graphics.Paint;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import cn.ruzuo.hj.R;
import com.bralefen.byteeffect.ByteEffectConfig;
import com.bralefen.gesturemagic.manager.GestureManager;
import com.bralefen.h5.H5UrlConstants;
import com.bralefen.kmusic.bean.play.KMusicBean;
import com.bralefen.kmusic.helper.KMusicPlayer;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JumpUtils;
import android.graphics.Rect;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bralefen.bean.chat.ChatLocalTips;
import com.bralefen.gift.view.GiftBroadcastListener;
import com.bralefen.live.utils.LiveUtils;
import com.bralefen.network.HttpRequest;
import com.lidroid.xutils.BaseBean;
import com.qihoo.pushsdk.utils.JsonUtil;
import com.qihoo.qchat.model.QChatCallback;
import com.qihoo.qchatkit.agent.QChatKitAgent;
import android.view.TextureView;
import com.bralefen.bean.CreateAuthorBeanHelper;
import com.bralefen.bean.comment.GiftBean;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.live.config.HardwareSupport;
import com.bralefen.utils.BitmapShaderUtils;
import com.bralefen.utils.BitmapUtils;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.kmusic.bean.search.Singer;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.utils.ListDataSave;
import com.bralefen.picturecreate.PhotoPickActivity;
import com.bralefen.redpacket.ui.WorldRedPacketCodeDialog;
import com.prinono.zego.ActivitySubscriptSyncPull;
import java.util.Collections;
import android.os.Handler;
import android.os.Message;
import com.bralefen.bean.comment.PKActionItem;
import com.bralefen.bean.equipments.EquipmentsBean;
import com.bralefen.bean.equipments.activity.ActivityBean;
import com.bralefen.bean.equipments.activity.ActivityItemBean;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.refactor.livefeature.share.QRCodeUtil;
import com.bralefen.dispatch.HappyPKStatusChangeManager;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.music.MusicManager;
import com.bralefen.push.ChatRoomPushReceiver;
import com.bralefen.push.core.PushInitManager;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.video_render.engine.TargetScreenSurface;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.detail.fly.FlyItem;
import com.bralefen.live.pannel.program.ProgramItem;
import com.bralefen.network.Request.SecurityPostJsonRequest;
import com.bralefen.utils.LogUtils;
import com.bralefen.wallet.bean.PocketBean;
import com.prinono.zego.bean.audience.AudienceList;
import com.bralefen.bean.chat.ChatEmperorDragonBegin;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.gesturemagic.info.FenleiArr;
import com.bralefen.pk.bean.PreviewLiveH5Bean;
import com.bralefen.pk.dialog.OnVirtualLiveSelectListener;
import com.bralefen.push.bean.PushStickerNewBean;
import com.bralefen.push.bean.PushVirtualUseNotice;
import com.prinono.zego.lianmaipk.view.LianmaiPkCountDownView;
import android.net.Uri;
import com.bralefen.GlobalFunctions;
import com.bralefen.live.bean.ItemData;
import com.bralefen.utils.MediaStoreCompat;
import android.graphics.Color;
import com.bralefen.bean.NobleBean;
import com.bralefen.bean.chat.ChatEmperorDragonEnd;
import com.bralefen.bean.chat.ChatJoinQuit;
import com.bralefen.bean.chat.ChatKickOut;
import com.bralefen.bean.chat.ChatShareJoin;
import com.bralefen.cloudcontrol.CallbackOnlyProcessor;
import com.bralefen.cloudcontrol.ControlManager;
import com.bralefen.cloudcontrol.info.ControlDBInfo;
import com.bralefen.guard.dialog.VirtualGuardDialog;
import com.bralefen.live.game.FaceUGameData;
import com.bralefen.virtualimage.info.VirtualHallImageInfo;
import com.bralefen.virtualimage.manager.VirtualConfig;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.bralefen.detail.Comment.block.LiveCommentAreaBlockManager;
import com.bralefen.env.WidgetSubZorder;
import com.bralefen.h5plugin.bean.JSBridgeBean;
import com.bralefen.h5plugin.utils.JSBridgeUtil;
import com.bralefen.hot.tangram.custom.CountDownManager;
import com.bralefen.lashou.LaShouBorderMedalAuchorBeanHelper;
import com.bralefen.mytask.MyTaskDialogActivity;
import com.bralefen.statistics.Events;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.bralefen.dispatch.bean.AvailableFeaturesBean;
import com.bralefen.h5plugin.H5PluginListener;
import com.bralefen.h5plugin.bean.WebAppData;
import com.bralefen.h5plugin.bean.WebAppLiveItemBean;
import com.bralefen.hailiao.manager.HailiaoManager;
import com.bralefen.lashou.view.buff.ChatBuffBean;
import com.bralefen.live.areacontroller.AreaControllerManager;
import com.bralefen.main.keybroaddialog.InterJ;
import com.bralefen.main.liveroomkeybroaddialog.LiveRoomKeyBroadCallBack;
import com.bralefen.utils.ViewUtilsLite;
import com.bralefen.virtualpreload.preload.VirtualPreLoadStateMachine;
import com.prinono.zego.bean.audience.H5RoomInfo;
import com.prinono.zego.lianmaipk.view.OnPkBgListener;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import java.util.Iterator;
import org.json.JSONArray;
import com.airbnb.lottie.LottieAnimationView;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.dylayout.render.DyMediaRenderView;
import com.bralefen.finish.LiveFinishReportManager;
import com.bralefen.lashou.LaShouBaseManager;
import com.bralefen.lashou.warmup.LaShouNoticeManager;
import com.bralefen.live.areacontroller.AreaControllerStateBean;
import com.bralefen.main.message.chatlist.MessageUtils;
import com.bralefen.praisedialog.StorePraiseManager;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.prinono.zego.MaixuManager;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroupListener;
import com.bralefen.detail.refactor.livefeature.redpacket.RedPacketGroup;
import com.bralefen.manager.ChatMessageLossManager;
import com.bralefen.network.Request.JsonRequest;
import com.prinono.zego.SyncValue;
import com.prinono.zego.bean.HostSyncPullBean;
import android.os.SystemClock;
import com.bralefen.battle.BattleReportBoard;
import com.bralefen.battle.BattleReportBoardEntityMapperKt;
import com.bralefen.battle.NoBoard;
import com.bralefen.bean.LotterySyncBean;
import com.bralefen.focuslottery.bean.LotteryBean;
import com.bralefen.lashou.bean.ActivityIconBean;
import com.bralefen.live.pannel.program.ProgramSyncData;
import com.bralefen.pk.competition.BattleReportBoardDisplayEntity;
import com.bralefen.pk.competition.BattleReportBoardItemPushEntity;
import com.prinono.zego.bean.H5WanBean;
import com.prinono.zego.bean.LinkMemberSetting;
import com.prinono.zego.bean.MemberSettingInfo;
import com.prinono.zego.bean.RoomH5Bean;
import com.bralefen.battle.model.BattlePushDialogMessage;
import com.bralefen.bean.chat.ChatCustomChat;
import com.bralefen.bean.chat.ChatNewUserByPush;
import com.bralefen.dispatch.CloseActivityEvent;
import com.bralefen.imchat.bean.MessageBean;
import com.bralefen.kotlin.Either;
import com.bralefen.kotlin.Failure;
import com.bralefen.lashou.bean.LashouPushActivityBean;
import com.bralefen.main.message.chatlist.MessageUnReadDotBean;
import com.bralefen.main.message.chatlist.MessageUnReadNumBean;
import com.bralefen.newuser.info.NewUserLiao311_315;
import com.bralefen.pk.competition.BattleExpireFailure;
import com.bralefen.push.PushChatMessageBean;
import com.bralefen.push.PushMultiPkInviteBean;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.push.bean.PushAnchorLevelUpBean;
import com.bralefen.push.bean.PushKnightGroupBusBean;
import com.bralefen.push.bean.PushSimuBean;
import com.bralefen.push.bean.PushStickerBean;
import com.bralefen.push.bean.PushTaskProgressBean;
import com.bralefen.push.bean.PushUserLevelBean;
import com.bralefen.push.bean.PushVirtualReceiveNotify;
import kotlin.jvm.functions.Function1;
import com.bralefen.bean.chat.ChatEarnings;
import com.bralefen.bean.chat.ChatFocus;
import com.bralefen.bean.chat.ChatLevel;
import com.bralefen.bean.chat.ChatLottery;
import com.bralefen.bean.chat.ChatTips;
import com.bralefen.detail.refactor.AudienceFileter;
import com.bralefen.detail.refactor.livefeature.gift.GiftPenalty;
import com.bralefen.push.chat.spannablehelper.TypeGiftHelper;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.bean.chat.ChatForgid;
import com.bralefen.bean.event.GiftViewEventBean;
import com.bralefen.dispatch.LiveAndWatchShowChatEventBus;
import com.bralefen.imchat.ui.bean.ChangeInputMode;
import com.bralefen.lashou.view.ActivitySubscriptViewPager;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.pannel.program.ProgramData;
import com.bralefen.network.Request.ModelAdapterRequest;
import com.bralefen.pk.PKTypeEvent;
import com.bralefen.pk.competition.utils.PkCompetitionUtils;
import com.bralefen.profile.loader.AuchorBeanParser;
import com.bralefen.user.bean.UserBean;
import com.qihoo.qchatkit.bean.OpenGroupChatBean;

/**
 * Final, so it cannot be subclassed. Because it implements every listener interface listed here,
 * the fragment itself can be registered as the callback for each of them. Any method those
 * interfaces add must then be implemented in this class.
 */
public final class LiveFragment extends BaseFragment
        implements
        View.OnClickListener,
        MsgSerialization.MsgSerializeInterface,
        WeakHandler.IHandler,
        WeakTimerTask.ITimerTask,
        DialogUserProfileManager.OnClickToSayListener,
        MessagePopupManager.CurrentChatCallBack,
        ChatManager.OnItemCommentClickListener,
        ChooseBuguangView.BuguangListener,
        ChooseMagiclightView.MagiclightListener,
        SharePopupMenu.ShareDismissListener,
        LeftGiftAnimView.OnAnimItemClickListener,
        FlyItemView.OnFlyItemClickListener,
        AnimCaptureCallback,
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

    /**
     * Static, so one value is shared by every instance of this fragment and survives while the
     * class stays loaded. Two fragments alive at once read and write the same flag. It is not
     * volatile, so a write on one thread has no guaranteed visibility on another.
     */
    private static boolean isActive;
    /**
     * Static and not final, so these values are shared by all instances and can be reassigned at
     * runtime. A change made through one fragment is seen by every other one.
     */
    private static long TIME1 = 30000L;
    private static long TIME2 = 45000L;
    private Animation fadeInAnimation;
    public GradualLayout gradualLayout;

    private GuardPendantView guardPendantView;

    private LargeSubtitleManager largeSubtitleManager;
    private Animation fadeOutAnimation;
    /**
     * 私聊
     */
    private ChatManager chatManager;
    private AudioLiveHeadView audioLiveHeadView;
    /**
     * captureBitmap and blurredCoverBitmap form one capture pair. They are read, merged and
     * cleared only while holding captureLock.
     */
    private Bitmap captureBitmap;

    private LiveContainerLayout liveContainerLayout;

    View contentView;

    private TextView titleTextView;

    public EmperorWorshipManager emperorWorshipManager;
    private SimpleDraweeView audioCoverView;
    private Bitmap coverBitmap;
    private int lastOrientation;
    private DanceEffectTipView danceEffectTipView;

    MsgSerialization msgSerialization;

    // 音频直播标题封面管理
    private LiveAudioCoverManangerLite audioCoverManager;

    private SharePopupMenu sharePopupMenu;

    PopupTipsLive popupTipsLive;
    RedPacketManager redPacketManager;
    private Dialog noticeDialog;
    private WorldRedPacketItemBean worldRedPacketItem;
    private CountdownFragNew.OnCountdownEndCallback countdownEndCallback;
    private GestureDetector gestureDetector;
    private PushStickerNewDialog pushStickerDialog;
    public boolean isLandscape;
    private BattleQuickSwitchDialog battleQuickSwitchDialog;
    private ViewGroup sidebarContainer;
    private LiveMonitorView liveMonitorView;
    private LianmaiPkManager lianmaiPkManager;

    public LianmaiPkBgView lianmaiPkBgView;
    private LiveBottomView liveBottomView;
    private ImChatDialog imChatDialog;
    public LiveRoomSubscript liveRoomSubscript;

    private NewUserActionBean newUserActionBean;
    Runnable hideTipsRunnable;
    DialogUserProfileManager userProfileManager;
    private NewLiveActionDialog newLiveActionDialog;
    PopupWindow popupWindow;

    private CustomBottomDialog bottomDialog;

    private RecorderGroup recorderGroup;
    private HandleMessageDispatchManager messageDispatchManager;
    private LiveAnnouncementManager announcementManager;
    View popupContentView;
    private DianGeDialogListener dianGeDialogListener;

    private boolean isPaused = false;
    private H5PlayVideoManager h5PlayVideoManager;
    private PopupWindow tipsPopupWindow;
    private LiveChooseBuguangSidebar chooseBuguangSidebar;

    private MultiViewModel multiViewModel;
    private GuardManager guardManager;
    private Dialog tipsDialog;
    boolean isMuted = false;
    private H5PluginManager h5PluginManager;
    private Dialog alertDialog;
    private int bottomOffset;
    public String liveId;
    private String authorUid;
    private Timer refreshTimer;
    private LiveChooseMagiclightSidebar chooseMagiclightSidebar;
    private int liveMode;
    public ViewGroup rootLayout;
    private TimerTask refreshTimerTask;

    private LiveDanceEffectDialog danceEffectDialog;

    private LotterySettingManager lotterySettingManager;
    CountdownFragNew countdownFragment;
    private JumpPreToast jumpPreToast;

    private LianmaiPkStartPrepareView pkStartPrepareView;

    private LiveDanceEffectSidebar danceEffectSidebar;
    private BattleReportBoardView battleReportBoardView;
    public IncomeView incomeView;
    private PlayGameCallBack playGameCallBack;

    private RenderTextureView renderTextureView;
    private boolean isCountdownShown;
    ViewGroup leftContainer;
    private PopupImageCapture popupImageCapture;

    public HotTipNoticeView hotTipNoticeView;
    private ViewGroup rightContainer;
    AnimatorConsumer<Notice> noticeConsumer;
    private DiangeSaveDialog diangeSaveDialog;
    private LiveBattleReportBoardManager liveBattleReportBoardManager;
    private boolean isFirstResume = true;

    public AuthorRankChangeView authorRankChangeView;
    public ViewGroup bottomContainer;

    MessagePopupManager messagePopupManager;

    private LiveVirtualSelectDialog virtualSelectDialog;
    public ActiveNoticeView activeNoticeView;
    View maskView;  //美颜
    HostBackpackView hostBackpackView;
    private ChatPRoomInComeBean pRoomInComeBean;
    public ExceedRankNoticeView exceedRankNoticeView;
    private ViewGroup noticeContainer;
    private LiveMusicEffectSidebar musicEffectSidebar;
    CustomDialog customDialog;

    private LiveCommentAreaBlockDialog commentAreaBlockDialog;
    public LiveAnnouncementView announcementView;
    private Dialog musicEffectDialog;
    public PLiveChooseBackgroundListener chooseBackgroundListener;
    View dividerView;

    private ChooseFaceLayout chooseFaceLayout;
    private PRoomBackgroundBean pRoomBackgroundBean;
    RelativeLayout topLayout;
    private LiveFaceuSidebar faceuSidebar;
    SecretLiveBean secretLiveBean;
    private ViewGroup rootContainer;

    private LiveCommonToolEnterView commonToolEnterView;
    private Dialog faceuDialog;
    private ViewGroup contentContainer;
    private ChooseMagiclightView.MagiclightListener magiclightListener;
    FlyView flyView;

    private Dialog beautyDialog;
    KMusicDialogFragment kMusicDialogFragment;

    private LinkPkGetPkInfoBean pkInfoBean;
    Button confirmButton;
    private ChooseBeautyView chooseBeautyView;
    private ILiveFaceu liveFaceu;
    Button cancelButton;
    private LiveChooseBeautySidebar chooseBeautySidebar;
    private AreaControllerDialog areaControllerDialog;
    private LiveCommonToolsDialog commonToolsDialog;
    Button retryButton;
    private String currentChatUid;
    private LiveAreaControllerSidebar areaControllerSidebar;
    private LiveViewModule liveViewModule;

    EditInputView editInputView;
    public VoteSurface voteSurface;
    private PreviewAudioDialog previewAudioDialog;
    HorizontalUserListRecyclerView userListRecyclerView;
    private LiveStickerPannel stickerPannel;

    private PreviewLiveDialog previewLiveDialog;//定期投票
    private PopularityAnimView popularityAnimView;

    UserListAdapter userListAdapter;

    private LiveAudienceManager audienceManager;

    private RenqiRedPacketInfo renqiRedPacketInfo;
    GiftGroup giftGroup;

    /**
     * 直播更多对话框
     */
    private LiveMoreMenu liveMoreMenu;

    private FlyManager flyManager;
    private CustomDialogConfirm customDialogConfirm;
    LocalMusicFragment localMusicFragment;
    private boolean isPkShowing;
    private PackageManager packageManager;
    HostFocusView hostFocusView;

    private StickerViewV2 stickerViewV2;

    private TuhaoEnterView tuhaoEnterView;
    private LiveTipsView liveTipsView;
    private StickerView stickerView;
    private boolean isLinking;
    private RelativeLayout giftLayout;
    private LiveSimuView simuView;
    private LiveTrashView trashView;
    private onBackgroupToSurfaceListener backgroupToSurfaceListener;
    /**
     * A HashSet, so recording the same id twice keeps one entry. Membership is the only
     * information kept; order and count are lost.
     */
    private Set<Integer> shownTipIds = new HashSet<>();
    /**
     * Built per fragment instance when the fragment is constructed, so it is never null for the
     * life of the fragment.
     */
    private LiveViewBlinkerManger viewBlinkerManager = new LiveViewBlinkerManger();

    private LivingRoomRequestManager livingRoomRequestManager = null;

    private CommentSetHelper commentSetHelper = null;
    /**
     * Evaluated once, when this fragment is constructed. The reference is then kept in this field
     * rather than looked up again on each use.
     */
    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();

    private LiveControlListener controlListener = null;
    private ScreenSwitchHelper screenSwitchHelper = null;
    boolean isLiveStarted = false;
    public boolean isVoteShowing = false;
    private boolean isSwitchingScreen = false;
    boolean isStopping = false;

    RedPackageMessageView redPackageMessageView = null;
    private WorldGiftMessageView worldGiftMessageView = null;
    private boolean isRedPacketShowing = false;
    /**
     * Holds each user id at most once, so a second entry event for the same id does not grow the
     * set. HashSet is not synchronized, so it must only be touched from one thread, or under
     * outside locking.
     */
    private Set<String> enteredUserIds = new HashSet<>();

    private GetPocketWorldRedPKGBean pocketRedPkgBean = null;
    /**
     * HashMap accepts a null key and null values. A get on an absent uid returns null, not false,
     * so callers unboxing the result must check for null first. It is not thread-safe.
     */
    private HashMap<String, Boolean> followStateMap = new HashMap<>();
    private boolean isWorldRedPacketLoading = false;
    /**
     * The share fields start as empty strings rather than null. Reads before the first assignment
     * therefore need no null check.
     */
    private String shareTitle = "";
    private String shareContent = "";
    private String shareImageUrl = "";
    public boolean canShowPanels = true;
    private String backgroundName = "";
    private boolean hasLinkGuest = false;
    public boolean isPkRunning = false;
    private boolean hasShownActionDialog = false;
    /**
     * Public and final: readable by other classes, but fixed once the constructor has set it.
     */
    public final String fragmentTag;
    /**
     * Volatile makes each write visible to other threads. It does not make a read-modify-write
     * such as an increment atomic. Two threads bumping it at once can lose an update unless the
     * update is guarded some other way.
     */
    private volatile long audiencesVersion;
    private boolean isBeautyEnabled;
    public boolean isAudioLive;
    public boolean isVirtualLive = false;
    private BackpackView.BackpackUseListener backpackUseListener;
    private boolean isMusicPlaying;
    boolean isActivityPaused;
    boolean isInBackground;
    public String liveTitle;
    private boolean isSecretLive;
    private LiveFeed liveFeed;
    private boolean hasShownNewUserAction;
    private boolean isNewUserActionPending;
    float beautyLevel;

    private MultiSyncListener multiSyncListener;
    private LivingRoomRequestManager.RequestManagerCallBack requestManagerCallBack;

    WeakHandler weakHandler;
    int retryCount;
    Timer timer;
    TimerTask timerTask;
    private boolean hasStartedLive;
    private AtmosphereDragLayout atmosphereDragLayout; //主播礼物传递框
    MusicLiveMenu musicLiveMenu;
    /**
     * Final, so the list object itself is never replaced; only its contents change. Each Vector
     * method is synchronized on its own. Iterating, or doing a check-then-add, still needs a
     * synchronized block on this Vector to avoid a ConcurrentModificationException or a stale
     * read.
     */
    final Vector<AuchorBean> audienceList;
    private ListComparator listComparator;
    private long liveStartTime;
    private long lastAudienceUpdateTime;
    private int audienceCount;
    private boolean isMicDisabled;

    private boolean isFullScreenLayout;
    private boolean isBigGiftShowing;
    private boolean isAnnouncementShowing;

    private Provider<Object, Notice> noticeProvider;
    private boolean isAudioMode = false;
    String sharedUrl;
    int screenWidth;
    int screenHeight;
    /**
     * AtomicInteger gives atomic increments from any thread. Past Integer.MAX_VALUE it wraps to a
     * negative number rather than failing.
     */
    private AtomicInteger pendingRequestCount;
    private Set<String> shownNoticeIds;
    /**
     * Same rules as the other counter: atomic updates, and silent wrap-around on overflow.
     */
    private AtomicInteger likeCount;
    private List<Long> giftTimestamps;

    private ConversationChangedListener conversationChangedListener;
    private LinearLayout secretInfoLayout;
    private ImageView secretIconView;
    private TextView secretTitleView;
    private LinearLayout linkInfoLayout;
    private TextView linkLeftTextView;
    private TextView linkRightTextView;
    private TextView audioTitleTextView;
    private boolean isDragging;
    /**
     * Final, so this listener object is fixed at construction. Anything it was registered with
     * keeps seeing the same instance.
     */
    private final AtmosphereDragLayout.OnDragActionListener dragActionListener;
    private PopupTipsLive.OnPopTipsLiveListener popTipsLiveListener;
    private boolean isTipsShowing;
    private boolean isTipsPending;
    private boolean isMonitorShowing;
    private OnLiveTipsListener liveTipsListener;
    private StickerView.StickerListener stickerViewListener;
    /**
     * Public LiveData that other components may observe. setValue must be called on the main
     * thread; from a background thread, postValue is the variant to use.
     */
    public MutableLiveData<Boolean> screenChangedLiveData;
    protected GiftBroadAnimAware giftBroadAnimAware;
    private GuardPendantView.GuardOnClickListener guardOnClickListener;
    int pkState;

    private BattleReportBoardManager.BattleReportBoardManagerContract battleReportContract;
    private MusicLiveEffectMenu musicLiveEffectMenu;
    private long lastBeautyClickTime;
    private boolean isBeautyAnimating;
    private LiveStickerListener liveStickerListener;
    private StickerView.StickerListener stickerListener;
    private LiveFinishShareDialog finishShareDialog;
    /**
     * AtomicBoolean lets compareAndSet flip each flag exactly once, even if two threads race to
     * release or stop. The loser of the race sees false and can skip the repeated work.
     */
    private AtomicBoolean isReleased;
    private boolean isStopped;
    /**
     * Guards the captureBitmap and blurredCoverBitmap pair. Both merge paths (2001 and 2010) take
     * it, so a pair is merged at most once even though 2010 merges on an IO job.
     */
    private Object captureLock;
    boolean isShareShowing;
    boolean isShareFromFinish;
    private WorldRedPackageManager.OnLiveWorldRedPacketListener worldRedPacketListener;
    int touchX;
    int touchY;
    int touchSlop;
    List<String> reportReasons;
    /**
     * Final, so the flag object is never swapped. Its value can still be changed atomically from
     * any thread, so only one caller at a time can win a false-to-true switch.
     */
    private final AtomicBoolean isDanceEffectLoading;
    private final ChooseDanceEffectCallback chooseDanceEffectCallback;

    private DiangeSaveDialog.DiangeSaveListener diangeSaveListener;
    private DialogUserProfileManager.ReportAuchorListener reportAuchorListener;
    long lastClickTime;
    private RedPacketManager.RedPacketSendCallBack redPacketSendCallBack;
    public MusicSelectedListener musicSelectedListener;
    boolean isKMusicShowing;
    private boolean isBackgroundDialogShowing;
    private PLiveChooseBackgroundsDialog chooseBackgroundsDialog;
    float musicVolume;
    int volumeLevel;
    private LocalMusicSelectedListener localMusicSelectedListener;
    public OnControlListener onControlListener;
    private OnDispatchListener<Queue<BaseChat>> chatDispatchListener;
    private RoomBottomNoticeDialog.BottomNoticeCallback bottomNoticeCallback;
    private View.OnClickListener viewClickListener;
    private boolean isLianmaiPkActive;
    private LiveStateListener liveStateListener;
    boolean isRecording;
    boolean isRecordPaused;
    boolean isRecordFinished;
    String recordPath;
    private boolean isUiHidden;
    private boolean isH5Loaded;
    private int currentTab;
    private LiveUIHideControl uiHideControl;
    private boolean isFeatureDisabled;
    private LiveDisableFeatures disableFeatures;
    private H5Listener h5Listener;
    private boolean isVirtualSelecting;
    private OnVirtualLiveListener virtualLiveListener;
    LiveChatDialogManager liveChatDialogManager;

    static {
        // Runs once, when the class is first initialized, before any instance exists.
        // AppEnvLite.getContext() must already return a usable context at that point, or class
        // loading fails. The results of both calls are not stored.
        DisplayUtils.getDimensionPixelSize(AppEnvLite.getContext(), cn.ruzuo.hj.R.dimen.live_default_width);
        DisplayUtils.getDimensionPixelSize(AppEnvLite.getContext(), cn.ruzuo.hj.R.dimen.live_default_height);
    }
    private static long defaultDelayMs = 30000L;
    private static long gift199CooldownMs = 45000L;
    private TextView hintTextView;

    private LiveBottomView bottomView;
    private boolean initialized;
    private int liveType;
    ViewGroup previewContainer;

    private LiveBattleReportBoardManager battleReportBoardManager;
    private ChatPRoomInComeBean pRoomIncome;
    View extraView;
    private PRoomBackgroundBean pRoomBackground;
    private ViewGroup topContainer;
    Button actionButton;
    private RelativeLayout viewGroupLayout;

    private LiveSimuView liveSimuView;
    /**
     * Created eagerly, unlike most collaborators here, which stay null until set and are
     * null-checked before use.
     */
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private LiveControlListener liveControlListener = null;
    boolean isPrepared = false;
    public boolean isLiving = false;
    private boolean isPlayingMusic = false;
    boolean isStarted = false;
    /**
     * Set to true only in setControlListener; nothing shown here sets it back to false. Many
     * methods use it to choose a landscape or portrait path.
     */
    private boolean isHorizontal = false;
    private Set<String> shownIds = new HashSet<>();
    private GetPocketWorldRedPKGBean pocketWorldRedPacket = null;
    private HashMap<String, Boolean> worldRedPacketShown = new HashMap<>();
    private boolean isLianmai = false;
    private String extraInfo = "";
    private String labelText = "";
    private String subLabelText = "";
    private boolean isFirstShow = true;
    private String tagText = "";
    private boolean isVoiceRoom = false;
    /**
     * The current user's id. It serves as the author id for requests and as the key for per-user
     * sync topics.
     */
    public final String myUid;
    private volatile long rankVersion;
    //使用旧版贴纸
    private boolean useLegacySticker;
    public boolean isPushStarted;
    public boolean isBackground;
    boolean isMenuShown;
    boolean isPanelShown;
    private boolean audioMuted;
    private boolean cameraPaused;
    private int selectedPosition;
    int timerCount;
    private boolean isFirstLoad = true;
    final Vector<AuchorBean> audiences;
    private long lastGiftTime;
    private long lastSpecialGiftTime;
    private boolean isFollowed;
    private boolean canShowNotice;
    private boolean isNoticeShown;
    private boolean isDialogShown;
    private boolean isSyncing;
    String lastLiveId;
    int onlineCount;
    int totalCount;
    private AtomicInteger messageCounter;
    private Set<String> reportedIds;
    private AtomicInteger pendingCounter;
    private List<Long> timestamps;
    private LinearLayout noticeLayout;
    private ImageView noticeIcon;
    private TextView noticeText;
    private LinearLayout infoLayout;
    private TextView infoTitle;
    private TextView infoContent;
    private TextView countText;
    private boolean atmosphereShown;
    private PopupTipsLive.OnPopTipsLiveListener popTipsListener;
    private boolean noticeTipShowing;
    private boolean guideTipShowing;
    private boolean taskTipShowing;
    public MutableLiveData<Boolean> giftBroadAnimRunning;
    int pageIndex;
    private BattleReportBoardManager.LiveInfoAware liveInfoAware;
    private MusicLiveEffectMenu musicEffectMenu;
    private boolean canClick;
    private StickerListener stickerSelectListener;
    private AtomicBoolean isClosing;
    int joinCount;

    private boolean isPanelOpen;
    private long lastRedPacketTime;
    private boolean isMusicEnabled;
    private Songs currentSongs;
    private String musicSetting;
    private int musicIndex;
    private LocalMusicBean currentLocalMusic;
    private boolean isLinkRequested;
    private boolean isGiftDayUpdated;
    private boolean isRankShown;
    private String pkId;
    private boolean isMultiLink;
    private boolean isAudienceHidden;
    private boolean isClosed;

    public LiveFragment() {
        StringUtils.getString(cn.ruzuo.hj.R.string.live_please_login);
        myUid = UserUtilsLite.getUserId();
        rankVersion = -1000L;
        useLegacySticker = true;
        isPushStarted = false;
        isBackground = false;
        backpackUseListener = new BackpackView.BackpackUseListener() {
            @Override
            public void onUse(BackpackItem item, View view) {
                if (view != null && item != null && view != null && item != null) {
                    VoteSurface surface = LiveFragment.this.voteSurface;
                    if (surface != null) {
                        surface.playUseAnim(item.icon, view);
                    }
                }
            }

            @Override
            public void dismiss() {
                HostBackpackView backpackView = LiveFragment.this.hostBackpackView;
                if (backpackView != null) {
                    backpackView.close(false);
                }
            }
        };
        isFirstResume = true;
        isMenuShown = false;
        isPanelShown = false;
        liveId = null;
        isRecording = false;
        liveFeed = new LiveFeed();
        audioMuted = false;
        cameraPaused = false;
        selectedPosition = -1;
        multiSyncListener = new MultiSyncListener() {
            @Override
            public void onMultiSyncData(MultiSyncData data) {
                LiveFragment.this.handleSyncData(data);
                LiveFragment.this.applyBuffPriceSync(data);
            }
        };
        requestManagerCallBack = new LivingRoomRequestManager.RequestManagerCallBack() {
            @Override
            public void onSuccess(LiveRoomConfigBean bean) {
                if (bean == null) {
                    return;
                }
                Star_player star_player = bean.star_player;
                bean.handleUserIcon();
                LiveFragment fragment = LiveFragment.this;
                fragment.liveRoomSubscript.setUid(fragment.myUid);
                LiveFragment host = LiveFragment.this;
                host.liveRoomSubscript.setLiveId(host.liveId);
                LiveFragment.this.liveRoomSubscript.setRoomConfig(bean);
                MultiSyncPull.Companion.getInstance().addSync("activity_icon_new", LiveFragment.this.liveId, 0L);
            }

            @Override
            public void onFailure() {}
        };
        weakHandler = new WeakHandler(this, Looper.myLooper());
        timerCount = 0;
        isFirstLoad = true;
        atmosphereDragLayout = null;
        musicLiveMenu = null;
        audienceList = audiences = new Vector<>();
        listComparator = new ListComparator();
        lastGiftTime = 0L;
        lastSpecialGiftTime = 0L;
        retryCount = 0;
        isFollowed = false;
        canShowNotice = true;
        isNoticeShown = false;
        isDialogShown = false;
        noticeProvider = new NoticeProvider();
        isSyncing = false;
        lastLiveId = null;
        onlineCount = 0;
        totalCount = 0;
        messageCounter = new AtomicInteger(0);
        reportedIds = new HashSet<>();
        pendingCounter = new AtomicInteger(0);
        timestamps = new LinkedList<>();
        conversationChangedListener = new ConversationChangedListener() {
            @Override
            public void onChanged(Long conversationId) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PushDataManager.getInstance().hasUnread()) {
                            LiveFragment.this.bottomView.setMessageRedDot(true);
                        } else {
                            LiveFragment.this.queryDisturbUnreadCount();
                        }
                    }
                });
            }
        };
        noticeLayout = null;
        noticeIcon = null;
        noticeText = null;
        infoLayout = null;
        infoTitle = null;
        infoContent = null;
        countText = null;
        atmosphereShown = false;
        atmosphereDragListener = dragActionListener = new AtmosphereDragLayout.OnDragActionListener() {
            @Override
            public void onAction(AtmosphereDragLayout.Action action) {
                HashMap<String, String> map = new HashMap<>();
                String voiceEvent = "speechroom_atmosphere";
                switch (action) {
                    case KISS:
                        {
                            map.put("type", "kiss");
                            EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                                    !LiveFragment.this.isVoiceRoom ? "liveroom_livetool_atmosphere" : voiceEvent, map);
                            LiveFragment.this.playAtmosphereMusic("momoda.mp3");
                            break;
                        }
                    case CHEER:
                        {
                            map.put("type", "cheer");
                            EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                                    !LiveFragment.this.isVoiceRoom ? "liveroom_livetool_atmosphere" : voiceEvent, map);
                            LiveFragment.this.playAtmosphereMusic("huanhu.mp3");
                            break;
                        }
                    case AWKWARD:
                        {
                            map.put("type", "awkward");
                            EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                                    !LiveFragment.this.isVoiceRoom ? "liveroom_livetool_atmosphere" : voiceEvent, map);
                            LiveFragment.this.playAtmosphereMusic("ganga.mp3");
                            break;
                        }
                    case LAUGH:
                        {
                            map.put("type", "laugh");
                            EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                                    !LiveFragment.this.isVoiceRoom ? "liveroom_livetool_atmosphere" : voiceEvent, map);
                            LiveFragment.this.playAtmosphereMusic("huanxiao.mp3");
                            break;
                        }
                    case CLOSE:
                        if (LiveFragment.this.atmosphereDragLayout != null) {
                            LiveFragment.this.atmosphereDragLayout.reset();
                            LiveFragment.this.atmosphereDragLayout.setVisibility(8);
                            PreferenceManager.setLastAtmosphereVisible(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        popTipsListener = new PopupTipsLive.OnPopTipsLiveListener() {
            @Override
            public boolean canShowTips() {
                boolean dialogShowing = LiveFragment.this.isDialogShowing();
                boolean canShow = false;
                if (!dialogShowing) {
                    LiveFragment fragment = LiveFragment.this;
                    if (!fragment.isScreenClear) {
                        MessagePopupManager popupManager = fragment.messagePopupManager;
                        if ((popupManager == null || !popupManager.isPopupShowing())
                                && (LiveFragment.this.liveMoreMenu == null || !LiveFragment.this.liveMoreMenu.isShowing())) {
                            canShow = true;
                        }
                    }
                }
                return canShow;
            }

            @Override
            public void onTipsShown() {
                if (LiveFragment.this.liveTipsView != null) {
                    LiveFragment.this.liveTipsView.hideTips();
                }
            }

            @Override
            public boolean canShowPopup() {
                return LiveFragment.this.commonToolsDialog == null || !LiveFragment.this.commonToolsDialog.isShowing();
            }
        };
        noticeTipShowing = false;
        guideTipShowing = false;
        taskTipShowing = false;
        liveTipsListener = new OnLiveTipsListener() {
            @Override
            public boolean canShow() {
                int dialogHidden = LiveFragment.this.commonToolsDialog != null && LiveFragment.this.commonToolsDialog.isShowing() ? 0 : 1;
                int enterShown = LiveFragment.this.commonToolEnterView != null && LiveFragment.this.commonToolEnterView.isShown() ? 1 : 0;
                return dialogHidden != 0 && enterShown != 0;
            }

            @Override
            public void onTipClick() {
                LiveFragment.this.showCommonToolsDialog();
            }

            @Override
            public void onGuideTipChanged(boolean showing) {
                LiveFragment.this.guideTipShowing = showing;
            }

            @Override
            public void onNoticeTipChanged(boolean showing) {
                LiveFragment.this.noticeTipShowing = showing;
            }

            @Override
            public void onTaskTipChanged(boolean showing) {
                LiveFragment.this.taskTipShowing = showing;
            }

            @Override
            public void onTaskTipClick() {
                LiveFragment.this.showCommonToolsDialog();
            }

            @Override
            public void adjustPosition() {
                if (LiveFragment.this.liveTipsView != null) {
                    ViewGroup.LayoutParams layoutParams = LiveFragment.this.liveTipsView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = LiveFragment.this.commonToolEnterView.getBottom()
                                + DisplayUtils.dpToPx(4.0F);
                        LiveFragment.this.liveTipsView.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onGuideTipClick() {
                LiveFragment.this.showCommonToolsDialog();
            }
        };
        stickerListener = new StickerView.StickerListener() {
            @Override
            public void onTrashActive(boolean active) {
                if (LiveFragment.this.trashView != null) {
                    LiveFragment.this.trashView.setActive(active);
                }
            }

            @Override
            public void onTrashVisible(boolean visible) {
                if (LiveFragment.this.trashView != null) {
                    LiveFragment.this.trashView.setShow(visible);
                }
            }

            @Override
            public void onMove(Sticker sticker) {
                if (LiveFragment.this.liveControlListener != null) {
                    LiveFragment.this.liveControlListener.onUpdateSticker(sticker);
                } else {
                    LogManager.getInstance().log("LiveFragment,onMove() m_delegate == null");
                }
            }

            @Override
            public void onDelete(Sticker sticker) {
                if (LiveFragment.this.liveControlListener != null) {
                    LiveFragment.this.liveControlListener.onRemoveSticker(sticker);
                } else {
                    LogManager.getInstance().log("LiveFragment,onDelete() m_delegate == null");
                }
            }

            @Override
            public void onEmptyClick() {
                if (!LiveFragment.this.isInputDisabled()) {
                    EditInputView inputView = LiveFragment.this.editInputView;
                    if (inputView != null) {
                        inputView.hide();
                    }
                }
            }

            @Override
            public void onEditText(Sticker sticker) {
                if (sticker.getType() == 1) {
                    String text = ((StickerText) sticker).getText();
                    LivingLog.debug("dev-stick", "text is:" + text);
                    EditInputView inputView = LiveFragment.this.editInputView;
                    if (inputView != null) {
                        inputView.showInput();
                        LiveFragment.this.editInputView.setInputText(text);
                        LiveFragment fragment = LiveFragment.this;
                        fragment.editInputView.setLandMode(fragment.isHorizontal);
                    }
                }
            }

            @Override
            public void onAdd(Sticker sticker) {
                if (LiveFragment.this.liveControlListener != null) {
                    LiveFragment.this.liveControlListener.onAddSticker(sticker);
                } else {
                    LogManager.getInstance().log("LiveFragment,onAdd() m_delegate == null");
                }
            }

            @Override
            public void onTextChange(Sticker sticker) {
                if (LiveFragment.this.liveControlListener != null) {
                    LiveFragment.this.liveControlListener.onUpdateSticker(sticker);
                } else {
                    LogManager.getInstance().log("LiveFragment,onTextChange() m_delegate == null");
                }
            }
        };
        giftBroadAnimRunning = new MutableLiveData<>();
        giftBroadAnimAware = new GiftBroadAnimAware() {
            @Override
            public void onAnimEnd() {
                LiveFragment.this.giftBroadAnimRunning.postValue(Boolean.FALSE);
            }

            @Override
            public void onAnimStart() {
                LiveFragment.this.giftBroadAnimRunning.postValue(Boolean.TRUE);
            }
        };
        guardOnClickListener = new GuardPendantView.GuardOnClickListener() {
            @Override
            public void onGuardUserClick(AuchorBean bean, String from) {
                if (bean != null) {
                    LiveFragment.this.showAuthorProfile(bean.uid, "", bean.nickname, bean);
                }
            }

            @Override
            public void onCountdownTick(String from) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.setSubtitle(from);
                }
            }

            @Override
            public void onPlayStateChanged(boolean expanded) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.handleVisibility(expanded);
                }
            }

            @Override
            public void onPngCaptured(VirtualImageTextureView.PngVirtualArray array, long duration, GuardAdapterBean bean) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.showGuardDialog(true, array, duration, bean, null, 0);
                }
            }

            @Override
            public void onAnimPngReady(VirtualImageTextureView.PngVirtualArray array, long duration) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.updateVirtualFrames(array, duration);
                }
            }

            @Override
            public void onInvadeClick(String first, String second, String third) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.showExpeditionList(first, second, third);
                }
            }

            @Override
            public void onDraggingChanged(boolean shown) {}
        };
        pageIndex = 1;
        battleReportContract = new BattleReportBoardManager.BattleReportBoardManagerContract() {
            @Override
            public boolean isHidden() {
                return LiveFragment.this.isInputDisabled();
            }
        };
        liveInfoAware = new BattleReportBoardManager.LiveInfoAware() {
            @Override
            public String getLiveId() {
                return LiveFragment.this.liveId;
            }

            @Override
            public String getUid() {
                return LiveFragment.this.myUid;
            }
        };
        musicEffectMenu = null;
        lastClickTime = 0L;
        canClick = true;
        liveStickerListener = new LiveStickerListener() {
            @Override
            public boolean isVoiceRoom() {
                return LiveFragment.this.isVoiceRoom;
            }

            @Override
            public void onTrashActive(boolean active) {
                if (LiveFragment.this.trashView != null) {
                    LiveFragment.this.trashView.setActive(active);
                }
            }

            @Override
            public void onTrashVisible(boolean visible) {
                if (LiveFragment.this.trashView != null) {
                    LiveFragment.this.trashView.setShow(visible);
                }
            }

            @Override
            public void onEditText(String text) {
                EditInputView inputView = LiveFragment.this.editInputView;
                if (inputView != null) {
                    inputView.showInput();
                    LiveFragment.this.editInputView.setInputText(text);
                    LiveFragment fragment = LiveFragment.this;
                    fragment.editInputView.setLandMode(fragment.isHorizontal);
                }
            }

            @Override
            public void onInitTrash() {
                if (LiveFragment.this.trashView != null && !LiveFragment.this.trashView.isInitialized()) {
                    LiveFragment.this.trashView.init(LiveFragment.this.isHorizontal);
                    if (LiveFragment.this.stickerViewV2 != null) {
                        LiveFragment.this.stickerViewV2.setTrashRect(LiveFragment.this.trashView.getTrashRect());
                    }
                }
            }

            @Override
            public String getLiveId() {
                return LiveFragment.this.liveId;
            }

            @Override
            public void onEmptyClick() {
                if (!LiveFragment.this.isInputDisabled()) {
                    EditInputView inputView = LiveFragment.this.editInputView;
                    if (inputView != null) {
                        inputView.hide();
                    }
                }
            }

            @Override
            public void onClear() {
                if (LiveFragment.this.stickerViewV2 != null) {
                    LiveFragment.this.stickerViewV2.clear();
                }
            }
        };
        stickerSelectListener = new StickerListener() {
            private StickerItem lastClickedItem;

            @Override
            public void onSelect(StickerItem item) {
                LivingLog.debug("dev-stick",
                        "------on sticker select: " + item.texiao_id + ", text:" + item.texiao_text + "-------");
                if (LiveFragment.this.useLegacySticker) {
                    if (item != null && item.equals(lastClickedItem) && LiveFragment.this.canAddSticker() && LiveFragment.this.stickerView != null) {
                        LiveFragment.this.stickerView.addSticker(LiveFragment.this.liveId, item);
                        HashMap<String, String> map = new HashMap<>();
                        if (item.isText()) {
                            map.put("sticker_words_id", item.texiao_id);
                            EventAgentWrapper.onEvent(LiveFragment.this.getContext(), "sticker_words", map);
                        } else {
                            map.put("sticker_picture_id", item.texiao_id);
                            EventAgentWrapper.onEvent(LiveFragment.this.getContext(), "sticker_picture", map);
                        }
                    }
                    if (LiveFragment.this.trashView != null && !LiveFragment.this.trashView.isInitialized()) {
                        LiveFragment.this.trashView.init(LiveFragment.this.isHorizontal);
                        LiveFragment.this.stickerView.setTrashRect(LiveFragment.this.trashView.getTrashRect());
                    }
                } else if (item != null && item.equals(lastClickedItem) && LiveFragment.this.canAddSticker() && LiveFragment.this.stickerViewV2 != null) {
                    LiveFragment.this.stickerViewV2.addSticker(LiveFragment.this.liveId, item);
                    HashMap<String, String> map = new HashMap<>();
                    if (item.isText()) {
                        map.put("sticker_words_id", item.texiao_id);
                        EventAgentWrapper.onEvent(LiveFragment.this.getContext(), "sticker_words", map);
                    } else {
                        map.put("sticker_picture_id", item.texiao_id);
                        EventAgentWrapper.onEvent(LiveFragment.this.getContext(), "sticker_picture", map);
                    }
                }
            }

            @Override
            public void onAddPicClick() {
                EventAgentWrapper.onEvent(LiveFragment.this.activity, "add_pic_click");
                LiveFragment.this.OpenAnchorPicPicker();
            }

            @Override
            public void onClick(StickerItem item) {
                this.lastClickedItem = item;
                LivingLog.debug("dev-stick", "------on sticker click: " + item.texiao_id + ", text:" + item.texiao_text);
            }
        };
        finishShareDialog = null;
        isClosing = new AtomicBoolean();
        isReleased = new AtomicBoolean(false);
        captureLock = new Object();
        isScreenClear = false;
        isPanelOpen = false;
        worldRedPacketListener = new WorldRedPackageManager.OnLiveWorldRedPacketListener() {
            @Override
            public void onReceive(WorldRedPacketItemBean bean) {
                LiveFragment.this.noticeProvider.add(NoticeProvider.fromWorldRedPacket(bean));
                LogManager.getInstance().debug("notice,live handle worldpacket");
            }

            @Override
            public void onPocketInfo(GetPocketWorldRedPKGBean bean) {
                LiveFragment.this.pocketWorldRedPacket = bean;
            }

            @Override
            public void onShow(WorldRedPacketItemBean item) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveFragment.this.updateRedPacket(item);
                    }
                });
            }

            @Override
            public void onUpdate(WorldRedPacketItemBean item) {
                if (item != null) {
                    String currentLiveId = LiveFragment.this.liveId;
                    if (currentLiveId != null && currentLiveId.equals(item.feedid)) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LiveFragment.this.updateRedPacket(item);
                            }
                        });
                    }
                }
            }

            @Override
            public void onCountdown(long countdown, String packetId) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean lianmai = LiveFragment.this.liveStateListener.isLianmai();
                        boolean visible = true;
                        int idle;
                        if (!lianmai && !LiveFragment.this.liveStateListener.isInPk() && !LiveFragment.this.liveStateListener.isVoicePk() && !LiveFragment.this.liveStateListener.isMultiLink()) {
                            idle = 1;
                        } else {
                            idle = 0;
                        }
                        long remaining = countdown;
                        if (remaining <= 0L) {
                            Boolean shown = (Boolean) LiveFragment.this.worldRedPacketShown.get(packetId);
                            if (shown == null || !shown) {
                                if (!LiveFragment.this.isHorizontal) {
                                    LiveFragment.this.giftGroup.setFilter(GiftUtil.getDefaultFilter());
                                    SurfaceView surface = LiveFragment.this.voteSurface;
                                    if (surface != null) {
                                        surface.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View view, MotionEvent event) {
                                                if (event.getAction() == 0 && LiveFragment.this.voteSurface.touchBlocked) {
                                                    ToastUtils.showToast(BaseApplication.getContext(),
                                                            "\u7ea2\u5305\u7559\u7ed9\u652f\u6301\u60a8\u7684\u7c89\u4e1d\u4eec\u5427!");
                                                }
                                                return false;
                                            }
                                        });
                                    }
                                }
                                if (LiveFragment.this.worldRedPacketItem != null && !TextUtils.isEmpty(LiveFragment.this.worldRedPacketItem.ts_id)) {
                                    LiveFragment fragment = LiveFragment.this;
                                    fragment.showWorldRedCode(fragment.worldRedPacketItem.guid, LiveFragment.this.worldRedPacketItem.ts_id);
                                }
                            }
                            LiveFragment.this.worldRedPacketShown.put(packetId, Boolean.TRUE);
                            LiveFragment.this.liveRoomSubscript.subscriptView.setCountdownText(StringUtils.getString(cn.ruzuo.hj.R.string.red_packet_can_grab));
                            LiveFragment fragment = LiveFragment.this;
                            fragment.liveRoomSubscript.setRedPacketVisible(idle == 0 || fragment.uiHideControl.isHidden() ? false : visible);
                        } else {
                            LiveFragment.this.liveRoomSubscript.subscriptView.setCountdownText(StringUtils.getString(cn.ruzuo.hj.R.string.red_packet_countdown, TimeUtils.formatLeftTime(remaining)));
                            LiveFragment fragment = LiveFragment.this;
                            fragment.liveRoomSubscript.setRedPacketVisible(idle == 0 || fragment.uiHideControl.isHidden() ? false : visible);
                        }
                    }
                });
            }

            @Override
            public void onStateChanged(boolean state) {}
        };
        joinCount = 0;
        audienceCount = 0;
        likeCount = new AtomicInteger();
        giftTimestamps = new ArrayList<>();
        isEffectApplied = isDanceEffectLoading = new AtomicBoolean(false);
        chooseDanceEffectCallback = danceEffectCallback = new ChooseDanceEffectCallback() {
            @Override
            public void onSelect(DanceEffectInfo info) {
                if (LiveFragment.this.isAudioMode) {
                    ToastUtils.showToast(AppEnvLite.getContext(),
                            "\u97f3\u9891\u6a21\u5f0f\uff0c\u6682\u4e0d\u652f\u6301\u6b64\u529f\u80fd~");
                    return;
                }
                LiveCameraEffectWidget widget = LiveFragment.this.getCameraEffectWidget();
                if (info != null && widget != null) {
                    String effectPath = ChooseDanceEffectLayout.getEffectPath(info);
                    if (TextUtils.isEmpty(effectPath)) {
                        return;
                    }
                    if (LiveFragment.this.danceEffectTipView != null) {
                        LiveFragment.this.danceEffectTipView.showTip(info);
                    }
                    try {
                        if (LiveFragment.this.previewContainer != null && info.getSupportTransform()) {
                            widget.setTransformRect(0, 0, LiveFragment.this.previewContainer.getWidth(), LiveFragment.this.previewContainer.getHeight());
                        }
                        widget.setDanceEffect(effectPath);
                        LiveFragment.this.isDanceEffectLoading.set(info.getSupportTransform());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", info.getName());
                    EventAgentWrapper.onEvent(LiveFragment.this.getActivity(), "Dancingeffect_liveroom", map);
                    SentryManager.reportEvent(SentryLevel.INFO, "Dancingeffect_liveroom", map);
                }
            }

            @Override
            public void onClear() {
                LiveFragment.this.isDanceEffectLoading.set(false);
                if (LiveFragment.this.danceEffectTipView != null) {
                    LiveFragment.this.danceEffectTipView.hideTip();
                }
                LiveCameraEffectWidget widget = LiveFragment.this.getCameraEffectWidget();
                if (widget != null) {
                    widget.setDanceEffect("");
                }
            }
        };
        diangeSaveListener = new DiangeSaveDialog.DiangeSaveListener() {
            @Override
            public void onSkip() {
                super.onSkip();
                Songs selected = this.songs;
                if (selected != null) {
                    LiveFragment.this.playKMusicSong(selected, false);
                    MusicLiveMenu menu = LiveFragment.this.musicLiveMenu;
                    if (menu != null) {
                        menu.selectTab("barrage");
                    }
                }
            }

            @Override
            public void onSave() {
                super.onSave();
                Songs selected = this.songs;
                if (selected != null) {
                    LiveFragment.this.removeKmusicId(selected);
                    LiveFragment.this.playKMusicSong(this.songs, true);
                    MusicLiveMenu menu = LiveFragment.this.musicLiveMenu;
                    if (menu != null) {
                        menu.selectTab("barrage");
                    }
                }
            }
        };
        reportAuchorListener = new DialogUserProfileManager.ReportAuchorListener() {
            @Override
            public void onReport(String uid) {
                new ReportUserminiCardDialog(LiveFragment.this.getActivity(), uid).show();
            }
        };
        lastRedPacketTime = 0L;
        redPacketSendCallBack = new RedPacketManager.RedPacketSendCallBack() {
            @Override
            public void onDismiss() {}
        };
        musicSelectedListener = new MusicSelectedListener() {
            @Override
            public void onSelected(Songs songs) {
                if (songs != null) {
                    Song song = songs.song;
                    if (song != null) {
                        String musicid = song.musicid;
                        if (musicid != null && !musicid.equals(LiveFragment.this.getCurrentMusicId())) {
                            LiveFragment.this.playKMusicSong(songs, false);
                        }
                    }
                }
            }
        };
        isMusicPlaying = false;
        isMusicEnabled = true;
        currentSongs = null;
        musicSetting = PreferenceManagerLite.getMusicSetting();
        musicIndex = 0;
        localMusicSelectedListener = new LocalMusicSelectedListener() {
            @Override
            public void onSelected(LocalMusicBean bean) {
                DialogFragment dialog = LiveFragment.this.localMusicFragment;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (bean != null && !TextUtils.equals(bean.id, getSelectedId())) {
                    LiveFragment.this.playLocalMusic(bean);
                }
            }

            @Override
            public String getSelectedId() {
                return LiveFragment.this.getCurrentMusicId();
            }
        };
        currentLocalMusic = null;
        chatDispatchListener = new OnDispatchListener<Queue<BaseChat>>() {
            @Override
            public int dispatchGifts(Queue<BaseChat> queue, int max) {
                int count = 0;
                while (queue != null && queue.size() > 0 && count < max) {
                    ChatGift gift = (ChatGift) queue.poll();
                    count++;
                    if (gift != null) {
                        int type = gift.getType();
                        if (type != 29) {
                            if (type == 199) {
                                if (System.currentTimeMillis() - LiveFragment.this.lastSpecialGiftTime < LiveFragment.gift199CooldownMs) {
                                    return count;
                                }
                                LiveFragment.this.lastSpecialGiftTime = System.currentTimeMillis();
                            }
                        } else {
                            if (LiveFragment.this.audienceCount > 10000
                                    && System.currentTimeMillis() - LiveFragment.this.lastGiftTime < LiveFragment.defaultDelayMs) {
                                return count;
                            }
                            LiveFragment.this.lastGiftTime = System.currentTimeMillis();
                        }
                        if (TextUtils.equals(LiveFragment.this.myUid, gift.mReceiver.getUid())) {
                            String createTime = gift.creatime;
                            long income = gift.getIncome();
                            long balance = gift.receiverBalance;
                            JobWorker.submit_IO(new JobWorker.Task<Long>() {
                                @Override
                                public Long doInBackground() {
                                    WalletManager.updateBalance(LiveFragment.this.myUid, balance);
                                    return NumberUtils.parseLong(TimeUtils.formatDate(createTime, "yyyyMMdd"), GiftConstant.DEFAULT_TIME);
                                }

                                @Override
                                public void onComplete(Long day) {
                                    if (day == null) {
                                        return;
                                    }
                                    LiveFragment.this.updateGiftDay(day, income);
                                }
                            });
                            LinkPkGetPkInfoBean pkScoreInfo = gift.getPKScoreInfo();
                            if (pkScoreInfo != null) {
                                LogManager.getInstance()
                                        .logMessage("pk_new", "LiveFragment>dispatchGift>pk_method:" + pkScoreInfo.getPkMethod());
                                if (pkScoreInfo.getContext() != null && pkScoreInfo.getContext().gift_info != null) {
                                    LogManager.getInstance()
                                            .logMessage("pk_new",
                                            "LiveFragment>dispatchGift>game_status:"
                                            + pkScoreInfo.getContext().gift_info.game_status);
                                }
                                LiveFragment.this.getLianmaiPkManager().onPkInfoReceived(pkScoreInfo, LiveFragment.this.lianmaiPkBgView, true);
                            }
                            LiveFragment fragment = LiveFragment.this;
                            if (!fragment.giftGroup.filterGift(gift, fragment.myUid)) {
                                if (GiftUtil.isNoticeGift(gift) && GiftUtil.canSendNotice(gift, LiveFragment.this)
                                        && LiveFragment.this.giftGroup.isFirstGift(gift)) {
                                    LiveFragment host = LiveFragment.this;
                                    host.sendGiftNoticeRequest(host.liveId, gift, host.giftGroup.getGiftCount());
                                }
                                LiveFragment.this.giftGroup.addGift(gift);
                                ReceiveGiftManager.getInstance().addReceived(LiveFragment.this.liveId, gift);
                            }
                            if (LiveFragment.this.buffGiftManager.isBuffGift(gift)) {
                                LiveFragment.this.buffGiftManager.showBuff(!LiveFragment.this.isScreenClear);
                                if (LiveFragment.this.guardManager != null) {
                                    LiveFragment.this.guardManager.refreshBuff();
                                }
                            }
                            continue;
                        }
                        LiveFragment.this.giftGroup.addGift(gift);
                        LinkPkGetPkInfoBean pkScoreInfo = gift.getPKScoreInfo();
                        if (pkScoreInfo != null) {
                            LiveFragment.this.getLianmaiPkManager().onPkInfoReceived(pkScoreInfo, LiveFragment.this.lianmaiPkBgView, true);
                        }
                    }
                }
                return count;
            }

            @Override
            public int dispatchHighPriority(Queue<BaseChat> queue, int max) {
                int count = 0;
                while (queue != null && queue.size() > 0 && count < max) {
                    BaseChat chat = queue.poll();
                    count++;
                    if (chat != null) {
                        int type = chat.type;
                        String lastTsId = "";
                        boolean showSubscript = true;
                        switch (type) {
                            case 3:
                                {
                                    if (LiveFragment.this.isClosed || !(chat instanceof ChatStatus)) {
                                        continue;
                                    }
                                    if (LiveFragment.this.lotterySettingManager != null) {
                                        LiveFragment.this.lotterySettingManager.dismiss();
                                    }
                                    EventBusManager.getInstance().getEventBus().post(new LotteryEvent(1));
                                    LogManagerLite.getInstance()
                                            .logMessage("dy_layout", "---multilink---dispatchHighPriority type:" + chat.type);
                                    ChatStatus status = (ChatStatus) chat;
                                    if (status.closeType == 0) {
                                        if (LiveFragment.this.liveControlListener != null) {
                                            PushLiveForbiddenBean bean = new PushLiveForbiddenBean();
                                            bean.parse(status.liveForbiddenExtBean);
                                            LiveFragment.this.liveControlListener.onLiveForbidden(status.closeType, bean);
                                        }
                                    } else if (LiveFragment.this.liveControlListener != null) {
                                        PushLiveForbiddenBean bean = new PushLiveForbiddenBean();
                                        bean.parse(status.liveForbiddenExtBean);
                                        LiveFragment.this.liveControlListener.onLiveForbidden(status.closeType, bean);
                                    }
                                    LiveFragment.this.close();
                                    if (LiveFragment.this.liveTipsView != null) {
                                        LiveFragment.this.liveTipsView.release();
                                    }
                                    continue;
                                }
                            case 14:
                                {
                                    LiveFragment fragment = LiveFragment.this;
                                    LiveRoomSubscript subscript = fragment.liveRoomSubscript;
                                    if (subscript != null) {
                                        subscript.refreshActivity(fragment.liveId, 1, 0);
                                    }
                                    continue;
                                }
                            case 31:
                                if (chat instanceof ChatGongmu) {
                                    ChatGongmu gongmu = (ChatGongmu) chat;
                                    if (LiveFragment.this.liveSimuView != null) {
                                        LiveFragment.this.liveSimuView.showGongmu(gongmu);
                                    }
                                }
                                continue;
                            case 51:
                                if (chat instanceof ChatStatus) {
                                    int statusid = ((ChatStatus) chat).statusid;
                                    if (statusid == 3) {
                                        ToastCustom custom = ToastCustom.create(LiveFragment.this.activity.getApplicationContext(),
                                                StringUtils.getString(cn.ruzuo.hj.R.string.live_status_warning), 3.0, true);
                                        if (custom != null) {
                                            custom.display();
                                        }
                                        continue;
                                    }
                                    if (statusid != 5 && statusid != 4) {
                                        continue;
                                    }
                                    ToastCustom custom = ToastCustom.create(LiveFragment.this.activity.getApplicationContext(),
                                            StringUtils.getString(cn.ruzuo.hj.R.string.live_status_stopped), 5.0, true);
                                    if (custom != null) {
                                        custom.display();
                                    }
                                }
                                continue;
                            case 66:
                                if (chat instanceof ChatSimiPay) {
                                    ChatSimiPay pay = (ChatSimiPay) chat;
                                    long day = NumberUtils.parseLong(TimeUtils.formatDate(pay.creatime, "yyyyMMdd"), GiftConstant.DEFAULT_TIME);
                                    LiveFragment.this.updateGiftDay(day, pay.receiver_income_p_seven_days);
                                }
                                continue;
                            case 68:
                                if (chat instanceof ChatGiftWorld) {
                                    ChatGiftWorld world = (ChatGiftWorld) chat;
                                    if (world != null && world.mAuthorBean != null && world.mReceiver != null
                                            && world.mGiftBean != null && LiveFragment.this.noticeProvider != null) {
                                        LiveFragment.this.noticeProvider.add(chat);
                                        LogManager.getInstance()
                                                .debug("world-gift,live receive msg, sender:" + world.mAuthorBean.getUid()
                                                + ", relateId:" + world.getRelateid() + ", giftName:"
                                                + world.mGiftBean.giftname);
                                    }
                                }
                                continue;
                            case 73:
                            case 80:
                                if (LiveFragment.this.noticeProvider != null) {
                                    LiveFragment.this.noticeProvider.add(chat);
                                    LogManager.getInstance()
                                            .debug("notice,live receive msg, type:" + chat.type + ", roomId:" + chat.roomId);
                                }
                                continue;
                            case 84:
                                if (LiveFragment.this.isHorizontal) {
                                    return count;
                                }
                                if (chat == null) {
                                    return count;
                                }
                                if (chat instanceof ChatShareVideo && LiveFragment.this.flyManager != null) {
                                    LiveFragment.this.flyManager.addShareVideo((ChatShareVideo) chat);
                                }
                                continue;
                            case 104:
                                if (LiveFragment.this.h5PluginManager != null) {
                                    try {
                                        LivingLog.info("devlog", "on dispatch TYPE_WEB_APP_PLUGIN_MSG. msg=" + chat.text);
                                        JSONObject object = new JSONObject(chat.text);
                                        LiveFragment.this.h5PluginManager.onPluginMessage(object);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                continue;
                            case 105:
                                if (H5PluginManager.isEnabled() && LiveFragment.this.h5PluginManager != null
                                        && chat instanceof ChatWebAppChange) {
                                    String loadUrl = ((ChatWebAppChange) chat).loadUrl;
                                    if (!TextUtils.isEmpty(loadUrl) && !LiveFragment.this.h5PluginManager.isLoadedUrl(loadUrl)) {
                                        H5PluginManager manager = LiveFragment.this.h5PluginManager;
                                        StringUtils.normalizeUrl(loadUrl);
                                        manager.loadUrl(loadUrl);
                                    }
                                }
                                continue;
                            case 110:
                                if (chat instanceof ChatGift) {
                                    ChatGift gift = (ChatGift) chat;
                                    if (TextUtils.equals(LiveFragment.this.myUid, gift.mReceiver.getUid())) {
                                        long day = NumberUtils.parseLong(TimeUtils.formatDate(gift.creatime, "yyyyMMdd"), GiftConstant.DEFAULT_TIME);
                                        LiveFragment.this.updateGiftDay(day, gift.getIncome());
                                        WalletManager.updateBalance(LiveFragment.this.myUid, gift.receiverBalance);
                                    }
                                }
                                continue;
                            case 119:
                                if (chat instanceof ChatLiveAnnouncement) {
                                    ChatLiveAnnouncement announcement = (ChatLiveAnnouncement) chat;
                                    if (announcement.liveAnnouncement.isForbidden()) {
                                        if (LiveFragment.this.announcementManager != null
                                                && LiveFragment.this.announcementManager.isCurrent(announcement.liveAnnouncement)) {
                                            LiveFragment.this.announcementManager.clear();
                                            ToastUtils.showToast(LiveFragment.this.activity, PreferenceManager.getAnnounceForbiddenTips());
                                        }
                                        return count;
                                    }
                                    if (LiveFragment.this.announcementManager != null) {
                                        LiveFragment.this.announcementManager.update(announcement.liveAnnouncement);
                                    }
                                    LiveAnnouncement liveAnnouncement = announcement.liveAnnouncement;
                                    if (liveAnnouncement.type == LiveAnnouncement.TYPE_UPDATE
                                            && !TextUtils.isEmpty(liveAnnouncement.notice)
                                            && LiveFragment.this.chatManager != null) {
                                        LiveFragment.this.chatManager.addChat(announcement);
                                    }
                                }
                                continue;
                            case 123:
                            case 131:
                                if (chat instanceof ChatActiveNotice
                                        && (((ChatActiveNotice) chat).pos == 1 || type == 123)
                                        && LiveFragment.this.noticeProvider != null) {
                                    LiveFragment.this.noticeProvider.add(chat);
                                    LogManager.getInstance()
                                            .debug("notice,live receive msg, type:" + chat.type + ", roomId:" + chat.roomId);
                                }
                                continue;
                            case 127:
                            case 270:
                                LiveFragment.this.liveRoomSubscript.handleActivityChat(chat);
                                continue;
                            case 134:
                                if (LiveFragment.this.noticeProvider != null) {
                                    LiveFragment.this.noticeProvider.add(chat);
                                    LogManager.getInstance()
                                            .debug("notice,live receive msg, type:" + chat.type + ", roomId:" + chat.roomId);
                                }
                                continue;
                            case 174:
                                if (chat instanceof ChatH5PKUpdate) {
                                    ChatH5PKUpdate update = (ChatH5PKUpdate) chat;
                                    LiveFragment.this.battleReportBoardManager.updateH5Pk(update);
                                }
                                continue;
                            case 195:
                                if (chat instanceof ChatAccessDay) {
                                    ChatAccessDay accessDay = (ChatAccessDay) chat;
                                    long day = NumberUtils.parseLong(TimeUtils.formatDate(accessDay.datetime, "yyyyMMdd"), GiftConstant.DEFAULT_TIME);
                                    LiveFragment.this.updateGiftDay(day, accessDay.income_p_seven_days);
                                }
                                continue;
                            case 209:
                                if (chat instanceof ChatPRoomInComeBean && (LiveFragment.this.pRoomIncome == null
                                        || ((BaseChat) LiveFragment.this.pRoomIncome).version == 0L
                                        || ((BaseChat) LiveFragment.this.pRoomIncome).version
                                        <= ((ChatPRoomInComeBean) chat).version)) {
                                    ChatPRoomInComeBean bean = (ChatPRoomInComeBean) chat;
                                    LiveFragment.this.pRoomIncome = bean;
                                }
                                continue;
                            case 220:
                                {
                                    boolean isTaskProgress = chat instanceof ChatFansGroupTaskProgress;
                                    continue;
                                }
                            case 250:
                                if (chat instanceof ChatKnightGroupBusBean) {
                                    ChatKnightGroupBusBean bean = (ChatKnightGroupBusBean) chat;
                                    if (bean.display) {
                                        LiveFragment.this.userListAdapter.setKnightGroup(true, bean);
                                        continue;
                                    }
                                    LiveFragment.this.userListAdapter.setKnightGroup(false, null);
                                }
                                continue;
                            case 265:
                                if (chat instanceof LiveCustomActivityBean) {
                                    LiveCustomActivityBean bean = (LiveCustomActivityBean) chat;
                                    if (bean != null) {
                                        Icon_list mScriptBean = bean.mScriptBean;
                                        if (mScriptBean != null && (mScriptBean.visitor_see == 1 || UserUtilsLite.isLogin())) {
                                            if (bean.mScriptBean.is_tangram) {
                                                LashouSubscriptTangramBean tangramBean = new LashouSubscriptTangramBean();
                                                Icon_list scriptIcon = bean.mScriptBean;
                                                tangramBean.mScriptBean = scriptIcon;
                                                tangramBean.activity_id = scriptIcon.activity_id;
                                                tangramBean.type = 1004;
                                                tangramBean.templateUrl = scriptIcon.templateUrl;
                                                tangramBean.iconData = scriptIcon.iconData;
                                                LashouSubscriptManager.getInstance().addSubscript(tangramBean.mScriptBean);
                                                LiveFragment.this.liveRoomSubscript.addTangramSubscript(tangramBean);
                                                LashouActivityBean activityBean = new LashouActivityBean();
                                                activityBean.mScriptBean = tangramBean;
                                                LiveFragment.this.liveRoomSubscript.handleActivityChat(activityBean);
                                                continue;
                                            }
                                            LashouSubscriptManager.getInstance().addSubscript(bean.mScriptBean);
                                            LiveFragment.this.liveRoomSubscript.addCustomActivity(bean);
                                        }
                                    }
                                }
                                continue;
                            case 266:
                                if (chat instanceof LiveCustomActivityTipBean) {
                                    LiveFragment.this.liveRoomSubscript.showActivityTip((LiveCustomActivityTipBean) chat);
                                }
                                continue;
                            case 267:
                                if (chat instanceof ChatBattleMessage) {
                                    ChatBattleMessage message = (ChatBattleMessage) chat;
                                    if (message.board != null) {
                                        LiveFragment.this.battleReportBoardManager.updateBoard(message.board);
                                    }
                                }
                                continue;
                            case 269:
                                if (chat instanceof LashouActivityBean) {
                                    LashouActivityBean bean = (LashouActivityBean) chat;
                                    if (bean != null) {
                                        LashouSubscriptDefaultBean mScriptBean = bean.mScriptBean;
                                        if (mScriptBean != null && mScriptBean instanceof LashouSubscriptTangramBean) {
                                            LashouSubscriptTangramBean tangramBean = (LashouSubscriptTangramBean) mScriptBean;
                                            if (tangramBean != null
                                                    && (tangramBean.mScriptBean.visitor_see == 1 || UserUtilsLite.isLogin())) {
                                                LashouSubscriptManager.getInstance().addSubscript(tangramBean.mScriptBean);
                                                LiveFragment.this.liveRoomSubscript.addTangramSubscript(tangramBean);
                                                LiveFragment.this.liveRoomSubscript.handleActivityChat(chat);
                                            }
                                        }
                                    }
                                }
                                continue;
                            case 275:
                                if (chat instanceof ChatRenqiRedPacket) {
                                    RenqiRedPacketInfo renqiRedPacketInfo = ((ChatRenqiRedPacket) chat).renqiRedPacketInfo;
                                    if (renqiRedPacketInfo != null) {
                                        int status = renqiRedPacketInfo.status;
                                        LogManager.getInstance()
                                                .logMessage("redpacket",
                                                "liveFragment---updateLiveRenqiRedPacket-" + renqiRedPacketInfo);
                                        if (status != 0) {
                                            if (status != 1) {
                                                if (status != 2) {
                                                    continue;
                                                }
                                                LiveFragment.this.stopRedPacketTimer();
                                                if (LiveFragment.this.packageManager != null) {
                                                    LiveFragment.this.packageManager.dismiss();
                                                }
                                                LiveFragment.this.liveRoomSubscript.updateRenqiRedPacket(renqiRedPacketInfo, true, true);
                                                LiveFragment fragment = LiveFragment.this;
                                                LiveRoomSubscript subscript = fragment.liveRoomSubscript;
                                                if (fragment.isPkRunning || LiveFragment.this.isLianmai || LiveFragment.this.isMultiLink
                                                        || LiveFragment.this.uiHideControl.isHidden()) {
                                                    showSubscript = false;
                                                }
                                                subscript.setRedPacketVisible(showSubscript);
                                                LiveFragment.this.renqiRedPacketInfo = renqiRedPacketInfo;
                                                continue;
                                            }
                                            LiveFragment.this.stopRedPacketTimer();
                                            if (LiveFragment.this.renqiRedPacketInfo != null) {
                                                lastTsId = LiveFragment.this.renqiRedPacketInfo.tsId;
                                            }
                                            boolean packageShowing = LiveFragment.this.packageManager != null ? LiveFragment.this.packageManager.isShowing() : false;
                                            if (!TextUtils.equals(renqiRedPacketInfo.tsId, lastTsId) && !packageShowing
                                                    && !LiveFragment.this.isLianmai && !LiveFragment.this.isMultiLink) {
                                                LiveFragment.this.openRedPacket(renqiRedPacketInfo);
                                                LiveFragment.this.weakHandler.sendEmptyMessageDelayed(256, 10000L);
                                            }
                                            if (LiveFragment.this.packageManager != null) {
                                                LiveFragment.this.packageManager.setQueueNum(renqiRedPacketInfo.queueNum);
                                            }
                                            LiveFragment.this.liveRoomSubscript.updateRenqiRedPacket(renqiRedPacketInfo, true, false);
                                            LiveFragment fragment = LiveFragment.this;
                                            LiveRoomSubscript subscript = fragment.liveRoomSubscript;
                                            if (fragment.isPkRunning || LiveFragment.this.isLianmai || LiveFragment.this.isMultiLink
                                                    || LiveFragment.this.uiHideControl.isHidden()) {
                                                showSubscript = false;
                                            }
                                            subscript.setRedPacketVisible(showSubscript);
                                            LiveFragment.this.renqiRedPacketInfo = renqiRedPacketInfo;
                                            continue;
                                        }
                                        LiveFragment.this.liveRoomSubscript.removeRenqiRedPacket();
                                        LiveFragment.this.renqiRedPacketInfo = null;
                                    }
                                }
                                continue;
                            case 282:
                                if (chat instanceof ChatUpdataRank) {
                                    ChatUpdataRank rank = (ChatUpdataRank) chat;
                                    long currentVersion = LiveFragment.this.rankVersion;
                                    long version = rank.version;
                                    if (currentVersion >= version) {
                                        continue;
                                    }
                                    LiveFragment.this.rankVersion = version;
                                    for (AuchorBean bean : LiveFragment.this.audiences) {
                                        if (bean == null || !TextUtils.equals(bean.uid, "" + rank.uid)) {
                                            continue;
                                        }
                                        bean.contribute_score = rank.contribute_score;
                                        bean.rank = rank.rank;
                                    }
                                    LiveFragment.this.sortAudienceList();
                                    LiveFragment fragment = LiveFragment.this;
                                    if (fragment.userListView != null) {
                                        UserListAdapter adapter = fragment.userListAdapter;
                                        if (adapter != null) {
                                            adapter.setUsers(fragment.audiences);
                                        }
                                    }
                                }
                                continue;
                            case 290:
                                if (chat instanceof ChatUpdateHeat) {
                                    ChatUpdateHeat heat = (ChatUpdateHeat) chat;
                                    if (LiveFragment.this.popularityAnimView != null) {
                                        LiveFragment.this.popularityAnimView.setHeat(heat.current_heat, heat.highest_heat);
                                    }
                                    if (LiveFragment.this.audienceManager != null) {
                                        LiveFragment.this.audienceManager.updateHeat(heat.current_heat, heat.highest_heat);
                                    }
                                }
                                continue;
                            case 291:
                                if (chat instanceof ChatRoomBottomNoticeBean) {
                                    ChatRoomBottomNoticeBean bean = (ChatRoomBottomNoticeBean) chat;
                                    if (!bean.author_show) {
                                        continue;
                                    }
                                    LiveFragment.this.showBottomNotice(bean);
                                }
                                continue;
                            case 308:
                                if (chat instanceof ChatProgramNotice) {
                                    ChatProgramNotice notice = (ChatProgramNotice) chat;
                                    int msgType = notice.msgType;
                                    if (msgType == 1) {
                                        LiveFragment.this.showProgramNoticeDialog(notice);
                                        continue;
                                    }
                                    if (msgType == 2) {
                                        ToastUtils.showToast(AppEnvLite.getContext(), chat.text);
                                    }
                                }
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                return count;
            }

            @Override
            public int dispatchJoinQuits(Queue<BaseChat> queue, int max) {
                if (queue != null && queue.size() > 0) {
                    LiveFragment fragment = LiveFragment.this;
                    if (fragment.userListView != null) {
                        UserListAdapter adapter = fragment.userListAdapter;
                        if (adapter != null) {
                            adapter.setUsers(fragment.audiences);
                        }
                    }
                    if (LiveFragment.this.popularityAnimView.getVisibility() == 4) {
                        LiveFragment host = LiveFragment.this;
                        if (!host.isScreenClear && !host.uiHideControl.isUserCountHidden()) {
                            LiveFragment.this.popularityAnimView.setVisibility(0);
                        }
                    }
                    if (LiveFragment.this.getLianmaiPkManager() != null) {
                        LiveFragment.this.getLianmaiPkManager().updateAudienceCount(LiveFragment.this.audienceCount);
                    }
                    while (queue != null && queue.size() > 0 && max > 0) {
                        IJoinQuit joinQuit = (IJoinQuit) queue.poll();
                        if (joinQuit != null) {
                            int type = joinQuit.getType();
                            if (type != 10) {
                                if (type != 1401) {
                                    continue;
                                }
                                UserListAdapter adapter = LiveFragment.this.userListAdapter;
                                if (adapter != null) {
                                    KnightGroupBusBean knightGroupBusBean = ((ChatAudiences) joinQuit).knightGroupBusBean;
                                    if (knightGroupBusBean != null && knightGroupBusBean.display) {
                                        adapter.setKnightGroup(true, knightGroupBusBean);
                                        continue;
                                    }
                                    adapter.setKnightGroup(false, null);
                                }
                                continue;
                            }
                            if (joinQuit.getAuchorBean() != null && LiveFragment.this.tuhaoEnterView != null) {
                                if (!joinQuit.getAuchorBean().isMountEnterEquipmentEnable() && (joinQuit.getAuchorBean()
                                        .getTuHaoMedal() <= 1 || joinQuit.getAuchorBean().isOfficial())) {
                                    if (joinQuit.getAuchorBean().isNewNoble) {
                                        joinQuit.getAuchorBean().newbiew = false;
                                        LiveFragment.this.tuhaoEnterView.showNoble(joinQuit.getAuchorBean(), false);
                                        continue;
                                    }
                                    if (joinQuit.getAuchorBean().newbiew) {
                                        LiveFragment.this.tuhaoEnterView.showNewbie(joinQuit.getAuchorBean(), false);
                                    }
                                    continue;
                                }
                                joinQuit.getAuchorBean().newbiew = false;
                                joinQuit.getAuchorBean().isNewNoble = false;
                                LiveFragment.this.tuhaoEnterView.showTuhao(joinQuit.getAuchorBean());
                                LogManager.getInstance()
                                        .debug("live-\u571f\u8c6a\u8fdb\u573a, medal:"
                                        + joinQuit.getAuchorBean().getTuHaoMedal() + ",offical:"
                                        + joinQuit.getAuchorBean().isOfficial());
                            }
                        }
                    }
                }
                return 0;
            }

            @Override
            public int dispatchChatTexts(Queue<BaseChat> queue, int max) {
                int count = 0;
                while (queue != null && queue.size() > 0 && count < max) {
                    BaseChatText text = (BaseChatText) queue.poll();
                    count++;
                    if (text != null) {
                        int type = text.type;
                        if (type != 9) {
                            if (type != 36) {
                                if (type == 159 && text instanceof ChatFansGroupMemberLevel) {
                                    ChatFansGroupMemberLevel level = (ChatFansGroupMemberLevel) text;
                                    if (LiveFragment.this.flyManager != null) {
                                        LiveFragment.this.flyManager.addFansLevel(level);
                                    }
                                }
                            } else {
                                AuchorBean mAuthorBean = text.mAuthorBean;
                                if (mAuthorBean != null) {
                                    if (type == 36) {
                                        if (mAuthorBean.level >= PreferenceManager.getFlyCommentLevel() && LiveFragment.this.flyManager != null) {
                                            LiveFragment.this.flyManager.addText(text);
                                        }
                                    } else if (LiveFragment.this.flyManager != null) {
                                        LiveFragment.this.flyManager.addText(text);
                                    }
                                }
                            }
                        } else if (text instanceof ChatMsg) {
                            ChatMsg msg = (ChatMsg) text;
                            if (LiveFragment.this.flyManager != null
                                    && (!LiveFragment.this.flyManager.isDuplicate(msg) || msg.setlabels || msg.business_push == 1)
                                    && (msg.giftLevel > 0 || msg.giftComment > 0)) {
                                LiveFragment.this.flyManager.addMessage(msg);
                            }
                            if (msg.songid > 0) {
                                boolean musicPlaying = LiveFragment.this.liveControlListener != null ? LiveFragment.this.liveControlListener.isMusicPlaying() : false;
                                if (!LiveFragment.this.isFeatureDisabled()) {
                                    if (LiveFragment.this.isPlayingMusic && musicPlaying || LiveFragment.this.isLianmaiStateActive()) {
                                        ToastUtils.showToast(BaseApplication.getContext(),
                                                StringUtils.getString(cn.ruzuo.hj.R.string.live_song_request_busy));
                                    } else {
                                        LiveFragment.this.pendingIds.add(msg.songid);
                                    }
                                }
                            }
                        }
                        if (LiveFragment.this.chatManager != null && text.type != 88) {
                            LiveFragment.this.chatManager.addChat(text);
                        }
                    }
                }
                return count;
            }

            @Override
            public void onDispatchEnd() {}
        };
        bottomNoticeCallback = new RoomBottomNoticeDialog.BottomNoticeCallback() {
            @Override
            @Nullable
            public String getLiveId() {
                return LiveFragment.this.liveId;
            }

            @Override
            @NotNull
            public String getUid() {
                return UserUtilsLite.getUserId();
            }

            @Override
            @Nullable
            public Activity getActivity() {
                return LiveFragment.this.getActivity();
            }
        };
        moreMenuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                        LiveFragment.this.isVoiceRoom ? "speechroom_moretool_interaction" : "liveroom_moretool_interaction");
                if (LiveFragment.this.isFeatureDisabled()) {
                    return;
                }
                if (LiveFragment.this.h5PluginManager.isBusy()) {
                    ToastUtils.showToastRes(AppEnvLite.getContext(), cn.ruzuo.hj.R.string.h5_plugin_busy);
                    return;
                }
                WebAppWatchLiveItemBean tag = (WebAppWatchLiveItemBean) view.getTag();
                if (tag != null) {
                    if (!LiveFragment.this.h5PluginManager.showIfLoaded(tag.url, false)) {
                        H5PluginManager manager = LiveFragment.this.h5PluginManager;
                        String url = tag.url;
                        StringUtils.normalizeUrl(url);
                        manager.loadUrl(url);
                    }
                    if (LiveFragment.this.liveMoreMenu != null) {
                        LiveFragment.this.liveMoreMenu.dismiss();
                    }
                }
            }
        };
        isPkRunning = false;
        liveStateListener = new LiveStateListener() {
            @Override
            public boolean isMultiLink() {
                return LiveFragment.this.isMultiLink;
            }

            @Override
            public boolean isHorizontal() {
                return LiveFragment.this.isHorizontal;
            }

            @Override
            public boolean isUiHidden() {
                return LiveFragment.this.uiHideControl != null && LiveFragment.this.uiHideControl.isHidden();
            }

            @Override
            public boolean isNotPushing() {
                return !LiveFragment.this.isPushStarted;
            }

            @Override
            public boolean isLinkingOrPk() {
                return LiveFragment.this.isLianmaiStateActive() || LiveFragment.this.isPkRunning;
            }

            @Override
            public boolean isLianmai() {
                return LiveFragment.this.isLianmai;
            }

            @Override
            public boolean isInPk() {
                return LiveFragment.this.isPkRunning;
            }

            @Override
            public boolean isGuest() {
                return false;
            }

            @Override
            public boolean isAudience() {
                return false;
            }

            @Override
            public GiftHalfBean getGiftHalfBean() {
                return null;
            }

            @Override
            public boolean isPlayback() {
                return false;
            }

            @Override
            public boolean isReplay() {
                return false;
            }

            @Override
            public boolean isFloatWindow() {
                return false;
            }

            @Override
            public boolean isAnchor() {
                return true;
            }

            @Override
            public boolean isWatching() {
                return false;
            }

            @Override
            public boolean isSecretRoom() {
                return false;
            }

            @Override
            public boolean isVoicePk() {
                return false;
            }
        };
        isLinkRequested = false;
        isGiftDayUpdated = false;
        isRankShown = false;
        pkId = "";
        isMultiLink = false;
        isAudienceHidden = false;
        bottomOffset = DisplayUtils.dpToPx(80.0F);
        uiHideControl = new LiveUIHideControl();
        isUiHidden = false;
        disableFeatures = new LiveDisableFeatures();
        h5Listener = new H5Listener() {
            @Override
            public void onPlayVideo(WebView view, String url, PlayVideoData data) {
                if (LiveFragment.this.h5PlayVideoManager != null) {
                    LiveFragment.this.h5PlayVideoManager.play(view, url, data);
                }
            }
        };
        isClosed = false;
        virtualLiveListener = new OnVirtualLiveListener() {
            @Override
            public void onWearsChanged(List<String> list) {
                if (LiveFragment.this.isVirtualLive && VirtualLiveRoleManager.getRoleId() == 0L && list != null) {
                    LogManager.getInstance().logMessage("virtuallive", "virtuallive wears = " + list.toString());
                    LiveFragment.this.liveViewModule.getVirtualModule().setWears(list);
                }
            }
        };
        liveChatDialogManager = new LiveChatDialogManager();
        fragmentTag = LiveFragment.class.getSimpleName();
    }

    /** Whether a sticker may be added now: the broadcast listener may refuse it (while linked). */
    private boolean canAddSticker() {
        return controlListener == null || controlListener.canAddPicture();
    }

    /** The id of the song the music menu plays, or null when none. */
    private String getCurrentMusicId() {
        return musicLiveMenu != null ? musicLiveMenu.getMusicId() : null;
    }

    /** Whether one of the overlay's panels is open (tools, beauty, notice dialog). */
    private boolean isDialogShowing() {
        return commonToolsDialog != null && commonToolsDialog.isShowing()
                || beautyDialog != null && beautyDialog.isShowing()
                || dialog != null && dialog.isShowing();
    }

    /** The overlay is hidden (the clear-screen state): no input then. */
    private boolean isInputDisabled() {
        return uiHideControl != null && uiHideControl.isHidden();
    }

    /** Drops the pending timeout (message 256) of the shown red packet. */
    private void stopRedPacketTimer() {
        weakHandler.removeMessages(256);
    }


    private boolean isDialogOpen;
    private Set<Integer> pendingIds = new HashSet<>();
    private boolean flag;
    private TextView liveIdView;
    private LinearLayout bottomInfoLayout;

    boolean flagQ = false;
    public boolean flagR = false;
    private boolean flagS = false;
    private String cachedTag = "";
    private boolean enabled = true;
    private AtomicBoolean atomicFlag = new AtomicBoolean();
    /**
     * Holds the last curr that updateGiftDay accepted for the day stored in GiftConstant.c.
     */
    long giftDay;
    private boolean stateFlag = false;

    /**
     * The manager is built once, so the isHorizontal passed here sticks even if the orientation
     * changes later. The listener and secretLiveBean are reapplied on every call.
     */
    private void showMessagePopup() {
        if (messagePopupManager == null) {
            messagePopupManager = new MessagePopupManager(getActivity(), 2, isHorizontal, isHorizontal);
        }
        messagePopupManager.setCurrentChatCallBack(this);
        messagePopupManager.setSecretLiveBean(secretLiveBean);
    }

    /**
     * Some steps run whatever visible is: the bottom view, buff, subscript, info row, H5 plugin,
     * blinker, tool entry and tips. The tuhao entry, fly manager, announcement and v2 sticker
     * change only when visible is false. bottomView.setExpanded(false) runs only when visible is true.
     */
    private void clearScreen(boolean visible,boolean isPlaying) {
        LivingLog.debug("LiveFragment", "clearScreen:fromLargeSubtitle:" + visible);
        updateBottomView(false);
        toggleScreenViews(visible,isPlaying);
        buffGiftManager.setVisible(false);
        if (liveRoomSubscript != null) {
            liveRoomSubscript.setSubscriptVisible(false);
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
                bottomView.setExpanded(false);
            }
        }
        if (bottomInfoLayout != null) {
            bottomInfoLayout.setVisibility(View.GONE);
        }

        updateH5PluginState(true);

        blinkerManager.hide();
        if (commonToolEnterView != null) {
            commonToolEnterView.setEnterVisible(false);
        }
        if (liveTipsView != null) {
            liveTipsView.hideTips();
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
                stickerViewV2.setEditMode(true);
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
            backgroundsDialog = PLiveChooseBackgroundsDialog.create(getActivity(),liveId,chooseBackgroundListener,pRoomBackground);
        }
        backgroundsDialog.show();
    }

    private void updateUserList(boolean isFull, String deltaEx) {
        if (userListAdapter != null) {
            userListAdapter.setDragon(isFull, deltaEx);
        }
    }
    private CustomBottomDialog diangeDialog;
    private DianGeDialogListener diangeDialogListener;

    /**
     * The request runs asynchronously, but the dialog is dismissed and the timer call made right
     * away. Both therefore happen even when the payment later fails, and the user only learns of
     * that from the failure toast. notice and dialog must be non-null.
     */
    private void payProgramOrder(final ChatProgramNotice notice, View view) {
        ProgramManager.getInstance().cancelProgram(notice.programOrderId, 1, liveId, notice.year, new JsonRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
                ToastUtils.showToast(getActivity(), notice.amount + "币已入账，请开始您的表演【" + notice.programName + "】");
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, JSONObject jsonResult) {
                ToastUtils.showToast(getActivity(), msg);
            }
        });
        dialog.dismiss();
        ProgramTimerManager.Companion.getInstance().stopTimer();
    }

    private void stopCommentSet(boolean isFromMessageIcon) {
        // commentSetHelper must be set before this is called.
        commentSetHelper.stop();
    }

    /**
     * Checks run in this order: null input, the p1() early return, a missing userInfo, the liveId
     * check, then the manager. A missing userInfo or manager returns without logging.
     */
    private void updateEmperorWorship(ChatEmperorWorship emperorWorship) {
        if (emperorWorship == null) return;
        if (UserUtils.hasEmperorEntrance()) {
            LogManager.getInstance().logMessage("emperorWorship", "updateEmperorWorship--hasEmperorEntrance");
            return;
        }
        AuchorBean bean = emperorWorship.userInfo;
        if (bean != null) {
            if (UserUtilsLite.needShowWorship(liveId)) {
                if (emperorWorshipManager != null) {
                    // Stats attached to the show request carry the emperor's uid and the live id.
                    HashMap<String, String> statMap = new HashMap<String, String>();
                    statMap.put("emperorUid", bean.getUid());
                    statMap.put("liveId", liveId);
                    EmperorWorshipData data = new EmperorWorshipData(emperorWorship.contentUser, bean, emperorWorship.showTime, statMap);
                    emperorWorshipManager.showWorship(data);
                    LogManager.getInstance().logMessage("emperorWorship", "updateEmperorWorship--start:" + data);
                }
            } else {
                LogManager.getInstance().logMessage("emperorWorship", "updateEmperorWorship--not need show:" + liveId);
            }
        }
    }

    /**
     * 检测用户
     */
    private void checkNewUserAction() {
        // Fetches only when no bean is cached and the new host action switch is on; firstlast is 1 for a new
        // comer, else 0. The reply arrives later. all_alert == 1 leaves the bean null, so the next
        // call fetches again.
        if (newUserActionBean == null && PreferenceManager.isNewLiveHostActiveSwitchOn()) {
            int firstlast = PreferenceManager.isNewComer() ? 1 : 0;
            NewHelper.getInstance().requestNewUserAction(UserUtilsLite.getUserId(), firstlast, "live_room", new NewUserActionListener() {
                @Override
                public void onAction(NewUserActionBean b, int all_alert) {
                    if (all_alert != 1) {
                        newUserActionBean = b;
                        showNewLiveActionDialog();
                    }
                }
            });
        } else {
            // Reached when a bean is already cached or the switch is off. In the second case the
            // dialog opens with whatever bean is held, which may be null.
            showNewLiveActionDialog();
        }
    }

    /**
     * Builds the dialog only when none exists, so a second call while it is open does nothing.
     * canShowPanels is read once here, and its negation goes to a().
     */
    private void showVirtualSelectDialog() {
        if (virtualSelectDialog == null) {
            virtualSelectDialog = new LiveVirtualSelectDialog(getActivity(), canShowPanels);
            virtualSelectDialog.setListener(new VirtualLiveSelectView.VirtualSelectListener() {
                @Override
                public void onRoleSelected(VirtualLiveSelectInfo virtualLiveInfo, int position) {
                    final LiveCmd cmd1 = new LiveCmd(3);
                    liveViewModule.getLiveCmd().postValue(cmd1);

                    LogManager.getInstance().logMessage("LiveFragment", "onRoleSelect virtualbg ");
                }

                @Override
                public void onShowDialog(boolean isShowDialog) {
                }

                @Override
                public void onModeSelected(VirtualLiveSelectInfo virtualLiveInfo, int position) {
                    // A null info sends nothing. Type 0 maps to "video", 1 to "audio" and 2 to
                    // "ar". Any other type sends the empty string.
                    if (virtualLiveInfo != null) {
                        int type = virtualLiveInfo.type;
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
                public void onClose() {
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
            virtualSelectDialog.setFrom("live");
            virtualSelectDialog.setOptions(true, true, !canShowPanels, false);
        }
    }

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
                danceEffectDialog.setCallback(danceEffectCallback);
            }
            danceEffectDialog.show();
        } else {
            if (danceEffectSidebar == null) {
                danceEffectSidebar = new LiveDanceEffectSidebar(activity);
                danceEffectSidebar.setCallback(danceEffectCallback);
            }
            danceEffectSidebar.show(DisplayUtils.getScreenHeight());
        }
    }

    private void dismissDanceEffect() {
        Utils.dismissDialog(danceEffectDialog);
        Utils.dismissPopupWindow(danceEffectSidebar);
    }

    /**
     * Only this one exact value counts as expired. Any other duration, including other negative
     * ones, leaves the timer and dialog alone. dialog must be non-null when it matches.
     */
    private void onProgramTimeout(long duration) {
        boolean isExpired = duration == -9223372036854775778L;
        if (isExpired) {
            ProgramTimerManager.Companion.getInstance().stopTimer();
            dialog.dismiss();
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
        LivingLog.debug("LiveFragment", ("PopBeautyDlg:isLandscape:" + isLandscape));
        if (!isLandscape) {
            if (beautyDialog == null) {
                beautyDialog = new Dialog(getActivity(), cn.ruzuo.hj.R.style.mc);
                beautyDialog.setCanceledOnTouchOutside(true);

                beautyView = new ChooseBeautyView(getActivity());
                beautyView.setHandler(weakHandler);
                beautyDialog.setContentView(beautyView);
                beautyView.setOnBeautyListener(new ChooseBeautyView.OnBeautyListener() {
                    @Override
                    public void onClose() {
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
                beautySidebar.setHandler(weakHandler);
            }
            beautySidebar.show(DisplayUtils.getScreenHeight());
        }

        if (!isLandscape) animateLayoutVisibility(false);
    }   //热度以及观众
    private ChooseBeautyView beautyView;

    private LiveChooseBeautySidebar beautySidebar;

    /**
     * The large subtitle is hidden first. Both dialogs are built once and reused.
     * diangeSaveListener must be non-null, because the response handler calls it directly.
     */
    private void requestDiangeSong(final AuchorBean anchor, int musicId) {
        onHideLargeSubtitle();
        if (diangeDialog == null) {
            diangeDialog = new CustomBottomDialog(getActivity());
            diangeDialogListener = new DianGeDialogListener();
            diangeDialog.setDismissListener(diangeDialogListener);
            diangeDialog.setConfirmText(StringUtils.getString(cn.ruzuo.hj.R.string.atz));
            diangeDialog.setCancelText(StringUtils.getString(cn.ruzuo.hj.R.string.auy));
        }
        if (diangeSaveDialog == null) {
            diangeSaveDialog = new DiangeSaveDialog(getActivity());
            diangeSaveDialog.setListener(diangeSaveListener);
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
                    // The save dialog is used only when musicLiveMenu exists and isMenuShowing() is true.
                    // Otherwise the request dialog is shown.
                    if (musicLiveMenu != null && musicLiveMenu.isMenuShowing()) {
                        diangeSaveDialog.setContent(StringUtils.getString(cn.ruzuo.hj.R.string.aqo, anchor.getVerifiedName(), songs.song.songname));
                        diangeSaveListener.setSongs(songs);
                        diangeSaveDialog.show();
                    } else {
                        diangeDialog.setContent(StringUtils.getString(cn.ruzuo.hj.R.string.as_, anchor.getVerifiedName(), songs.getFirstSingerName(), songs.song.songname));
                        diangeDialogListener.setSongs(songs);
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
        String api = HttpConstant.MUSIC.SONG_INFO;
        String url = HttpUtils.buildUrl(api, map);
        // 0 = GET
        ModelRequest<Songs> request = new ModelRequest<>(0, url, listener);
        HttpClient.addRequest(request);
    }

    /**
     * The timestamp is checked against GiftConstant.c, a static value every instance shares, not a
     * per-fragment field. A newer ts resets the stored day and takes curr even if curr is smaller.
     * An equal ts only lets giftDay grow. An older ts is ignored. Example: with cache 5 and
     * giftDay 100, (5, 90) is ignored, (5, 120) gives 120, and (6, 10) gives 10 and moves the
     * cache to 6.
     */
    private void updateGiftDay(long ts, long curr) {
        long cacheday = GiftConstant.cacheDay;
        if (ts > cacheday) {
            cacheday = ts;
            GiftConstant.cacheDay = cacheday;
            LogManager.getInstance().debug("gift day = today:" + ts + " - cacheday:" + cacheday);
            giftDay = curr;
            // hostFocusView must be non-null whenever an update is accepted.
            hostFocusView.setSubtitle(giftDay + "");
        } else if (ts == cacheday && curr >= giftDay) {
            giftDay = curr;
            hostFocusView.setSubtitle(giftDay + "");
        }
    }

    /**
     * This uses the same window setup as the beauty dialog, but has no dismiss listener and does
     * not hide the layout. The callbacks are set only when the dialog or sidebar is first built.
     */
    private void showFaceuDialog(boolean isLandscape) {
        LivingLog.debug("LiveFragment", ("PopFaceUDlg:isLandscape:" + isLandscape));
        if (!isLandscape) {
            if (dialog2 == null) {
                dialog2 = new Dialog(getActivity(), cn.ruzuo.hj.R.style.mc);
                dialog2.setCanceledOnTouchOutside(true);

                chooseFaceLayout = new ChooseFaceLayout(getActivity());
                chooseFaceLayout.setPlayGameCallBack(playGameCallBack);
                chooseFaceLayout.setHandler(weakHandler);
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
                faceuSidebar.setPlayGameCallBack(playGameCallBack);
                faceuSidebar.setHandler(weakHandler);
            }
            faceuSidebar.show(DisplayUtils.getScreenHeight());
        }
    }

    /**
     * The download finishes asynchronously, so useLegacySticker is read at completion, not when
     * the request is made. The failure callback onFailed shows nothing.
     */
    private void downloadAndSelectSticker(StickerItem item) {
        StickerDownloadManager.getInstance().download(item, new StickerDownloadManager.StickerDownloadListener() {
            @Override
            public void onDownloaded(StickerItem item) {
                LogManager.getInstance().logMessage("sticker_new", "showStickerNewDialog onStickSelect isStickerInStream:" + useLegacySticker);
                if (useLegacySticker) {
                    if (stickerView != null) {
                        stickerView.addSticker(liveId, item);
                    }

                    if (trashView != null) {
                        // The trash view is set up for the current orientation only when b() is
                        // false. Otherwise it is left as it is.
                        if (!trashView.isInitialized()) {

                            trashView.init(isHorizontal);
                            if (stickerView != null) {
                                stickerView.setTrashRect(trashView.getTrashRect());
                            }
                        }
                    }
                } else {
                    if (stickerViewV2 != null) {
                        stickerViewV2.addSticker(liveId, item);
                    }
                }
            }

            @Override
            public void onFailed(int what) {
            }
        });
    }

    /**
     * Does nothing while no fly manager exists; clearScreen relies on this.
     */
    private void setFlyManagerEnabled(boolean enabled) {
        if (flyManager != null) {
            flyManager.setEnabled(enabled);
        }
    }

    private ILiveFaceu faceuManager;
    private PLiveChooseBackgroundsDialog backgroundsDialog;
    private Dialog dialog2;
    /**
     * Being final, this must be assigned in every constructor.
     */
    private final ChooseDanceEffectCallback danceEffectCallback;
    Runnable anchorGuideTask;
    View overlayView;
    private PopupWindow guidePopup;
    private boolean isLinkButtonShown;

    //render view
    public ViewGroup rootContainer2;
    private boolean isLeftPanelEnabled;
    public boolean interactionEnabled = false;
    private Set<String> cachedKeys = new HashSet<>();

    private boolean isBusy = false;

    /**
     * These three start empty and are rewritten by showSharePopup(); cachedTitle ends up holding
     * the red packet id, not a title.
     */
    private String cachedTitle = "";
    private String cachedMessage = "";
    private boolean isDefaultVisible = true;
    public boolean isPkStarted;

    boolean isDestroyed;

    private boolean isActionReady;
    private long lastGift199Time;

    /** The camera as the overlay knows it: on until the activity's camera is found off (or its preview toggled off). */
    private boolean isCameraOn = true;
    private boolean pendingLinkButtonShown;
    private LinearLayout leftPanel;
    private boolean isTipsLocked;
    private boolean isBeautyOn;
    private boolean isSoundEffectOn;
    private boolean isMessagePaused;

    boolean isAudienceMuted;
    /**
     * Counts download attempts in downloadWithRetry. It is a field, so every call to that method
     * counts toward the same limit of 5.
     */
    int downloadRetryCount;
    boolean isRecordVideoEnabled;
    boolean isMultiCamEnabled;
    boolean isBeautyOn2;

    String authorShopUrl;

    /**
     * The runnable is also stored in anchorGuideTask so the handler can remove it later. Each run
     * posts one guide message, deletes it from preferences and re-posts itself. With 3 stored
     * entries and the 5 min start delay from startAnchorGuide, messages appear at 5, 10 and 15
     * min.
     */
    @NotNull
    private Runnable createAnchorGuideTask() {
        return anchorGuideTask = new Runnable() {

            @Override
            public void run() {
                // Returning here ends the chain, because a run re-posts itself only further down.
                if (isDestroyed) {
                    return;
                }
                String json = PreferenceManager.getNewAnchorLiveGuideMessage();
                TypeToken<Map<String, String[]>> token = new TypeToken<Map<String, String[]>>() {
                };
                // Each stored key maps to a string array. Only element 0 is used, as the guide
                // text.
                Map<String, String[]> map = (Map<String, String[]>) JSONUtils.parseType(json, token.getType());
                if (map.isEmpty()) {
                    return;
                }
                // Only one entry is taken per run. Its key is removed below, so the next run picks
                // up another one.
                String key = "";
                String[] value = new String[2];
                for (Map.Entry<String, String[]> entry : map.entrySet()) {
                    key = entry.getKey();
                    value = entry.getValue();
                    break;
                }
                ChatNewAnchorGuide guide = new ChatNewAnchorGuide();
                guide.text = value[0];
                guide.type = 196;
                EventBusManager.getInstance().getEventBus().post(guide);
                // Post the remaining guide messages one by one, every five minutes
                if (map.size() > 1) {
                    // The remaining map is saved before rescheduling. A restarted task then
                    // continues with the unsent messages instead of repeating the one just posted.
                    map.remove(key);
                    String newJson = JSONUtils.toJsonString(map);
                    PreferenceManager.setNewAnchorLiveGuideMessage(newJson);
                    weakHandler.postDelayed(this, 5 * 60 * 1000);
                } else {
                    // With a single entry left, the message just posted was the last. The stored
                    // guide is cleared and the task is not re-posted.
                    PreferenceManager.clearNewAnchorLiveGuide();
                    weakHandler.removeCallbacks(anchorGuideTask);
                }
            }
        };
    }

    /**
     * Shows the guide overlay around the fly view at most once. The preference flag is set before
     * the popup is built, so it counts as shown even if dismissed at once. It is skipped while the
     * large subtitle shows or in horizontal layout.
     */
    private void showGuideOverlay() {
        if (LiveFragment.this.isLargeSubtitleShowing()) {
            return;
        }

        if (isHorizontal) {
            return;
        }

        if (PreferenceManager.isLiveMusicFlyingShow()) {
            return;
        }

        PreferenceManager.setLiveMusicFlyingShow(true);

        View overlayView = getActivity().getLayoutInflater().inflate(cn.ruzuo.hj.R.layout.a2d, null);
        final View view = overlayView.findViewById(cn.ruzuo.hj.R.id.c2o);
        final View view_below = overlayView.findViewById(cn.ruzuo.hj.R.id.c2p);
        final View view_left = overlayView.findViewById(cn.ruzuo.hj.R.id.c2q);
        // Focusable and full screen. The background drawable is needed for outside touches to
        // dismiss a PopupWindow on older Android versions.
        guidePopup = new PopupWindow(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        guidePopup.setBackgroundDrawable(new BitmapDrawable());
        guidePopup.setOutsideTouchable(true);

        // These positions come from laid-out views. Before layout they read 0 and the margins
        // below come out wrong.
        final int flyBottom = flyView.getBottom();
        final int flyTop = flyView.getTop();
        final int rootHeight = rootContainer2.getHeight();

        RelativeLayout.LayoutParams params_view = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The bottom margin puts the view's bottom edge at flyView's top. Example: root 1920 px
        // high and fly top at 1500 gives a 420 px margin.
        params_view.setMargins(0, 0, 0, rootHeight - flyTop);
        view.setLayoutParams(params_view);

        RelativeLayout.LayoutParams params_view_below = (RelativeLayout.LayoutParams) view_below.getLayoutParams();
        params_view_below.setMargins(0, 0, 0, rootHeight - flyTop);
        view_below.setLayoutParams(params_view_below);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_left.getLayoutParams();
        // Fills the strip below flyView. Example: root 1920 and fly bottom 1700 gives a height of
        // 220 px.
        layoutParams.height = rootHeight - flyBottom;
        view_left.setLayoutParams(layoutParams);

        // A tap on any of the three areas closes the guide.
        final View.OnClickListener listener1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }

        };

        view.setOnClickListener(listener1);
        view_below.setOnClickListener(listener1);
        view_left.setOnClickListener(listener1);
        // With NO_GRAVITY at 0,0 the full-size popup covers rootContainer2 from its top-left
        // corner.
        guidePopup.showAtLocation(rootContainer2, Gravity.NO_GRAVITY, 0, 0);

        // Auto-close after 4 s, unless the large subtitle is showing.
        rootContainer2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 如果显示了大字报不自动消失
                if (LiveFragment.this.isLargeSubtitleShowing()) {
                    return;
                }
                guidePopup.dismiss();
            }
        }, 4 * 1000);
    }

    /**
     * 下载，失败时重试，最多 5 次
     */
    private void downloadWithRetry(String url, final int position, String id) {
        CommonDownloadInfo downloadInfo = new CommonDownloadInfo(url, id);
        downloadRetryCount++;
        MultiDownloadManager.getInstance().download(downloadInfo, new MultiDownloadManager.MultiDownloadListener() {
            @Override
            public void onLoadFailed(String uri) {
                if (downloadRetryCount < 5) {
                    // Each retry registers a new listener, called from the failure callback.
                    downloadWithRetry(url, position, id);
                }
            }

            @Override
            public void onAsyncLoadSuccess(String uri, File localFile) {
                onMagiclightSelected(position);
            }
        });
    }

    /**
     * The toast is built once and reused. Its button is ignored while musicLiveMenu is null.
     */
    private void showJumpPreToast() {
        if (jumpPreToast == null) {
            jumpPreToast = new JumpPreToast(getActivity(), new JumpPreToast.ToastBtnClickListener() {
                @Override
                public void onBtnClick() {
                    if (musicLiveMenu != null) {
                        musicLiveMenu.jumpToPre();
                    }
                }
            });
        }
        jumpPreToast.show(rootContainer);
    }

    /**
     * Clears and rebuilds the list, then sorts it. Duplicates are found with contains, so
     * AuchorBean equality decides what counts as the same entry.
     */
    private void updateAnchorList(List<AuchorBean> authorList) {
        audienceList.clear();
        for (AuchorBean b : authorList) {
            // 过滤游客和自己
            if (b.isYouke || TextUtils.equals(b.getUid(), myUid)) {
                continue;
            }
            if (!audienceList.contains(b)) {
                audienceList.add(b);
            }
        }
        sortAudienceList();
    }

    /**
     * 显示 shoulian tip，只显示一次.
     */
    private void showShoulianTip() {

        if (LiveFragment.this.isLargeSubtitleShowing()) {
            return;
        }

        if (!interactionEnabled) {
            return;
        }
        if (PreferenceManagerLite.getBooleanPref("shoulian_tip", false)) {
            return;
        }
        PreferenceManagerLite.putBooleanPref("shoulian_tip", true);
        if (overlayView == null) {
            overlayView = getActivity().getLayoutInflater().inflate(cn.ruzuo.hj.R.layout.ac9, null);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(overlayView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }

        // The dismissal runs 8 s after this call (3 s, then a further 5 s). Each step returns
        // early once the fragment is destroyed.
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed)
                    return;
                weakHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed)
                            return;
                        popupWindow.dismiss();
                    }
                }, 5 * 1000);
            }
        }, 3 * 1000);
    }

    /**
     * A null event is ignored, and so is an event that arrives when no worship manager exists.
     */
    private void onEmperorExit(ChatEmperorExit chat) {
        if (chat == null) {
            return;
        }
        if (emperorWorshipManager != null) {
            emperorWorshipManager.removeEmperor(chat.uid);
        }
    }

    /**
     * True means link mic is active. Bottom info, battle board, buff gift and guard pendant are
     * hidden, and the subscript switches to link mode. False restores them and closes guard
     * dialogs.
     */
    private void updateLianmaiPkState(boolean linkmicStatus) {

        if (linkmicStatus) {
            LianmaiPkUtil.hideView(bottomInfoLayout);
            // In audio mode, or while busy, the link button is left as it is.
            if (!isAudioMode && !isBusy && liveMoreMenu != null) {
                updateLinkButton(true);
            }

            battleReportBoardManager.setBoardEnabled(false);
            LianmaiPkUtil.hideView(battleReportBoardView);

            if (liveRoomSubscript != null) {
                // The subscript stays hidden while the room UI is hidden.
                liveRoomSubscript.setSubscriptVisible(!uiHideControl.isHidden());
                liveRoomSubscript.subscriptView.setLinkMode(true);
            }

            LianmaiPkUtil.hideBuffGift(buffGiftManager);

            guardPendantView.setShowFlag(false);
        } else {
            if (liveTipsView != null) {
                liveTipsView.hideTips();
            }

            LianmaiPkUtil.showView(bottomInfoLayout);
            if (liveMoreMenu != null) {
                // In horizontal layout the button is touched only when no PK is running, so an
                // ongoing PK keeps its link button state.
                if (isHorizontal) {
                    if (null == lianmaiPkManager || !lianmaiPkManager.isPkRunning()) {
                        updateLinkButton(false);
                    }
                } else {
                    updateLinkButton(false);
                }
            }

            if (liveRoomSubscript != null) {
                liveRoomSubscript.setSubscriptVisible(false);

                liveRoomSubscript.resetLayout();

            }

            LianmaiPkUtil.showBuffGift(buffGiftManager);

            LianmaiPkUtil.showView(battleReportBoardView);
            // The board is allowed again and refreshed right away.
            battleReportBoardManager.setBoardEnabled(true);
            battleReportBoardManager.refreshBoard();

            if (guardManager != null) {
                guardManager.dismissGuardDialogs();
            }


            guardPendantView.setShowFlag(true);
        }

        if (linkmicStatus) {
            boolean horizontal = isHorizontal;
        }

        // The left panel hides only when it is enabled and link mic is on. In every other case it
        // is shown.
        if (isLeftPanelEnabled && linkmicStatus) {
            LianmaiPkUtil.hideView(leftPanel);
        } else {
            LianmaiPkUtil.showView(leftPanel);
        }
    }

    /**
     * Shows the dialog at most once per fragment. It needs a bean and the ready flag. The flag is
     * set before showing, so a failed show is not retried. Exceptions are only printed.
     */
    private synchronized void showNewLiveActionDialog() {
        try {
            if (null != newUserActionBean && !hasShownActionDialog && isActionReady) {
                hasShownActionDialog = true;
                if (null == newLiveActionDialog) {
                    newLiveActionDialog = new NewLiveActionDialog(
                            getActivity(), newUserActionBean);
                    newLiveActionDialog.setLiveId(liveId);
                    newLiveActionDialog.setUid(myUid);
                    newLiveActionDialog.setCancelable(false);
                    newLiveActionDialog.setCanceledOnTouchOutside(false);
                }
                if (!newLiveActionDialog.isShowing()) {
                    newLiveActionDialog.showDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新更多菜单里的连麦按钮，菜单未创建时先记下状态.
     */
    private void updateLinkButton(boolean isShow) {
        isLinkButtonShown = isShow;
        if (liveMoreMenu == null) {
            pendingLinkButtonShown = isShow;
            return;
        }
        boolean nativeBtnEnabled = h5PluginManager != null && h5PluginManager.isSwitchOn("linkNativeBtn");
        if (isShow && nativeBtnEnabled) {
            if (!linkActive) {
                liveMoreMenu.setLinkButtonVisible(true);
            }
        } else {
            liveMoreMenu.setLinkButtonVisible(false);
        }
    }

    /** The activity's link-mic state (isLianmai): off once its link ended. */
    public void setLianmaiState(boolean lianmai) {
        isLianmai = lianmai;
    }

    /** The link's state changed: the link/PK views follow the activity's link-mic state. */
    public void refreshLinkState() {
        updateLianmaiPkState(controlListener != null && controlListener.isLianmaiActive());
    }

    private LiveCameraEffectWidget getCameraEffectWidget() {
        if (controlListener == null) {
            return null;
        }
        return controlListener.getCameraEffectWidget();
    }


    /**
     * An empty Bundle is still attached, so getArguments() is not null.
     */
    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 是否显示更多菜单项.
     * @param isShow
     */
    private void updateMoreMenu(boolean isShow) {

        if (null == liveMoreMenu) {
            isNoticeShown = isShow;
        } else {
            liveMoreMenu.setRedDotVisible(isShow);
        }
        bottomView.setMoreRedDotVisible(isShow);
    }

    /**
     * TreeMap keeps the keys sorted. When canShowPanels is false the result is an empty map, never
     * null.
     */
    private TreeMap<String, String> buildExtraParams() {
        TreeMap<String, String> extraParams = new TreeMap<String, String>();
        if (canShowPanels) {
            extraParams.put("ar_type", "stage");
        }
        return extraParams;
    }

    /**
     * 更新底部bar是否展示.
     */
    private void updateBottomView(boolean linkmicStatus) {
        if (null == bottomView) {
            return;
        }
        if (linkmicStatus) {
            if (UserUtils.isAllowLink() && !linkActive) {
                bottomView.setLinkButtonVisible(true);
            }
        } else {
            bottomView.setLinkButtonVisible(false);
        }
    }

    /**
     * Hides the link button and the red dots, then lets the listener clear its 3D gifts.
     */
    private void resetControls() {
        updateBottomView(false);
        updateMoreMenu(false);
        if (controlListener != null) {
            controlListener.clear3dGift();
        }
    }

    /**
     * The dialog is dropped on dismiss. Each opening therefore builds a fresh one matching the
     * current audio or video mode.
     */
    private void showCommonToolsDialog() {
        MusicLiveMenu musicToolDialog = musicLiveMenu;

        if (commonToolsDialog == null) {
            // 语音直播模式
            if (isAudioMode) {
                commonToolsDialog = new LiveCommonToolsDialogForAudioMode(getActivity(), this);
            }
            // 视频直播模式
            else {
                commonToolsDialog = new LiveCommonToolsDialog(getActivity(), this);
            }
        }

        // 弹窗消失事件监听
        commonToolsDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                commonToolsDialog = null;
            }
        });

        boolean canSupportFlash = false;
        boolean isShowMusic = true;
        boolean isShowInteraction = false;

        if (musicToolDialog != null) {
            // The music entry is offered unless the music menu is already showing. Without a menu
            // it defaults to shown.
            isShowMusic = !musicToolDialog.isMenuShowing();
        }

        if (controlListener != null) {
            canSupportFlash = controlListener.isSupportFlash();
        }

        // Interaction appears only if the listener allows control and interactionEnabled is set.
        // Flash and interaction default to off without a listener.
        if (controlListener != null && controlListener.canControl()) {
            isShowInteraction = interactionEnabled;
        }

        commonToolsDialog.initState(isCameraOn, canSupportFlash, audienceCount > 0, isShowMusic, isShowInteraction, isFullScreenLayout, isCommentSetEnabled(), isRecordVideoEnabled, isMultiCamEnabled, authorShopUrl, isBeautyOn2, isAudioMode, isVirtualLive);

        commonToolsDialog.setGiftBlocked(shouldBlockGift());
        commonToolsDialog.setTipsLocked(isTipsLocked);
        commonToolsDialog.setBeautyOn(isBeautyOn);
        commonToolsDialog.setSoundEffectOn(isSoundEffectOn);
        commonToolsDialog.setMessagePaused(isMessagePaused);
        commonToolsDialog.setDefaultVisible(isDefaultVisible, false);
        commonToolsDialog.setControlBlocked(isControlBlocked());

        // In stage mode face effects and stickers are disabled.
        if (canShowPanels) {
            commonToolsDialog.setFaceuEnabled(false);
            commonToolsDialog.setStickerEnabled(false);
        }

        commonToolsDialog.show();

        // Tips are hidden once the dialog is up.
        if (liveTipsView != null) {
            liveTipsView.hideTips();
        }
    }

    /**
     * A null, expired or status != 1 packet clears the field and hides the packet view.
     */
    private void updateRedPacket(WorldRedPacketItemBean item) {
        worldRedPacketItem = item;
        if (worldRedPacketItem == null || item.isExpire() || item.status != 1) {
            worldRedPacketItem = null;
            liveRoomSubscript.hideRedPacket();
            return;
        }
        liveRoomSubscript.showRedPacket();
        liveRoomSubscript.setSubscriptVisible(!uiHideControl.isHidden());
        // Integer division by 10000. Example: an amount of 25000 shows as 2.
        liveRoomSubscript.subscriptView.setTitle(StringUtils.getString(
                cn.ruzuo.hj.R.string.bvj, String.valueOf(item.amount / 10000L)));
        liveRoomSubscript.subscriptView.setTitle(StringUtils.getString(
                cn.ruzuo.hj.R.string.bvj, String.valueOf(item.amount / 10000L)));
        long ts = item.getOpenTimeOffset();
        // A positive offset shows a countdown. Otherwise the packet is open, and the code is shown
        // unless that ts_id was already grabbed.
        if (ts > 0) {
            liveRoomSubscript.subscriptView.setCountdownText(StringUtils.getString(
                    cn.ruzuo.hj.R.string.bvl, Long.toString(ts)));
        } else {
            liveRoomSubscript.subscriptView.setCountdownText(StringUtils.getString(
                    cn.ruzuo.hj.R.string.bvh));
            if (!WorldRedPackageManager.getInstance().isGrabbed(item.ts_id)) {
                showWorldRedCode(item.guid, item.ts_id);
            }
        }
    }

    private LianmaiPkManager getLianmaiPkManager() {
        return lianmaiPkManager;
    }

    private void onShareScreenCapture() {
        shareWithQRCode(false, "");
        EventAgentWrapper.onShareButtonClick(AppEnvLite.getContext(), "share_screen_capture_anchor");
    }

    /**
     * Preferences are read on a background thread. If no guide messages are stored,
     * saveEffectConfigToPrefs is called first. The first guide is posted 5 min later.
     */
    private void startAnchorGuide() {
        if (PreferenceManager.isShowNewAnchorLiveGuide()) {
            Thread thread = new ShadowThread(new Runnable() {

                @Override
                public void run() {
                    // 获取新手引导配置信息
                    if (TextUtils.isEmpty(PreferenceManager
                            .getNewAnchorLiveGuideMessage())) {
                        saveEffectConfigToPrefs();
                    }

                    weakHandler.postDelayed(createAnchorGuideTask(), 5 * 60 * 1000);
                }
            }, "\u200bcom.bralefen.live.LiveFragment");
            ShadowThread.setThreadName(thread, "\u200bcom.bralefen.live.LiveFragment");
            thread.start();
        }
    }

    /**
     * Only a successful response sets isRecordVideoEnabled. After a failure it keeps its previous
     * value, false by default. The flag is passed to the tools dialog.
     */
    private void requestRecordVideoSwitch() {
        ModelRequest modelRequest = new ModelRequest(
                HttpConstant.FEED.LIVE_FUNC_SWITCH,
                new ModelRequestListener<LiveFuncSwitchInfo>() {
                    @Override
                    public void onResponse(final LiveFuncSwitchInfo info) {
                        isRecordVideoEnabled = info.record_video;
                    }

                    @Override
                    public void onAsyncResponse(final LiveFuncSwitchInfo info) {

                    }

                    @Override
                    public void onFailure(final HttpError error, final int errno, final String msg, final LiveFuncSwitchInfo info) {

                    }
                });
        HttpClient.addRequest(modelRequest);
    }
    public boolean linkActive = false;
    public boolean canToggleViews;
    boolean sidebarOption = false;
    private boolean linkMode = false;

    private boolean isBeautyEnabled2;
    private boolean canShowLinkButton;
    boolean audienceBoardShown;

    boolean isPkEnabled;

    private View.OnClickListener moreMenuClickListener;

    private final AtomicBoolean isEffectApplied;

    /**
     * Local music is refused while linked or while controls are blocked, and that check runs
     * before the PK check, so the link toast wins when both apply.
     */
    private void showLocalMusicPicker() {
        boolean isAnchorMacroOn = false;
        LiveControlListener listener = this.controlListener;
        if (listener != null) {
            isAnchorMacroOn = listener.isLianmaiActive();
        }
        // Linking alone does not block: linkMode and an active lianmai from the listener must both
        // be true. With no controlListener only linkMode and the control block count.
        if ((!this.linkMode || !isAnchorMacroOn) && !isControlBlocked()) {
            if (!this.isPkRunning) {
                EventAgentWrapper.onEvent(getContext(),"anchor_music_up_click");
                localMusicFragment = LocalMusicFragment.showLocalMusic(getActivity(), localMusicSelectedListener);
            } else {
                ToastUtils.showToast(BaseApplication.getContext(), "PK中不支持本地音乐播放");
            }
        } else {
            ToastUtils.showToast(BaseApplication.getContext(), "连麦中不支持本地音乐播放");
        }
    }

    private void saveEffectConfigToPrefs() {
        // Every resource entry must contain at least two '|' separators, otherwise parts[2] throws
        // ArrayIndexOutOfBoundsException and nothing is saved.
        String[] effects = getResources().getStringArray(cn.ruzuo.hj.R.array.anchor_live_guide_messages);
        Map<String, String[]> configMap = new LinkedHashMap<>();
        // each entry reads "key|first|second"
        for (String effect : effects) {
            // The limit of 3 keeps any further '|' inside the last field, so "a|b|c|d" gives name
            // "a", config "b" and "c|d".
            String[] parts = effect.split("\\|", 3);
            String name = parts[0];
            String config = parts[1];
            String username = parts[2];
            // LinkedHashMap keeps resource order in the JSON. A repeated name overwrites the
            // earlier value but keeps the earlier position.
            configMap.put(name, new String[]{config, username});
        }
        PreferenceManager.setNewAnchorLiveGuideMessage(JSONUtils.toJsonString(configMap));
    }

    /**
     * The settings manager is built once and reused, so its state lasts across openings until
     * reset() is called when a lottery ends.
     */
    @Override
    public void showLotterySettings() {
        if (this.lotterySettingManager == null) {
            LotterySettingManager lotterySettingManager = new LotterySettingManager(getActivity());
            this.lotterySettingManager = lotterySettingManager;
        }
        lotterySettingManager.show(this.liveId);
    }

    /**
     * Polls the lottery result until the server reports it ended. A null response or a failed
     * request stops the polling for good.
     */
    private void pollLotteryResult() {
        LotteryNetManager.queryResult(UserUtilsLite.getUserId(), new ModelRequestListener<LotteryResultBean>() {
            @Override
            public void onAsyncResponse(LotteryResultBean lotteryResultBean) {
            }

            @Override
            public void onFailure(HttpError httpError, int errno, String msg, final LotteryResultBean lotteryResultBean) {
            }

            @Override
            public void onResponse(final LotteryResultBean lotteryResultBean) {
                if (lotteryResultBean != null) {
                    // An ended lottery shows the winners and resets the settings manager, and no
                    // further poll is scheduled.
                    if (lotteryResultBean.end) {
                        WinnersListDialog winnersListDialog = new WinnersListDialog(LiveFragment.this.getContext());
                        winnersListDialog.setData(lotteryResultBean);
                        winnersListDialog.show();
                        if (LiveFragment.this.lotterySettingManager != null) {
                            LiveFragment.this.lotterySettingManager.reset();
                            return;
                        }
                        return;
                    }
                    // A zero or negative remaining time becomes 1 second, so the next poll still
                    // waits at least 1000 ms instead of firing at once.
                    if (lotteryResultBean.left_time <= 0) {
                        lotteryResultBean.left_time = 1;
                    }
                    // poll again once the remaining time has passed
                    LiveFragment.this.hostFocusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveFragment.this.pollLotteryResult();
                        }
                    }, ((long) lotteryResultBean.left_time) * 1000);
                }
            }
        });
    }

    /**
     * Only type 1 means a PK is running. Any other value ends PK mode.
     */
    private void onH5SetPkType(int type) {
        LogManager.getInstance().logMessage("dy_layout", "live onH5SetPkType:" + type + ", liveid=" + liveId);
        isPkRunning = type == 1;
        // When PK starts, music is stopped and the large subtitle hidden before the PK state
        // reaches the rest of the UI and the H5 plugins.
        if (isPkRunning) {
            if (musicLiveMenu != null) {
                musicLiveMenu.stopMusic();
            }
            onHideLargeSubtitle();
        }
        updateLianmaiPkState(isPkRunning);
        if (h5PluginManager != null) {
            h5PluginManager.setPkMode(isPkRunning);
        }
    }

    private void openEffectPanel() {
        showFaceuDialog(isHorizontal);
    }

    private void dispatchEffectTouch(MotionEvent motionEvent) {
        // Touches reach the effect widget only while an effect is applied, the control listener is
        // not reported ready, and controls are not blocked.
        if (!this.isEffectApplied.get() || isControlListenerReady() || isControlBlocked()) {
            return;
        }
        LiveCameraEffectWidget effectWidget = getCameraEffectWidget();
        if (effectWidget != null) {
            // The widget gets its own history-free copy of the event, not the caller's instance.
            effectWidget.dispatchTouch(MotionEvent.obtainNoHistory(motionEvent));
        }
    }

    private void toggleBeautyMenu() {
        showBeautyDialog(isHorizontal);
        EventAgentWrapper.onEvent(getActivity(), "meiyan_click");
    }

    /**
     * Does nothing unless both the PK manager and its link PK anchor manager exist.
     */
    private void releaseLinkPkAuchor() {
        if (this.lianmaiPkManager == null) {
            return;
        }
        LinkPkAuchorManager linkPkManager = this.lianmaiPkManager.getLinkPkAuchorManager();
        if (linkPkManager == null) {
            return;
        }
        linkPkManager.release();
    }

    private void toggleMoreMenu(boolean isShow) {
        if (isShow) {
            if (bottomView != null) {
                bottomView.hideMoreTip();
            }
            showMoreMenu(isHorizontal);
            sendAnchorGuideChat("setting");
            // The tips popup is hidden and then dismissed so it does not stay over the opened
            // menu.
            if (popupTipsLive != null) {
                popupTipsLive.hide();
                popupTipsLive.dismiss();
            }

            if (isHorizontal) {
                EventAgentWrapper.onEvent(getActivity(), "horizontal_live_more");
            }
        } else if (liveMoreMenu != null) {
            liveMoreMenu.dismiss();
        }
    }

    private void showMoreMenu(boolean isHorizontal) {
        LivingLog.debug("LiveFragment", "showMoreMenu:isLandscape:" + isHorizontal);

        // The menu is built only on the first call. Its portrait or landscape form is fixed then,
        // and later calls reuse it whatever isHorizontal is.
        if (liveMoreMenu == null) {
            if (!isHorizontal) { // 竖屏直播
                liveMoreMenu = new LiveMoreMenu(getActivity(), this);
                // H5 plugin entries are added only in portrait and only when the plugin list is
                // non-empty.
                if (h5PluginManager != null && h5PluginManager.getMenuPlugins() != null && h5PluginManager.getMenuPlugins().size() > 0) {
                    liveMoreMenu.setPluginsVisible(!isHorizontal);
                    liveMoreMenu.setPlugins(h5PluginManager.getMenuPlugins(), moreMenuClickListener);
                }
            } else { // 横屏直播
                liveMoreMenu = new LiveMoreSidebar(getActivity(), this, sidebarOption);
            }
            liveMoreMenu.setLiveId(this.liveId);
            liveMoreMenu.setNoticeShown(this.isNoticeShown);
        }

        boolean showLinkBtn = this.canShowLinkButton;

        // When panels can be shown, the link button is forced off whatever canShowLinkButton says.
        if (canShowPanels) {
            showLinkBtn = false;
        }

        updateLinkButton(showLinkBtn);

        // bottomView must be set before this runs, since it is read here without a null check.
        liveMoreMenu.setBottomState(bottomView.getMoreState());
        // With no music menu the music counts as stopped.
        boolean isMusicStopped = true;
        if (musicLiveMenu != null) {
            isMusicStopped = !musicLiveMenu.isPlaying();
        }

        // The link state is passed only when the listener reports a link room. Otherwise the menu is
        // told no link is active.
        if (controlListener != null && controlListener.isLinkRoom()) {
            liveMoreMenu.updateItems(this.isCameraOn, this.isBeautyEnabled2, this.audienceCount > 0, isMusicStopped, this.linkActive, isFullScreenLayout, isCommentSetEnabled(), isPkEnabled, isMultiCamEnabled, authorShopUrl, isBeautyOn2, isAudioMode);
        } else {
            liveMoreMenu.updateItems(this.isCameraOn, this.isBeautyEnabled2, this.audienceCount > 0, isMusicStopped, false, isFullScreenLayout, isCommentSetEnabled(), isPkEnabled, isMultiCamEnabled, authorShopUrl, isBeautyOn2, isAudioMode);
        }
        boolean liveLock = this.secretLiveBean != null && this.secretLiveBean.isSecretLive();
        liveMoreMenu.setSecretLive(liveLock);
        liveMoreMenu.setControlBlocked(isControlBlocked());

        // In panel mode the audience, link setting and bullet items are always hidden.
        if (this.canShowPanels) {
            liveMoreMenu.setAudienceItemVisible(false);
            liveMoreMenu.setLinkSettingVisible(false);
            liveMoreMenu.setBulletItemVisible(false);
        }

        if (!isHorizontal) {
            // The PK entry is disabled while a PK is in progress. This is checked only in
            // portrait.
            if (lianmaiPkManager != null && lianmaiPkManager.getLinkPkAuchorManager() != null && lianmaiPkManager.getLinkPkAuchorManager().isPking()) {
                liveMoreMenu.setPkItemEnabled(false);
            } else {
                liveMoreMenu.setPkItemEnabled(true);
            }

            liveMoreMenu.show();
        } else {
            liveMoreMenu.show();
        }
        if (!isHorizontal) {
            animateLayoutVisibility(false);
            bottomView.setMoreSelected(false);

        }
        LiveMoreMenu.setNoNew();
    }

    private void handleRedPacketClick() {
        // Only a packet whose feedId matches the current uid reacts to a click.
        if (renqiRedPacketInfo == null || !isCurrentUid(renqiRedPacketInfo.feedId)) {
            return;
        }
        // Status 1 opens the packet, 2 or 20 opens the share flow, and any other status does
        // nothing.
        if (renqiRedPacketInfo.status == 1) {
            openRedPacket(renqiRedPacketInfo);
        } else if (renqiRedPacketInfo.status != 2 && renqiRedPacketInfo.status != 20) {
        } else {
            EventAgentWrapper.onClickEvent(getActivity(), "LiveFragment", "share_redpacket");
            final PackageManager packageManager = this.packageManager;
            RenqiRedPacketInfo packetInfo = renqiRedPacketInfo;
            String uid = UserUtilsLite.getUserId();
            String currentLiveId = this.liveId;
            // packageManager must be non-null here.
            packageManager.openShareRedPacket(packetInfo, uid, currentLiveId, new OpenShareRedPacketListener() {
                @Override
                public void onRedPacketGone(String tsId) {
                    // Callbacks are matched by tsId, so a reply for a packet that has since been
                    // replaced leaves the current one alone.
                    if (renqiRedPacketInfo != null && TextUtils.equals(tsId, renqiRedPacketInfo.tsId)) {
                        LiveRoomSubscript liveRoomSubscript = LiveFragment.this.liveRoomSubscript;
                        if (liveRoomSubscript != null) {
                            ActivitySubscriptView activitySubscriptView = liveRoomSubscript.subscriptView;
                            if (activitySubscriptView != null) {
                                activitySubscriptView.hideRedPacket();
                            }
                        }
                        renqiRedPacketInfo = null;
                    }
                }

                @Override
                public void onOpened(String tsId) {
                    if (renqiRedPacketInfo != null && TextUtils.equals(renqiRedPacketInfo.tsId, tsId)) {
                        // Status 20 sends later clicks on this packet to the share flow again.
                        renqiRedPacketInfo.status = 20;
                        LiveRoomSubscript liveRoomSubscript = LiveFragment.this.liveRoomSubscript;
                        if (liveRoomSubscript != null) {
                            ActivitySubscriptView activitySubscriptView = liveRoomSubscript.subscriptView;
                            if (activitySubscriptView != null) {
                                activitySubscriptView.updateRedPacketStatus(renqiRedPacketInfo.status);
                            }
                        }
                    }
                    LivingLog.trace("devlog", "redpacket---openSuccessful");
                }
            });
        }
    }

    /**
     * The flag only controls the toast, and nothing changes unless panels can be shown.
     * canToggleViews true selects the audience board and hides the animated layout, enter effect,
     * overlay and gift animations. False shows them again as bullet-comment mode.
     */
    private void switchBulletScreenMode(boolean withToast) {
        if (!this.canShowPanels) {
            return;
        }
        if (this.canToggleViews) {
            if (withToast) {
                ToastUtils.showToast(AppEnvLite.getContext(), "已切换为观众台");
            }
            this.animatedLayout.setVisibility(View.GONE);
        } else {
            if (withToast) {
                ToastUtils.showToast(AppEnvLite.getContext(), "已切换为弹幕");
            }
            this.animatedLayout.setVisibility(View.VISIBLE);
        }
        this.tuhaoEnterView.setEnterVisible(!this.canToggleViews);
        setOverlayVisible(!this.canToggleViews);
        this.giftGroup.setGiftAnimVisible(!this.canToggleViews);
        this.audienceBoardShown = this.canToggleViews;
    }

    /** Shows or hides the notices over the room (hot tips, rank changes, world gifts, red packets, announcements): faded, as each notice view shows and hides itself. */
    private void setOverlayVisible(boolean visible) {
        for (View view : new View[]{hotTipNoticeView, authorRankChangeView, worldGiftMessageView, redPackageMessageView, announcementView, activeNoticeView, exceedRankNoticeView}) {
            if (view != null) {
                view.setAlpha(visible ? 1f : 0f);
            }
        }
    }

    private boolean isFaceuVisible;
    private void showMusicEffectMenu(boolean landscape) {
        LivingLog.debug("LiveFragment", "showMusicEffectDialog:isLandscape:" + landscape);

        boolean isPlaying = false;
        if (this.musicLiveMenu != null) {
            isPlaying = this.musicLiveMenu.isPlaying();
        }

        // Portrait uses a dialog and landscape a sidebar. Each dismiss listener clears its field,
        // so the next call builds a fresh instance.
        if (!landscape) {
            if (musicEffectMenu == null) {
                musicEffectMenu = new MusicLiveEffectMenu(getActivity());
                musicEffectMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        musicEffectMenu = null;
                    }
                });
            }
            // The isShowing check stops a second show of a menu already on screen.
            if (!musicEffectMenu.isShowing()) {
                musicEffectMenu.show(isPlaying, linkActive);
            }
        } else {
            if (musicEffectSidebar == null) {
                musicEffectSidebar = new LiveMusicEffectSidebar(getActivity());
                musicEffectSidebar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        musicEffectSidebar = null;
                    }
                });
            }
            if (!musicEffectSidebar.isShowing()) {
                musicEffectSidebar.show(isPlaying, linkActive);
            }
        }
    }
    RelativeLayout animatedLayout;

    /**
     * Only keys present in the data change a feature. Absent keys keep their earlier state, and a
     * key whose value is not a boolean reads as false, which enables the feature.
     */
    private void applyDisableFeatures(JSONObject data) {
        if (data == null) {
            return;
        }
        LogManager.getInstance().logMessage("dy_layout", "live disableFeature liveid=" + liveId + ", clear=" + isBusy + ", record=" + isFaceuVisible + ", data=" + data);
        if (data.has("bigFont")) {
            disableFeatures.setBigFontDisabled(data.optBoolean("bigFont"));
            if (disableFeatures.isBigFontDisabled()) {
                onHideLargeSubtitle();
            }
        }

        if (data.has("clean")) {
            disableFeatures.setCleanDisabled(data.optBoolean("clean"));
            if (disableFeatures.isCleanDisabled()) {
                // Disabling clean resets the live state only while busy and with faceu not
                // visible.
                if (isBusy && !isFaceuVisible) {
                    resetLiveState2();
                }
            }
        }

        if (data.has("record")) {
            disableFeatures.setRecordDisabled(data.optBoolean("record"));
            // Disabling record also stops a recording already running.
            if (recorderGroup != null && disableFeatures.isRecordDisabled()) {
                recorderGroup.stopRecord();
            }
        }

        if (data.has("audioLiving")) {
            disableFeatures.setAudioLivingDisabled(data.optBoolean("audioLiving"));
        }
    }

    private void setTopContainerVisible(boolean visible) {
        if (visible) {
            topContainer.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the container gives its layout space back to the
            // views around it.
            topContainer.setVisibility(View.GONE);
        }
    }
    private Dialog dialog;

  private Dialog buguangDialog;

  private Dialog magiclightDialog;
    HorizontalUserListRecyclerView userListView;
    private ViewGroup bottomContainer2;
    private Dialog confirmDialog;

  private LiveChooseBuguangSidebar buguangSidebar;

  private LiveChooseMagiclightSidebar liveChooseMagiclightSidebar;

    private boolean isAudienceMode;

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
        LogManager.getInstance().logMessage("dy_layout", "live hideViews, liveid=" + liveId + ", data=" + data);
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
                bottomView.setShareEntryVisible(!uiHideControl.isShareBtnHidden());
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
                bottomView.setMessageEntryVisible(!uiHideControl.isPrivateMsgBtnHidden());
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
                guardPendantView.setHidden(uiHideControl.isGuardPendantHidden());
            }
            // Hiding also asks guardManager to hide the pendant. Un-hiding only clears the view
            // flag and asks the manager for nothing.
            if (uiHideControl.isGuardPendantHidden() && guardManager != null) {
                guardManager.handleVisibility(false);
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
      controlListener.startPk();
      return;
    }
    // The H5 menu needs a live id. Without one, a toast is shown and nothing opens.
    if (TextUtils.isEmpty(liveId)) {
      ToastUtils.showToast(AppEnvLite.getContext(), "当前网络环境不稳定 无法开启PK请稍后重试");
      return;
    }
    JumpUtils.H5Inner inner = JumpUtils.SubscriptH5Inner.create(H5UrlConstants.playMenuUrl);
    inner.setDialog(true);
    inner.setScreenWidth(DisplayUtils.getScreenWidth());
    inner.setRatio(0.4F);
    inner.setUserId(UserUtilsLite.getUserId());
    inner.setLiveId(liveId);
    inner.setShowTitleBar(false);
    inner.setTransparent(true);
    inner.setCloseOnTouchOutside(true);
    inner.setShowClose(true);
    inner.startFrom(getActivity());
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
                    boolean exists = FileUtilsLite.isFileExists(fileName);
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
                inner.start();
            }
        });
        View close = dialog.findViewById(R.id.dmx);
        close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelProgramClick(notice, v);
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
        LivingLog.debug("LiveFragment", "PopBeautyDlg:isLandscape:" + isSidebar);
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
            buguangSidebar.show(DisplayUtils.getScreenHeight());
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
        LivingLog.debug("LiveFragment", "PopFaceUDlg:isLandscape:" + isSidebar);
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
        } else if (!isBusy && !isControlBlocked()) {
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
        LivingLog.debug("LiveFragment", "PopBeautyDlg:isLandscape:" + isSidebar);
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
            liveChooseMagiclightSidebar.show(DisplayUtils.getScreenHeight());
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

    // 当前摄像头缩放级别
    private int counter;
    private boolean flagZ = false;

    private HashMap<String, Boolean> stateMap = new HashMap<>();

    public OnControlListener controlListener2;

    private boolean visibilityFlag = true;
    private LiveStickerPannel liveStickerPannel;
    private boolean isOverlayShown;
    private boolean flagO1;

    private boolean audienceLinkEnabled;

    private void showSharePopup(String from) {
        prepareSharePopup(from, false);
    }

    private void initTouchGesture() {
        // The fling threshold is 15% of the screen width, so a 1080 px wide screen needs more than
        // 162 px of horizontal travel.
        final int threshold = (int) (DisplayUtils.getScreenWidth() * 0.15f);
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // While busy, or while the UI hide control blocks gestures, flings never open the
                // tools panel.
                if(isBusy) {
                    return false;
                }
                if(uiHideControl.isGestureDisabled()) {
                    return false;
                }
                // 向左快速滑动足够距离时打开常用工具面板
                if(e1 != null && e2 != null) {
                    int xDistanceRoughly = (int) (e2.getX() - e1.getX());
                    // Four checks must all pass. The travel is measured with abs, so it can point
                    // either way. The fling must be more horizontal than vertical. Its velocity
                    // must point left or be zero. No camera effect may be applied. For example,
                    // travel of -200 px with velocityX -3000 and velocityY 500 opens the panel.
                    if (Math.abs(xDistanceRoughly) > threshold && Math.abs(velocityX) > Math.abs(velocityY) && velocityX <= 0f && !isEffectApplied.get()) {
                        showCommonToolsDialog();
                        return true;
                    }
                }
                return false;
            }
        });
        rootContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Effect touches are forwarded before any other check, so the effect still sees
                // every event even when the listener returns false below.
                if (isEffectApplied.get()) {
                    dispatchEffectTouch(motionEvent);
                }
                // Once the control listener is ready, the event is left unconsumed and nothing
                // reaches the gesture detector.
                if (isControlListenerReady()) {
                    return false;
                }

                int action = motionEvent.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // A second finger clears this flag, and only the next ACTION_DOWN sets it
                        // again. A gesture that drops back to one finger is not fed to the
                        // detector.
                        isOverlayShown = true;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        isOverlayShown = false;
                        break;
                }

                // 单点触控
                if (motionEvent.getPointerCount() == 1 && isOverlayShown) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
                // 双指触控时消费事件
                return motionEvent.getPointerCount() == 2;
            }
        });
    }

    /*从待处理集合中移除歌曲id*/
    private void removeKmusicId(Songs songs) {
        if (songs.song != null) {
            try {
                // An id that cannot be parsed becomes 0, so 0 is what gets removed from the set.
                // Exceptions are swallowed.
                int id = NumberUtils.parseInt(songs.song.musicid, 0);
                pendingIds.remove(id);
                pendingIds.size();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With true, the camera effect widget is disabled and cleared, and dance effects and their tip
     * are dismissed. Here controlListener must already be set. With false, the beauty and magic
     * light choices saved in preferences are applied again.
     */
    private void updateEffectState(boolean on) {
        if (on) {
            LiveCameraEffectWidget effect2Widget = controlListener.getCameraEffectWidget();
            if (effect2Widget != null) {
                effect2Widget.setEffectEnabled(false);
                effect2Widget.resetEffect();
            }
            dismissDanceEffect();
            if (danceEffectTipView != null) {
                danceEffectTipView.hideTip();
            }
        } else {
            onBeautyChanged(PreferenceManagerLite.isLastBuguangSwitch());
            onMagiclightSelected(PreferenceManagerLite.getMagicLightSelectIndex());
        }
    }

    /**
     * needDelay splits the restore. With true, only the bottom view is shown here. With false, the
     * tuhao entry, fly manager, announcement and sticker edit mode are handled instead.
     */
    private void showScreen(boolean needDelay) {
        LivingLog.debug("LiveFragment", "showScreen:fromLargeSubtitle:" + needDelay);
        toggleScreenViews(needDelay, false);
        buffGiftManager.setVisible(true);
        // The subscript and bottom info stay hidden during audience link or when the hide control
        // keeps them hidden.
        if(liveRoomSubscript != null && !audienceLinkEnabled && !uiHideControl.isSubscriptHidden() ) {
            liveRoomSubscript.setSubscriptVisible(true);
            liveRoomSubscript.subscriptView.setShowing(true);
        }
        if (!needDelay) {
            setTuhaoEnterEnabled(true);
        }

        if(!needDelay) {
            setFlyManagerEnabled(true);
        }
        if(!needDelay && !uiHideControl.isAnnouncementHidden()) {
            setAnnouncementVisible(true);
        }
        if (needDelay) {
            bottomView.setViewsVisible(true);
        }
        if(bottomInfoLayout != null && !audienceLinkEnabled && !uiHideControl.isBottomInfoHidden()) {
            bottomInfoLayout.setVisibility(View.VISIBLE);
        }

        // The popularity view is restored only from INVISIBLE. A GONE view stays gone.
        if (popularityAnimView.getVisibility() == View.INVISIBLE && !uiHideControl.isPopularityHidden()) {
            popularityAnimView.setVisibility(View.VISIBLE);
        }
        updateH5PluginState(false);

        if(!uiHideControl.isBattleReportHidden()) {
            blinkerManager.restore();
        }
        if (commonToolEnterView != null) {
            commonToolEnterView.setEnterVisible(true);
        }
        // The atmosphere layout is shown again only when isDialogOpen was set. The flag is cleared
        // so this happens once per set.
        if (atmosphereDragLayout != null && isDialogOpen) {
            isDialogOpen = false;
            atmosphereDragLayout.setVisibility(View.VISIBLE);
        }
        if (!needDelay && liveMoreMenu != null && liveMoreMenu.isShowing()) {
            updateBottomView(true);
        }
        if (!useLegacySticker && !needDelay && stickerViewV2 != null) {
            stickerViewV2.setEditMode(false);
        }
    }

    /**
     * An empty title falls back to the current user id. The report entry is always hidden, and the
     * quit-live entry follows the argument.
     */
    private void prepareSharePopup(String title, boolean isQuiteLiveEnable) {
        String popupTitle = UserUtilsLite.getUserId();
        if(!TextUtils.isEmpty(title)) {
            popupTitle = title;
        }
        showSharePopup(popupTitle,"",false,null);
        sharePopupMenu.setShowReport(false);
        sharePopupMenu.setCloseMode(isQuiteLiveEnable);
    }

    private void initGiftGroup() {
        giftGroup = new GiftGroup(true, rootContainer2, voteSurface, this);
        giftGroup.setBroadAnimAware(this.giftBroadAnimAware);
        giftGroup.setAnimCaptureCallback(this);
        giftGroup.setHost(true);
        giftGroup.setShowBroadcast(true);
        // The big gift listener is registered only if controlListener exists at this point.
        // Setting it later does not register it.
        if (controlListener != null) {
            giftGroup.setBigGiftWrapperListener(this);
        }
        giftGroup.setGiftBroadcastListener(new GiftBroadcastListener() {
            @Override
            public void getLocationOnScreen(int[] location) {
                if (rootContainer2 != null) {
                    rootContainer2.getLocationOnScreen(location);
                }
            }

            @Override
            public Rect getViewBounds(String id) {
                if (controlListener2 != null) {
                    return controlListener2.getViewBounds(id);
                }
                return null;
            }
        });
        this.isBeautyEnabled = PreferenceManagerLite.isLastBuguangSwitch();
        giftGroup.updateLayout(isHorizontal, false, isHorizontal, false);
        // setPortraitMode is called only in landscape. Portrait relies on updateLayout alone.
        if (isHorizontal) {
            giftGroup.setPortraitMode(!isHorizontal);
        }
        // The guard manager binds guardPendantView as it is now, so that view must be resolved
        // before this runs.
        guardManager = new GuardManager(getActivity(), guardPendantView);
        guardManager.setUserInfo(UserUtils.getCurrentAuchor());
        guardManager.setLiveId(liveId);
    }

    private void sendLiveMessage(String showMsg) {
        // While control is blocked, chat goes through the multi view message helper instead of the
        // live room's chat.
        if (isControlBlocked()) {
            multiViewModel.getMessageHelper().sendMessage(showMsg);
            return;
        }
        LiveUtils.sendChatMessage(showMsg, liveId);
    }

    private void initLiveContainer() {
        LiveContainerLayout container = liveContainerLayout = (LiveContainerLayout) rootContainer2.findViewById(cn.ruzuo.hj.R.id.cv9);
        if (isHorizontal) {
            container.setLandscape(true);
            // The layout is refreshed right after switching to landscape so the new orientation
            // takes effect.
            liveContainerLayout.refreshLayout();
        }
        liveContainerLayout.setTopOffset(0);
        liveContainerLayout.setBottomOffset(getResources().getDimensionPixelSize(cn.ruzuo.hj.R.dimen.t0));
        largeSubtitleManager = new LargeSubtitleManager(this);
        // Each zoom callback moves the camera by exactly one step, kept within 1..maxZoom. For
        // example, at zoom 3 with max 3, a rate of 1.2 does nothing, while a rate of 0.8 sets 2.
        liveContainerLayout.setZoomListener(new LiveContainerLayout.ZoomListener() {
            @Override
            public void onZoom(double rate) {
                LivingLog.debug("LiveFragment", "onZoom:rate:" + rate + "m_delegate:" + String.valueOf(controlListener));
                if (controlListener != null && !cameraPaused) {
                    boolean zoomSupported = controlListener.isZoomSupported();
                    boolean frontCamera = controlListener.isFrontCamera();
                    LivingLog.debug("LiveFragment", "isZoomSupported:" + zoomSupported + "isUseFrontCamera:" + frontCamera);
                    // 仅后置摄像头支持缩放
                    if (zoomSupported && !frontCamera) {
                        int zoom = controlListener.getZoom();
                        int maxZoom = controlListener.getMaxZoom();
                        LivingLog.debug("LiveFragment", "onZoom:maxZoom:" + maxZoom + "curZoom:" + zoom);
                        // A rate of exactly 1.0 counts as zooming out.
                        if (rate > 1.0) {
                            LivingLog.debug("LiveFragment", "onZoom:zoomSuccess:\u653e\u5927");
                            if (zoom >= maxZoom) {
                                return;
                            }
                            zoom++;
                        } else {
                            LivingLog.debug("LiveFragment", "onZoom:zoomSuccess:\u7f29\u5c0f");
                            if (zoom <= 1) {
                                return;
                            }
                            zoom--;
                        }
                        boolean success = controlListener.setZoom(zoom);
                        if (success) {
                            // counter records only levels the camera accepted. A failed setZoom
                            // leaves it unchanged.
                            counter = zoom;
                        }
                        LivingLog.debug("LiveFragment", "onZoom:zoomSuccess:" + success);
                    }
                }
            }
        });
    }

    private void toggleScreenShot() {
        // The menu item is disabled while the request is in flight. Both response and failure
        // enable it again.
        liveMoreMenu.setScreenShotEnabled(false);
        HttpRequest request = new ModelRequest<>(1, HttpConstant.FEED.SCREENSHOT_SWITCH, new ModelRequestListener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                try {
                    JSONObject data = new JSONObject(response.data);
                    // A server switch of 0 maps to true. The request below sends 1 while the state
                    // is true, asking for the other state. For example, with state true it sends
                    // 1, and a reply of 1 makes the state false.
                    isMusicPlaying = JsonUtil.getPropertyInt(data, "switch") == 0;

                    ToastUtils.showToast(getActivity(), isMusicPlaying ? StringUtils.getString(cn.ruzuo.hj.R.string.aqa) : StringUtils.getString(cn.ruzuo.hj.R.string.aws));
                    if (liveMoreMenu != null) {
                        EventAgentWrapper.onEvent(getActivity(), "anchor_screenshot_quit_key");
                        liveMoreMenu.setScreenShotState(isMusicPlaying);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when parsing throws, so the item never stays disabled after a
                // response.
                liveMoreMenu.setScreenShotEnabled(true);
            }

            @Override
            public void onAsyncResponse(BaseBean response) {

            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, BaseBean response) {
                ToastUtils.showToast(getContext(), msg);
                liveMoreMenu.setScreenShotEnabled(true);
            }
        });
        request.addPostParameter("liveid", liveId);
        // The value sent comes from the state before this request. The response then overwrites
        // that state.
        request.addPostParameter("switch", String.valueOf(isMusicPlaying ? 1 : 0));
        HttpClient.addRequest(request);
    }

    private void sendLocalTip() {
        ChatLocalTips tips = new ChatLocalTips();
        // A type 0 tip with blank text is added first, then the safe tip. When chatManager is
        // null, neither is added.
        tips.type = 0;
        String text = "  ";
        tips.text = text;
        if (chatManager != null) {
            chatManager.addLocalTip(tips);

            ChatLocalTips tips1 = ChatLocalTips.createSafeTip();
            chatManager.addLocalTip(tips1);
        }
    }

    /**
     * An empty live id does nothing. The monitor is shown only when the preference equals 1. Any
     * error is caught and printed.
     */
    private void showLiveMonitor(String liveId) {
        try {
            if (TextUtils.isEmpty(liveId))
                return;

            if (PreferenceManagerLite.getIntPref(PreferenceManager.liveMonitorSwitchKey, 0) == 1) {
                if (liveMonitorView != null && rootContainer2 != null) {
                    // The old monitor is removed before a new one is added, so repeated calls
                    // leave one monitor from this method.
                    rootContainer2.removeView(liveMonitorView);
                }
                if (getActivity() != null && rootContainer2 != null) {
                    liveMonitorView = new LiveMonitorView(getActivity());
                    liveMonitorView.setLiveId(liveId);
                    liveMonitorView.startMonitor();
                    rootContainer2.addView(liveMonitorView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStickerPannel() {
        try {
            // The panel is created once and then reused with the same listener and live id.
            if (liveStickerPannel == null) {
                liveStickerPannel = new LiveStickerPannel(stickerSelectListener, liveId);
            }
            FragmentManager fm = getFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            // A panel that is still added goes through its own transaction before show is called
            // again with the same tag.
            if (liveStickerPannel.isAdded()) {
                trans.remove(liveStickerPannel);
                trans.commit();
            }
            liveStickerPannel.setArguments(null);
            liveStickerPannel.show(fm, LiveStickerPannel.class.getName());
        } catch (Exception ex) {
            // Failures here are logged instead of thrown, so a failed show leaves the live screen
            // running.
            LogManager.getInstance2().logException("liveStickerPannel", ex);
        }
    }

    private void refreshStickerPannel() {
        // The panel is shown first, so refreshStickers acts on the panel that is now displayed.
        showStickerPannel();
        if (null != liveStickerPannel)
            liveStickerPannel.refreshStickers();
    }

    private void queryDisturbUnreadCount() {
        QChatKitAgent.asyncQueryDisturbUnReadCount(new QChatCallback<Integer>() {
            @Override
            public void onSuccess(final Integer count) {
                // The callback may arrive off the main thread, so the dot is updated on the main
                // thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bottomView == null) {
                            return;
                        }
                        // Any positive count shows the dot, and zero hides it.
                        if (count > 0) {
                            bottomView.setUnreadDotVisible(true);
                        } else {
                            bottomView.setUnreadDotVisible(false);
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                bottomView.setUnreadDotVisible(false);
            }
        });
    }

    /**
     * All seven views must exist in contentView, and noticeProvider must be set before this runs.
     * Neither is checked for null.
     */
    private void initNoticeViews(View contentView) {
        hotTipNoticeView = (HotTipNoticeView) contentView.findViewById(cn.ruzuo.hj.R.id.c6s);
        authorRankChangeView = (AuthorRankChangeView) contentView.findViewById(cn.ruzuo.hj.R.id.c6n);
        worldGiftMessageView = (WorldGiftMessageView) contentView.findViewById(cn.ruzuo.hj.R.id.c74);
        announcementView = (LiveAnnouncementView) contentView.findViewById(cn.ruzuo.hj.R.id.c6v);
        redPackageMessageView = (RedPackageMessageView) contentView.findViewById(cn.ruzuo.hj.R.id.c6y);
        activeNoticeView = (ActiveNoticeView) contentView.findViewById(cn.ruzuo.hj.R.id.da);
        exceedRankNoticeView = (ExceedRankNoticeView) contentView.findViewById(cn.ruzuo.hj.R.id.agh);
        authorRankChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless the current notice has a sender.
                if(authorRankChangeView.currentNotice != null && authorRankChangeView.currentNotice.sender != null){
                    showAudienceInfo(authorRankChangeView.currentNotice.sender);
                }
            }
        });
        worldGiftMessageView.setHorizontal(isHorizontal);
        redPackageMessageView.setHorizontal(isHorizontal);
        hotTipNoticeView.setHorizontal(isHorizontal);
        authorRankChangeView.setHorizontal(isHorizontal);
        announcementView.setHorizontal(isHorizontal);
        activeNoticeView.setHorizontal(isHorizontal);
        exceedRankNoticeView.setHorizontal(isHorizontal);
        // The consumer receives the notice views in this order.
        List list = new ArrayList<>();
        list.add(hotTipNoticeView);
        list.add(authorRankChangeView);
        list.add(worldGiftMessageView);
        list.add(redPackageMessageView);
        list.add(announcementView);
        list.add(activeNoticeView);
        list.add(exceedRankNoticeView);
        noticeConsumer = new AnimatorConsumer<>(list, noticeProvider);
        // The provider and the consumer refer to each other, and the announcement manager shares
        // the same provider.
        noticeProvider.setConsumer(noticeConsumer);
        announcementManager = new LiveAnnouncementManager(noticeProvider);
        announcementManager.setHostMode(true);
        announcementView.setAnnouncementManager(announcementManager);
    }

    /** The profile card of the user a notice names. */
    private void showAudienceInfo(AuchorBean bean) {
        showAuthorProfile(bean.uid, bean.display_uid, bean.getVerifiedName(), bean);
    }

    private boolean isEnabledByDefault = true;
    private Bitmap blurredCoverBitmap;
    boolean bulletModeSaved;
    private Timer timer2;
    private TimerTask countdownTask;
    public boolean isFirstLive;
    private ViewGroup contentView2;
    private ImageView closeIcon;

    /**
     * Holds the link-button state computed while liveMoreMenu is still null, so it can be applied
     * once the menu exists.
     */
    private boolean pendingLinkButtonVisible;
    private StickerListener stickerListener2;

    /**
     * Clears every hide flag in uiHideControl. A flag is cleared even when isBusy keeps its view
     * hidden, so those views stay hidden until something else shows them.
     */
    private void restoreUiVisibility() {
        if (uiHideControl.isHostFocusHidden()) {
            uiHideControl.setHostFocusHidden(false);
            hostFocusView.setVisibility(View.VISIBLE);
        }
        if (uiHideControl.isBattleReportHidden()) {
            uiHideControl.setBattleReportHidden(false);
            if (!isBusy && battleReportBoardManager != null) {
                battleReportBoardManager.setBoardHidden(false);
            }
        }
        if (uiHideControl.isUserListHidden()) {
            uiHideControl.setUserListHidden(false);
            if (!isBusy && userListView != null) {
                userListView.setVisibility(View.VISIBLE);
            }
        }
        if (uiHideControl.isPopularityHidden()) {
            uiHideControl.setPopularityHidden(false);
            if (!isBusy && popularityAnimView != null) {
                popularityAnimView.setVisibility(View.VISIBLE);
            }
        }
        // Room info and snapshot only have their flags cleared; no view is touched for them here.
        if (uiHideControl.isRoomInfoHidden()) {
            uiHideControl.setRoomInfoHidden(false);
        }
        if (uiHideControl.isSubscriptHidden()) {
            uiHideControl.setSubscriptHidden(false);
            if (!isBusy && liveRoomSubscript != null) {
                liveRoomSubscript.setSubscriptVisible(true);
                liveRoomSubscript.subscriptView.setShowing(true);
            }
        }
        if (uiHideControl.isGradualHidden()) {
            uiHideControl.setGradualHidden(false);
            if (!isBusy && gradualLayout != null) {
                gradualLayout.setVisibility(View.VISIBLE);
            }
        }
        if (uiHideControl.isBottomButtonsHidden()) {
            uiHideControl.setBottomButtonsHidden(false);
            updateBottomButtons(false);
        }
        if (uiHideControl.isLinkButtonHidden()) {
            uiHideControl.setLinkButtonHidden(false);
            updateLinkButton(!this.isBusy);
        }
        if (uiHideControl.isBottomBarHidden()) {
            uiHideControl.setBottomBarHidden(false);
            if (!isBusy && bottomView != null) {
                bottomView.setBottomBarVisible(true);
            }
        }
        if (uiHideControl.isSnapshotHidden()) {
            uiHideControl.setSnapshotHidden(false);
        }
        // Unlike the blocks above, the entry points below and the bottom container ignore isBusy
        // and are shown whenever their view exists.
        if (uiHideControl.isMessageEntryHidden()) {
            uiHideControl.setMessageEntryHidden(false);
            if (bottomView != null) {
                bottomView.setMessageEntryVisible(true);
            }
        }
        if (uiHideControl.isShareEntryHidden()) {
            uiHideControl.setShareEntryHidden(false);
            if (bottomView != null) {
                bottomView.setShareEntryVisible(true);
            }
        }
        if (uiHideControl.isGiftEntryHidden()) {
            uiHideControl.setGiftEntryHidden(false);
            if (bottomView != null) {
                bottomView.setGiftEntryVisible(true);
            }
        }
        if (uiHideControl.isMusicEntryHidden()) {
            uiHideControl.setMusicEntryHidden(false);
            if (bottomView != null) {
                bottomView.setMusicEntryVisible(true);
            }
        }
        // The camera entry stays hidden in landscape even after its flag is cleared.
        if (uiHideControl.isCameraEntryHidden()) {
            uiHideControl.setCameraEntryHidden(false);
            if (bottomView != null && !isHorizontal) {
                bottomView.setCameraEntryVisible(true, false);
            }
        }
        if (uiHideControl.isGiftGroupHidden()) {
            uiHideControl.setGiftGroupHidden(false);
            if (giftGroup != null && !isBusy) {
                giftGroup.setGiftVisible(true);
            }
        }
        if (uiHideControl.isBottomContainerHidden()) {
            uiHideControl.setBottomContainerHidden(false);
            if (bottomContainer2 != null) {
                bottomContainer2.setVisibility(View.VISIBLE);
            }
        }
        if (uiHideControl.isBottomInfoHidden()) {
            uiHideControl.setBottomInfoHidden(false);
            if (!isBusy && bottomInfoLayout != null) {
                bottomInfoLayout.setVisibility(View.VISIBLE);
            }
        }
        if (uiHideControl.isBuffGiftHidden()) {
            uiHideControl.setBuffGiftHidden(false);
            if (buffGiftManager != null) {
                buffGiftManager.setBuffHidden(false);
            }
        }
        if (uiHideControl.isGuardPendantHidden()) {
            uiHideControl.setGuardPendantHidden(false);
            if (guardPendantView != null) {
                guardPendantView.setHidden(false);
            }
        }

        if (uiHideControl.isCommonToolHidden()) {
            uiHideControl.setCommonToolHidden(false);
            if (commonToolEnterView != null) {
                commonToolEnterView.setEnterVisible(true);
            }
        }

        // Restoring the UI also marks PK as no longer running.
        this.isPkRunning = false;
    }

    private void updateBottomViewState() {
        bottomView.setBottomBarVisible(true);
        // The task dot is shown only for a positive award count stored for the current uid; zero
        // or less hides it.
        if (PreferenceManager.getTaskAwardCount(UserUtilsLite.getUserId()) > 0) {
            bottomView.setTaskDotVisible(true);
        } else {
            bottomView.setTaskDotVisible(false);
        }
    }

    /**
     * The menu is created once and reused. It is built even when controlListener is null, and in
     * that case nothing else is set.
     */
    private void showSharePopup(String title, String tag, boolean skipWorldRedPacket, WorldRedPacketItemBean worldRedPacketItemBean) {
        if (sharePopupMenu == null) {
            sharePopupMenu = new SharePopupMenu(getActivity());
            sharePopupMenu.setShareDismissListener(this);
            sharePopupMenu.setShareActionCallBack(this);
        }
        if (controlListener == null) {
            return;
        }
        // An empty title falls back to the listener's share title. The cover is normalized only
        // when non-empty, and the same value is passed as both cover fields below.
        if (TextUtils.isEmpty(title)) {
            title = controlListener.getExtraInfo();
        }
        String cover = controlListener.getShareCover();
        if (!TextUtils.isEmpty(cover)) {
            cover = StringUtils.normalizeUrl(cover);
        }
        sharePopupMenu.setShareMode(true, 0);
        sharePopupMenu.setLiveId(liveId);
        sharePopupMenu.setSecretLive(secretLiveBean != null && secretLiveBean.isSecretLive());
        sharePopupMenu.setShareInfo(isFirstLive, myUid, liveId, cover, null, title, true, UserUtilsLite.getNickname(), cover, CreateAuthorBeanHelper.createCurrentUser(false));
        sharePopupMenu.setShareSource(myUid, "live_play_anchor", "live");
        sharePopupMenu.setLandscape(isHorizontal);
        // The world red packet path is skipped when skipWorldRedPacket is set or neither a stored nor a passed
        // packet exists. In that case the renqi packet is shared if present; otherwise the red
        // packet id is cleared to "".
        if (skipWorldRedPacket || (worldRedPacketItem == null && worldRedPacketItemBean == null)) {
            if (renqiRedPacketInfo != null) {
                cachedTag = renqiRedPacketInfo.amount + StringUtils.getString(cn.ruzuo.hj.R.string.ax8);
                cachedMessage = StringUtils.getString(cn.ruzuo.hj.R.string.awm, String.valueOf(renqiRedPacketInfo.amount));
                sharePopupMenu.setRedPacketId(renqiRedPacketInfo.tsId);
                cachedTitle = renqiRedPacketInfo.tsId;
                sharePopupMenu.setRedPacketShare(cachedTag, cachedMessage);
            } else {
                sharePopupMenu.setRedPacketId("");
            }
            return;
        }
        // A non-empty tag argument overrides the default tag.
        cachedTag = StringUtils.getString(cn.ruzuo.hj.R.string.as1);
        if (!TextUtils.isEmpty(tag)) {
            cachedTag = tag;
        }

        cachedMessage = StringUtils.getString(cn.ruzuo.hj.R.string.awl);
        String redPacketId = "";
        // The stored worldRedPacketItem takes precedence over the argument; the id stays "" if
        // neither has one.
        if (worldRedPacketItem != null) {
            redPacketId = worldRedPacketItem.ts_id;
        } else if (worldRedPacketItemBean != null) {
            redPacketId = worldRedPacketItemBean.ts_id;
        }
        sharePopupMenu.setRedPacketId(redPacketId);
        cachedTitle = redPacketId;
        sharePopupMenu.setWorldRedPacketShare(cachedTag, cachedMessage, myUid, redPacketId);
    }

    private void hideControlLayer() {
        if (this.controlListener2 != null) {
            this.controlListener2.setLayerVisible(2, false);
        }
    }

    private void setTuhaoEnterEnabled(boolean flag) {
        if (tuhaoEnterView != null) {
            tuhaoEnterView.setEnterEnabled(flag);
        }
    }

    /**
     * With nInt == 0 the notice names the gift. Otherwise cost = nInt * 15 + 10: nInt 1 gives 25,
     * which is formatted directly. Values of 60 or more are divided by 60 with truncation: nInt 4
     * gives 70, which is formatted as 1.
     */
    private void sendGiftNoticeRequest(String roomId, ChatGift chatGift, int nInt) {
        String receiver = "";
        String content = "";
        if (chatGift != null) {
            AuchorBean homeBean = chatGift.mAuthorBean;
            String uid = homeBean != null ? homeBean.getUid() : "";
            if (nInt == 0) {
                String giftName = "";
                GiftBean giftInfo = chatGift.mGiftBean;
                if (giftInfo != null) {
                    giftName = giftInfo.giftname;
                }
                content = StringUtils.getString(cn.ruzuo.hj.R.string.asm, giftName);
            } else {
                String costText;
                int cost = (nInt * 15) + 10;
                if (cost < 60) {
                    costText = StringUtils.getString(cn.ruzuo.hj.R.string.c14, cost);
                } else {
                    costText = StringUtils.getString(cn.ruzuo.hj.R.string.b9u, cost / 60);
                }
                content = StringUtils.getString(cn.ruzuo.hj.R.string.a56, costText);
            }
            receiver = uid;
        }
        // The request is sent only when both the room id and the receiver uid are non-empty. A
        // null chatGift or a missing author therefore sends nothing.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(receiver)) {
            // Every outcome of the request, including failure, is ignored.
            ModelRequestListener<BaseBean> baseBeanModelRequestListener = new ModelRequestListener<BaseBean>() {
                @Override
                public void onAsyncResponse(BaseBean baseBean) {
                }

                @Override
                public void onFailure(HttpError httpError, int i, String s, BaseBean baseBean) {
                }

                @Override
                public void onResponse(BaseBean baseBean) {
                }
            };
            ModelRequest<BaseBean> request = new ModelRequest<BaseBean>(1, HttpConstant.WALLET.SEND_NOTICE, baseBeanModelRequestListener);
            request.addPostParameter("roomid", roomId);
            request.addPostParameter("content", content);
            request.addPostParameter("receiver", receiver);
            HttpClient.addRequest(request);
        }
    }

    /**
     * Pending tips are cancelled before the popup is dismissed.
     */
    private void dismissTips() {
        if (popupTipsLive != null) {
            popupTipsLive.cancelTips();
            popupTipsLive.dismiss();
        }
    }

    /**
     * Each reference is nulled after cancel, so repeated calls are no-ops and a new timer or task
     * can be created later.
     */
    private void cancelTimers() {
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private boolean isLargeSubtitleShowing() {
        if (largeSubtitleManager == null) {
            return false;
        }
        return largeSubtitleManager.isShowing();
    }

    /**
     * The drag layout is made visible even when animatedLayout is null. In that case its margins
     * are left unchanged.
     */
    private void updateMusicMenuPosition() {
        atmosphereDragLayout.setVisibility(View.VISIBLE);
        if (animatedLayout != null) {
            // Posted so that getHeight() runs after layout and returns the measured height rather
            // than 0.
            animatedLayout.post(new Runnable() {
                @Override
                public void run() {
                    int layoutHeight = animatedLayout.getHeight();
                    RelativeLayout.LayoutParams atmosphereParams = (RelativeLayout.LayoutParams)
                            atmosphereDragLayout.getLayoutParams();
                    // The layout sits 20dp above animatedLayout. At a density of 3 with a height
                    // of 300px, bottomMargin is 300 + 60 = 360px.
                    atmosphereParams.bottomMargin = layoutHeight + DisplayUtils.dpToPx(20.0F);
                    atmosphereParams.leftMargin = DisplayUtils.dpToPx(10.0F);
                    atmosphereDragLayout.setLayoutParams(atmosphereParams);
                }
            });
        }
    }

    /**
     * In landscape the camera entry is always hidden. While control is blocked, audioMode and clearingScreen are
     * ignored and only the hide flag decides whether the bottom buttons show.
     */
    private void updateBottomViewVisibility(boolean audioMode, boolean clearingScreen) {
        if (bottomView != null) {
            if (isHorizontal) {
                bottomView.setCameraEntryVisible(false, false);
            } else {
                bottomView.setCameraEntryVisible(true, false);
            }
            if (isControlBlocked()) {
                bottomView.setBottomButtonsVisible(!uiHideControl.isBottomButtonsHidden());
            } else {
                bottomView.setBottomButtonsVisible(!audioMode && !clearingScreen && !uiHideControl.isBottomButtonsHidden());
            }
        }

        // The link button needs all of the following: not clearingScreen, a charm link, link not disabled, no
        // hide flag, and portrait orientation.
        boolean isValid = !clearingScreen && UserUtils.isCharmLinked() && !isLinkDisabled() && !uiHideControl.isLinkButtonHidden() && !isHorizontal;
        // Before liveMoreMenu exists the result is only stored in pendingLinkButtonVisible.
        if (liveMoreMenu == null) {
            pendingLinkButtonVisible = isValid;
        } else {
            updateLinkButton(isValid);
        }
    }

    /** The host turned link-mic off (the "allowLink" setting the restore branch reads too). */
    private boolean isLinkDisabled() {
        return !UserUtils.isAllowLink();
    }

    /**
     * Because && binds tighter than ||, this reads as (music menu present and not idle) ||
     * disabled || unsupported hardware. disableFeatures must be non-null whenever the music menu
     * is absent or idle.
     */
    private boolean shouldDisableFeatures() {
        return musicLiveMenu != null && !musicLiveMenu.isIdle() || disableFeatures.isCleanDisabled()
                || !HardwareSupport.isSupported();
    }

    /**
     * The dialog is used without a null check after this, so showVirtualSelectDialog() is expected
     * to assign virtualSelectDialog.
     */
    private void showVirtualSelectDialog2() {
        if (this.virtualSelectDialog == null) {
            showVirtualSelectDialog();
        }
        // The current role is pushed into the dialog only during a virtual live.
        if (this.isVirtualLive) {
            this.virtualSelectDialog.setCurrentRole(VirtualLiveRoleManager.getRoleId());
        }
        this.virtualSelectDialog.show();
    }

    /**
     * hasLinkGuest is recorded before anything else, so it is set even when contentView2 is null
     * and nothing is captured.
     */
    private void captureScreenshot(boolean music, boolean openSuccess, String imagePath) {
        this.hasLinkGuest = openSuccess;
        // An exception anywhere ends the method silently and skips the restore steps that follow.
        try {
            if (this.contentView2 == null) {
                return;
            }
            // Blinking is stopped for the capture and restarted at the end only if the battle
            // report is not hidden.
            this.blinkerManager.stopBlink();
            Bitmap drawingCache;
            // In non-music mode the user list, bottom view and popularity view are hidden so they
            // are not captured. With openSuccess the image is loaded from the path in imagePath instead
            // of the drawing cache.
            if (!music) {
                if (this.userListView != null) {
                    this.userListView.setVisibility(View.INVISIBLE);
                }
                if (this.bottomView != null) {
                    this.bottomView.setVisibility(View.INVISIBLE);
                }
                if (this.popularityAnimView != null) {
                    this.popularityAnimView.setVisibility(View.INVISIBLE);
                }
                this.contentView2.setDrawingCacheEnabled(true);
                if (openSuccess) {
                    drawingCache = BitmapUtils.loadBitmap(imagePath);
                } else {
                    drawingCache = this.contentView2.getDrawingCache();
                }

            } else if (openSuccess) {
                drawingCache = BitmapUtils.loadBitmap(imagePath);
            } else {
                drawingCache = BitmapUtilsLite.captureView(this.contentView2);
            }
            if (drawingCache != null) {
                // scale so that the shorter side becomes 720 px
                int newWidth = 720;
                // With a link guest the bitmap is only rescaled. When the shorter side is already
                // 720 or less, it is copied at its own size.
                if (this.hasLinkGuest) {
                    Bitmap scaledBitmap;
                    int width = drawingCache.getWidth();
                    int height = drawingCache.getHeight();
                    // For 1080x1920 the width stays 720 and the height becomes 1920 * 720 / 1080 =
                    // 1280. For 1920x1080 the result is 1280x720. Square input takes the else
                    // branch and becomes 720x720.
                    if (Math.min(width, height) > 720) {
                        int newHeight;
                        if (width > height) {
                            newWidth = (int) (width * 720.0F / height);
                            newHeight = 720;
                        } else {
                            newHeight = (int) (height * 720.0F / width);
                        }
                        scaledBitmap = Bitmap.createScaledBitmap(drawingCache, newWidth, newHeight,
                                true);
                    } else {
                        scaledBitmap = Bitmap.createScaledBitmap(drawingCache, width, height,
                                true);
                    }
                    this.blurredCoverBitmap = scaledBitmap;
                } else {
                    Bitmap bitmap = null;
                    Bitmap bitmap2 = null;
                    // The texture frame and the web view cache are layered over the capture. A
                    // failure while fetching them is caught, and composing then proceeds with
                    // whichever layers are still null.
                    try {
                        TextureView textureView = this.renderTextureView;
                        if (textureView != null) {
                            bitmap2 = textureView.getBitmap();
                        } else {
                            bitmap2 = null;
                        }
                        if (this.h5PluginManager != null) {
                            WebView webView = this.h5PluginManager.webView;
                            if (webView != null) {
                                webView.setDrawingCacheEnabled(true);
                                bitmap = this.h5PluginManager.webView.getDrawingCache();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bitmap scaledBitmap2;
                    int width = drawingCache.getWidth();
                    int height = drawingCache.getHeight();
                    // Same 720 rule as above, but the layers are composed in the same step.
                    if (Math.min(width, height) > 720) {
                        int newHeight;
                        if (width > height) {
                            newWidth = (int) (width * 720.0F / height);
                            newHeight = 720;
                        } else {
                            newHeight = (int) (height * 720.0F / width);
                        }
                        scaledBitmap2 = BitmapShaderUtils.composeScaled(drawingCache, bitmap2, bitmap, newWidth, newHeight);
                    } else {
                        scaledBitmap2 = BitmapShaderUtils.compose(drawingCache, bitmap2, bitmap, width, height);
                    }
                    this.blurredCoverBitmap = scaledBitmap2;
                }
            }
            // Both drawing caches are switched off again after the capture.
            this.contentView2.setDrawingCacheEnabled(false);
            if (this.h5PluginManager != null && this.h5PluginManager.webView != null) {
                this.h5PluginManager.webView.setDrawingCacheEnabled(false);
            }
            // The user list and popularity view are reshown unless bullet mode was saved with
            // panels hidden and the audience not muted. Their own hide flags are still respected.
            if (!(this.bulletModeSaved && !this.canShowPanels && !this.isAudienceMuted)) {
                if (!(this.userListView == null || this.uiHideControl.isUserListHidden())) {
                    this.userListView.setVisibility(View.VISIBLE);
                }
                if (!(this.popularityAnimView == null || this.uiHideControl.isPopularityHidden())) {
                    this.popularityAnimView.setVisibility(View.VISIBLE);
                }
            }
            // The bottom view is reshown only in non-music mode, which is the only mode that hid
            // it, and not in bullet mode without panels.
            if (!(music || this.bottomView == null || (this.bulletModeSaved &&
                    !this.canShowPanels))) {
                this.bottomView.setVisibility(View.VISIBLE);
            }
            if (!this.uiHideControl.isBattleReportHidden()) {
                this.blinkerManager.startBlink();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when the listener exists and reports recording.
     */
    private boolean isControlListenerReady() {
        return this.controlListener2 != null && this.controlListener2.isPlaying();
    }

    /**
     * Does nothing without packageManager. On success any queued message 256 is removed so it does
     * not fire afterwards; a failure is ignored.
     */
    private void openRedPacket(RenqiRedPacketInfo share) {
        if (packageManager != null) {
            packageManager.openShareRedPacket(share, new OpenShareRedPacketListener() {
                @Override
                public void onOpened(String spreadId) {
                    weakHandler.removeMessages(256);
                }

                @Override
                public void onOpenFailed(String tsId) {
                }
            });
        }
    }

    /**
     * Returns true only when the caller's title was applied. A null dialog returns false
     * untouched, and a null fragment counts as lottery not open.
     */
    public static boolean updateCustomDialog(LiveFragment liveFragment,
                                             CustomDialogNew customDialogNew, String title) {
        boolean updated = false;
        if (customDialogNew == null) {
            return false;
        }
        // While the lottery is open, fixed title and content strings replace the title argument, and the method
        // returns false.
        if (liveFragment != null && liveFragment.isLotteryOpen()) {
            customDialogNew.setTitleText(StringUtils.getString(cn.ruzuo.hj.R.string.bpt));
            customDialogNew.setContent(StringUtils.getString(cn.ruzuo.hj.R.string.asl));

        } else {
            customDialogNew.setTitleText(title);
            customDialogNew.setContent("");
            updated = true;
        }
        customDialogNew.refresh();
        return updated;
    }

    public static boolean isFragmentActive() {
        return isActive;
    }
    private Animation enterAnimation;
    private Animation exitAnimation;
    private int toolBadgeCount;
    private String imageUrl;
    private LiveAudienceManager liveAudienceManager;
    private Set<Integer> idSet = new HashSet<>();
    String tipText;
    /**
     * Kept in descending order by insertTopFive.
     */
    private List<Long> longIdList = new ArrayList<>();
    private ImageView imageView;
    private AtomicBoolean busyFlag = new AtomicBoolean();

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
            controlListener2.playSong(songs);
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
                                    if (LiveFragment.this.liveRoomSubscript.subscriptView != null) {
                                        LiveFragment.this.liveRoomSubscript.subscriptView.setLeftTime(LiveFragment.this.renqiRedPacketInfo.leftTime);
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

    private void showPrivateContent(Beans.SipingText beans$SipingText) {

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
        liveViewModule.getLiveCmd().postValue(paramLCMD);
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
        onToolsStateChanged(false, false);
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
        if (this.controlListener == null || !this.controlListener.isCameraOn()) {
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
        if (PreferenceManager.isShowNewAnchorLiveGuide()) {
            // Each guide is sent once per uid. The entry is removed and the map is written back to
            // preferences after posting.
            Map<String, String[]> descAndLinks = (Map) JSONUtils.parseType(PreferenceManager.getNewAnchorLiveGuideMessage(), new TypeToken<Map<String, String[]>>() {
            }.getType());
            if (!descAndLinks.isEmpty()) {
                if (descAndLinks.containsKey(uid)) {
                    // Index 1 of the stored array is used as the chat text, so each array needs at
                    // least two elements.
                    String content = descAndLinks.get(uid)[1];
                    ChatNewAnchorGuide guide = new ChatNewAnchorGuide();
                    guide.text = content;
                    guide.type = 196;
                    EventBusManager.getInstance().getEventBus().post(guide);
                    descAndLinks.remove(uid);
                    PreferenceManager.setNewAnchorLiveGuideMessage(JSONUtils.toJsonString(descAndLinks));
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
            this.audioCoverManager.setAudioMode(isAudioMode2, isBackAll, sourceStr, imgAllUrl, UserUtils.getCurrentAuchor());
            // The cover is shown only when entering audio mode. This method never hides it.
            if (isAudioMode2) {
                this.audioCoverManager.show();
            }
            AudioLiveStateGetter.getInstance().setAudioLive(isAudioMode2);
            updateBottomViewVisibility(isAudioMode2, false);
            // notifyAnchor gates only the listener callback. The cover, the global audio flag and
            // the bottom view are updated either way.
            if (notifyAnchor && this.controlListener2 != null) {
                this.controlListener2.sendSei(isAudioMode2, sourceStr, imgAllUrl);
            }
        } catch (Exception e) {
            LivingLog.error("LiveFragment", e.getLocalizedMessage());
        }
    }
    RelativeLayout coverLayout;
    RelativeLayout gradualContainer;
    private ViewGroup messageContainer;
    private ViewGroup messageLayout;
    KMusicDialogFragment kMusicDialog;
    Button button1;
    Button button2;
    Button button3;
    private LivingRoomRequestManager roomRequestManager = null;
    private boolean hasStarted = false;
    private boolean isClear = false;
    private String lastComment = "";
    public boolean isPkMode;
    private TextView tipsTextView;
    private AtomicBoolean secondBusyFlag = new AtomicBoolean();
    boolean screenCleared;
    boolean lastKeepInfo;
    private boolean inLianmaiPk;
    private boolean button3Enabled;

    /**
     * Toggles between the full live layout and a cleared screen. screenCleared holds the state
     * before the call: true takes the restore branch, false takes the hide branch. The flag is
     * flipped only at the end. keepInfo keeps the host info, the user list and the gift area on
     * screen while clearing. full also drops queued gifts and hides the pk views.
     */
    private void toggleScreenViews(boolean keepInfo, boolean full) {
        // Recorded on every call, in either direction, so the last requested keepInfo stays
        // available after the toggle.
        lastKeepInfo = keepInfo;
        if (screenCleared) {
            // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps each view's
            // space, so the layout does not shift while the screen is cleared.
            voteSurface.setVisibility(0);
            if (MusicManager.isMusicOn && !musicLiveMenu.isForceHidden()) {
                musicLiveMenu.setVisibility(0);
            }
            if (!uiHideControl.isGradualHidden()) {
                gradualLayout.setVisibility(0);
            }
            if (this.giftGroup != null && !uiHideControl.isGiftGroupHidden()) {
                this.giftGroup.setGiftAreaVisible(true, true);
            }
            // The link button comes back only outside clear mode. enterClearMode sets isClear, and
            // a restore from there must leave the link button hidden.
            if (!isClear && UserUtils.isAllowLink() && !uiHideControl.isLinkButtonHidden()) {
                updateLinkButton(true);
            }
            if (!uiHideControl.isFocusHidden()) {
                hostFocusView.setVisibility(0);
            }
            if (!uiHideControl.isUserListHidden()) {
                userListView.setVisibility(0);
            }
            ViewGroup group = bottomView;
            if (group != null) {
                group.setVisibility(0);
            }
            // These buttons stand in for the hidden controls while the screen is cleared, so
            // restoring hides them again.
            button1.setVisibility(4);
            button2.setVisibility(4);
            this.button3.setVisibility(4);
            // The gift state is restored only when the hide control is hiding gifts. The hide
            // branch changes it only when keepInfo is false and full is true.
            if (uiHideControl.isGiftGroupHidden()) {
                updateGiftState(true);
            }
            GuardPendantView view = guardPendantView;
            if (view != null) {
                view.setShowFlag(true);
            }
            // During a link pk the normal views stay hidden and only the pk views come back.
            if (inLianmaiPk) {
                updateLianmaiPkState(true);
                getLianmaiPkManager().setPkViewsVisible(true);
            }
            updateBottomViewVisibility(isAudioMode, false);
        } else {
            if (!keepInfo) {
                gradualLayout.setVisibility(4);
                ViewGroup popularityAnimView = this.popularityAnimView;
                if (popularityAnimView != null) {
                    popularityAnimView.setVisibility(4);
                }
                GuardPendantView view = guardPendantView;
                if (view != null) {
                    view.setShowFlag(false);
                }
            }
            voteSurface.setVisibility(4);
            userListView.setVisibility(4);
            // Only touched when music is on. The restore branch also checks isForceHidden, so a
            // force-hidden menu is never shown again.
            if (MusicManager.isMusicOn) {
                musicLiveMenu.setVisibility(4);
            }
            GiftGroup giftGroup = this.giftGroup;
            if (giftGroup != null) {
                if (!keepInfo) {
                    // With full set, the second argument is false; gifts already queued are then
                    // cleared just below.
                    giftGroup.setGiftAreaVisible(false, !full);
                    this.giftGroup.hidePanel();
                }
                if (full) {
                    this.giftGroup.clearGifts();
                }
            }
            // The hide branch turns the link button off with no conditions, unlike the restore
            // branch.
            updateLinkButton(false);
            ViewGroup group = bottomView;
            if (group != null) {
                group.setVisibility(4);
            }
            if (!isRecording) {
                button1.setVisibility(0);
                button2.setVisibility(0);
                if (button3Enabled && !uiHideControl.isRecordBtnHidden()) {
                    Button button3 = this.button3;
                    if (button3 != null && !isAudioMode) {
                        button3.setVisibility(0);
                    }
                }
            }
            // This block must stay after the button block. It re-shows the info views hidden just
            // above and hides the buttons that block may have shown.
            if (keepInfo) {
                hostFocusView.setVisibility(0);
                userListView.setVisibility(0);
                button1.setVisibility(4);
                button2.setVisibility(4);
                Button button3 = this.button3;
                if (button3 != null) {
                    button3.setVisibility(4);
                }
            }
            if (!keepInfo && full) {
                updateGiftState(false);
            }
            if (inLianmaiPk && full) {
                getLianmaiPkManager().setPkViewsVisible(false);
            }
            updateBottomViewVisibility(isAudioMode, true);
        }
        // Receives the state from before the flip, i.e. true when this call restored the screen.
        hostFocusView.refreshFollowState(screenCleared, true);
        // While in pk mode the screen stays cleared; otherwise every call flips the state.
        if (isPkMode && isPkStarted) {
            screenCleared = true;
        } else {
            screenCleared ^= true;
        }
    }

    /** The big gift effects go on (true) or wait (false) with the screen; the bars follow setGiftAreaVisible. */
    private void updateGiftState(boolean show) {
        if (giftGroup != null) {
            giftGroup.setGiftEffectVisible(show);
        }
    }

    /**
     * isClear must be set before clearScreen so that later restores keep the link button hidden.
     */
    private void enterClearMode() {
        isClear = true;
        clearScreen(false, true);
    }

    /**
     * After the cancel request is sent, the dialog closes and the shared program timer stops. The
     * cancel does not wait for a server reply.
     */
    private void onCancelProgramClick(ChatProgramNotice notice, View view) {
        ProgramManager.getInstance().cancelProgram(notice.programOrderId, 2, liveId, notice.year, null);
        dialog.dismiss();
        ProgramTimerManager.Companion.getInstance().stopTimer();
    }

    private void openSettingPanel() {
        showMoreMenu(isHorizontal);
    }

    @Override
    public void onLargeSubtitleClosed() {
        // Skipped once the fragment is no longer usable, since the views below are re-attached to
        // live containers.
        if (isInvalid()) {
            return;
        }
        showScreen(true);
        // Puts the views taken out for the full-size subtitle back into their normal containers.
        // Each view must have no parent at this point, or addView throws IllegalStateException.
        LiveLargeSubtitleView view = (LiveLargeSubtitleView) rootContainer2.findViewById(cn.ruzuo.hj.R.id.bd2);
        view.setFullMode(false);
        view.setBackgroundColor(getResources().getColor(cn.ruzuo.hj.R.color.r4));
        view.refresh();
        contentView2.addView(tuhaoEnterView);
        // -1 is MATCH_PARENT; the height comes from a dimension resource.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                getResources().getDimensionPixelSize(cn.ruzuo.hj.R.dimen.dm));
        // Rule 3 is RelativeLayout.BELOW, so flyView sits under the view with that id.
        params.addRule(3, cn.ruzuo.hj.R.id.ks);
        // Inserted at child index 13 to restore its stacking order. contentView2 must then hold at
        // least 13 children, or addView throws.
        contentView2.addView(flyView, 13, params);
        // -1 width and -2 height are MATCH_PARENT and WRAP_CONTENT.
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(-1, -2);
        messageContainer.addView(messageLayout, params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(getResources()
                .getDimensionPixelSize(cn.ruzuo.hj.R.dimen.rx), -1);
        // Rule 12 is ALIGN_PARENT_BOTTOM.
        params2.addRule(12);
        // Landscape uses a 10dp bottom margin and portrait a 50dp one. Both keep 10dp on the left
        // and 60dp on the right.
        if (isHorizontal) {
            params2.setMargins(DisplayUtils.dpToPx(10.0F), 0, DisplayUtils.dpToPx(60.0F), DisplayUtils.dpToPx(10.0F));
        } else {
            params2.setMargins(DisplayUtils.dpToPx(10.0F), 0, DisplayUtils.dpToPx(60.0F), DisplayUtils.dpToPx(50.0F));
        }
        gradualContainer.addView(gradualLayout, params2);
        // Restarted after it is attached again.
        gradualLayout.updateLayout();
    }

    @Override
    public void onHorizontalCheck() {
        if (isHorizontal) {}
    }

    public void showMenus() {
        updateMoreMenu(true);
        // The bottom view stays hidden while recording; only the more menu is updated.
        if (!isRecording) {
            updateBottomView(true);
        }
    }

    public void resetFaceu() {
        ChooseFaceLayout chooseFaceLayout = this.chooseFaceLayout;
        if (chooseFaceLayout != null) {
            chooseFaceLayout.reset();
        }
        LiveFaceuSidebar faceuSidebar = this.faceuSidebar;
        if (faceuSidebar != null) {
            faceuSidebar.reset();
        }
    }

    @Override
    public void showCoverLayout() {
        RelativeLayout coverLayout = this.coverLayout;
        // The container re-lays out only when the cover is actually shown.
        if (coverLayout != null) {
            coverLayout.setVisibility(0);
            LiveContainerLayout layout = liveContainerLayout;
            if (layout != null) {
                layout.refreshLayout();
            }
        }
    }

    public void updatePkProgress(PKActionItem.PKProgress progress) {
        GuardManager manager = guardManager;
        if (manager != null) {
            manager.updatePkProgress(progress);
        }
    }

    /**
     * Without a live id nothing is sent and no analytics event is logged. The error handling below
     * runs only on request failure; a successful post does nothing here.
     */
    public void sendComment(String content, int type) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("scene", "living");
        EquipmentsBean bean = UserUtils.loadEquipments();
        ActivityBean activity;
        ActivityItemBean chatbg;
        // The event notes whether the user wears a chat bubble. The bubble id is sent only when
        // the whole equipment chain is present and the id is non-empty.
        if (bean != null && (activity = bean.activity) != null && (chatbg = activity.chatbg) != null
                && !TextUtils.isEmpty(chatbg.id)) {
            map.put("ifwear", "true");
            map.put("speechbubbleid", bean.activity.chatbg.id);
        } else {
            map.put("ifwear", "false");
        }
        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "LivePage_ChatMessage", map);
        ModelRequestListener listener = new ModelRequestListener<BaseBean>() {
            @Override
            public void onFailure(HttpError error, int errno, String message, BaseBean failBean) {
                if (errno != 1200) {
                    if (errno != 1606) {
                        // This code also revokes the local chat permission.
                        if (errno == 1638) {
                            UserUtils.setChatPermission(0);
                            ToastUtils.showToast(LiveFragment.this.getActivity(), message);
                        }
                    } else if (UserUtilsLite.isLogin()) {
                        PushInitManager.getInstance().init();
                        ChatRoomPushReceiver.getInstance(LiveFragment.this.liveId).joinRoom(LiveFragment.this.buildExtraParams());
                    } else {
                        ActivityJumpUtils.jumpLoginActivity(LiveFragment.this.getActivity());
                    }
                } else {
                    // The account must bind a mobile number before it may comment.
                    CustomDialogNew customDialog = new CustomDialogNew(LiveFragment.this.getContext());
                    customDialog.setTitleText(StringUtils.getString(cn.ruzuo.hj.R.string.aqb));
                    customDialog.setContent(StringUtils.getString(cn.ruzuo.hj.R.string.aqc));
                    customDialog.setOkText(StringUtils.getString(cn.ruzuo.hj.R.string.aqe));
                    customDialog.setDismissListener(new CustomDialogNew.DismissListener() {
                        @Override
                        public void onCLickOk() {
                            ActivityJumpUtils.gotoBindMobile(LiveFragment.this.getContext());
                        }

                        @Override
                        public void Trigger(Object object) {}

                        @Override
                        public void onClickCancel() {}
                    });
                    customDialog.show();
                    // The rejected comment goes back into the input field, so the user does not
                    // lose the text after binding.
                    LiveFragment.this.editInputView.setInputText(content);
                    LiveFragment.this.editInputView.showInput();
                }
                // Runs for every failure code, with a fixed fallback string when the server gives
                // no message.
                ToastUtils.showToast(LiveFragment.this.getActivity(),
                        TextUtils.isEmpty(message) ? StringUtils.getString(cn.ruzuo.hj.R.string.aqg) : message);
            }

            @Override
            public void onAsyncResponse(BaseBean bean) {}

            @Override
            public void onResponse(BaseBean bean) {}
        };
        HttpRequest request = new ModelRequest<>(1, HttpConstant.FEED.SEND_COMMENT, listener);
        request.addPostParameter("liveid", String.valueOf(liveId));
        // "Y" or "N" by the local bind-mobile state.
        request.addPostParameter("isbind", UserUtils.isMobileBound() ? "Y" : "N");
        try {
            request.addPostParameter("content", content);
        } catch (Throwable e) {}
        HttpClient.addRequest(request);
    }

    public void notifyH5Plugin(JSONObject object) {
        H5PluginManager manager = h5PluginManager;
        if (manager != null) {
            manager.onPluginMessage(object);
        }
    }

    @Override
    public void refreshBottomView() {
        LiveBottomView view = bottomView;
        if (view != null) {
            view.refresh(getContext(), isHorizontal);
            bottomView.setExpanded(false);
        }
    }

    @Override
    public void setSecretLiveBean(SecretLiveBean secretLiveBean) {
        this.secretLiveBean = secretLiveBean;
    }

    @Override
    public void refreshLiveTips() {
        LiveTipsView liveTipsView = this.liveTipsView;
        if (liveTipsView != null) {
            liveTipsView.refresh();
        }
    }

    public void dismissPreviewAudioDialog() {
        DialogFragment previewAudioDialog = this.previewAudioDialog;
        if (previewAudioDialog != null) {
            // A failing dismiss is only logged, so closing the dialog never crashes the fragment.
            try {
                previewAudioDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playGiftEffect(GiftEffectModel model, EffectAnimCallback callback, AnimCaptureCallback callback1, int i) {
        ILiveFaceu liveFaceu = this.liveFaceu;
        if (liveFaceu != null) {
            liveFaceu.playEffect(model, callback, callback1, i);
        }
    }

    @Override
    public void onToolsClick(View view) {
        showCommonToolsDialog();
    }

    public void dismissKMusicDialog() {
        DialogFragment kMusicDialog = this.kMusicDialog;
        if (kMusicDialog != null) {
            try {
                kMusicDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateStateByType(int type) {
        // Types 1, 2 and 8 turn the flag on; every other type turns it off.
        if (type != 1 && type != 2 && type != 8) {
            postStateFlag(false);
        } else {
            postStateFlag(true);
        }
    }

    @Override
    public void exitLianmaiPk(boolean byUser) {
        LivingLog.log("LianmaiPkController", "\u4e3b\u64ad\u7aef:exitLianmaiPk");
        // The log line above runs even when the fragment is unusable; the teardown does not.
        if (isInvalid()) {
            return;
        }
        RecorderGroup group = recorderGroup;
        if (group != null) {
            group.reset();
        }
        // inLianmaiPk is cleared before any views change, so toggleScreenViews no longer treats
        // the room as being in a pk.
        inLianmaiPk = false;
        bottomContainer.removeAllViews();
        liveRoomSubscript.hideSubscript();
        pkState = 0;
        // Normal views come back only if the screen is not cleared; otherwise the next restore
        // brings them back.
        if (!screenCleared) {
            updateLianmaiPkState(false);
        }
        lianmaiPkBgView.hide();
        getLianmaiPkManager().getPkView().reset();
        // The pk listener is told only after the pk views are reset. The global status notice goes
        // out last.
        if (getLianmaiPkManager().getPkListener() != null) {
            getLianmaiPkManager().getPkListener().onPkExit(byUser);
        }
        HappyPKStatusChangeManager.getInstance().notifyChanged();
    }

    @Override
    public void onGestureGuideRequest() {
        if (isHorizontal) {
            return;
        }
        if (!screenCleared) {
            showGestureGuide(true);
        }
    }

    /** The gesture guide: a left fling opens the common tools (onFling). */
    private void showGestureGuide(boolean show) {
        if (show) {
            ToastUtils.showToast(getActivity(), "向左滑动打开常用工具");
        }
    }

    public void shareWithQRCode(boolean showPanel, String source) {
        // The busy flag is cleared before sharing starts.
        busyFlag.set(false);
        LiveControlListener controlListener = this.controlListener;
        if (controlListener != null) {
            // The overlay is captured with the video frame; 2001 merges the two.
            captureScreenshot(false, false, "");
            controlListener.takeScreenshot();
        }
        // The user id is passed in both id positions of the QR info.
        QRCodeUtil.getInstance()
                .setInfo(new QRCodeUtil.QRCodeInfo(liveId, UserUtilsLite.getUserId(), UserUtilsLite.getAvatar(), UserUtilsLite.getUserId(),
                UserUtilsLite.getNickname(), "\u8bc6\u522b\u4e8c\u7ef4\u7801,\u4e0e\u4e3b\u64ad\u7545\u804a\uff01"));
        doShare(true, showPanel, source);
    }

    /** Readies the share menu for source (the capture popup reads its texts); showPanel opens it. */
    private void doShare(boolean withQrCode, boolean showPanel, String source) {
        showSharePopup(source);
        if (showPanel) {
            sharePopupMenu.show();
        }
    }

    public void postStateFlag(boolean stateFlag) {
        // The flag is stored even in audio mode, but no message is sent then.
        this.stateFlag = stateFlag;
        if (isAudioMode) {
            return;
        }
        // Message 291 carries the new flag to the handler; an older pending one is dropped.
        weakHandler.removeMessages(291);
        Handler handler = weakHandler;
        handler.sendMessage(Message.obtain(handler, 291, Boolean.valueOf(stateFlag)));
    }

    public TargetScreenSurface getScreenSurface() {
        OnControlListener controlListener2 = this.controlListener2;
        if (controlListener2 != null) {
            return controlListener2.getRenderSurface();
        }
        // Null when no control listener is set.
        return null;
    }

    public void setBottomState(boolean enabled) {
        LiveBottomView view = bottomView;
        if (view != null) {
            view.setBottomState(enabled);
        }
    }

    @Override
    public void onPkInfo(LinkPkGetPkInfoBean bean) {
        pkStartPrepareView.setPkInfo(bean);
    }

    @Override
    public void onPkBgRefresh() {
        lianmaiPkBgView.refreshBg();
    }

    /**
     * screenCleared is set to the opposite of isRecord before clearing, so the next toggle hides
     * while recording and restores after it.
     */
    public void updateRecordState(boolean isRecord) {
        LivingLog.log("LiveFragment", "updateRecordState isRecord=" + isRecord + " isClear=" + isClear);
        screenCleared = !isRecord;
        isRecording = isRecord;
        if (isRecord) {
            // Clear the screen for recording but keep the previous clear state afterwards.
            boolean wasClear = isClear;
            isClear = true;
            // The second argument is the clear state from before, not the forced true value.
            clearScreen(false, wasClear);
            isClear = wasClear;
            // The host info is hidden too, unlike a normal clear. The buttons are null-checked
            // here, while toggleScreenViews assumes button1 and button2 exist.
            hostFocusView.setVisibility(4);
            Button button1 = this.button1;
            if (button1 != null) {
                button1.setVisibility(4);
            }
            Button button2 = this.button2;
            if (button2 != null) {
                button2.setVisibility(4);
            }
            Button button3 = this.button3;
            if (button3 != null) {
                button3.setVisibility(4);
            }
        } else {
            // The screen is always restored first. Clear mode is then entered again if it was on
            // before recording.
            if (isClear) {
                showScreen(false);
                enterClearMode();
            } else {
                showScreen(false);
            }
            // Respects the hide rule that the recording branch ignores.
            if (!uiHideControl.isFocusHidden()) {
                hostFocusView.setVisibility(0);
            }
        }
    }
    Runnable delayedRunnable;
    private LiveAnnouncementManager liveAnnouncementManager;
    private PopupWindow guidePopupWindow;

    RelativeLayout clearRootLayout;
    private ViewGroup flyContainer;
    public LiveAnnouncementView liveAnnouncementView;
    private ViewGroup commentContainer;
    private ViewGroup commentLayout;
    private boolean isMirror;
    private boolean isFrontCamera;
    private boolean isLinkMode = false;
    private boolean flyClickDisabled = false;
    private boolean hasPRoomBackground = false;
    private int liveStatus;
    private boolean noticeEnabled;
    String coverUrl;
    private AtomicInteger pendingCount = new AtomicInteger();
    private LinearLayout toolsLayout;
    private boolean largeSubtitleMode;

    int maxWatches;
    private boolean liveForbidden;

    @Override
    public void onHideLargeSubtitle() {
        // Hiding is a no-op unless the subtitle is showing and the manager exists, so repeated
        // calls are harmless.
        if (!isLargeSubtitleShowing()) {
            return;
        }
        LargeSubtitleManager manager = largeSubtitleManager;
        if (manager == null) {
            return;
        }
        manager.hide();
    }

    @Override
    public void refreshPkBackground() {
        lianmaiPkBgView.refreshBackground();
    }

    /**
     * The profile opens first, then the audience list is dismissed if it exists.
     */
    public void showAudienceProfile(@NonNull AuchorBean bean, String source) {
        showUserProfileDialog(bean.uid, bean.display_uid, bean.getVerifiedName(), source, bean, false);
        LiveAudienceManager audienceManager = this.liveAudienceManager;
        if (audienceManager != null) {
            audienceManager.dismiss();
        }
    }

    public void updateGuardState(int state, boolean show) {
        GuardManager manager = guardManager;
        if (manager != null) {
            manager.setFightStatus(state, show);
        }
    }

    @Override
    public boolean isLianmaiStateActive() {
        return isLianmaiPkActive();
    }

    /** A PK's view is shown (from switchToLianmaiPk until exitLianmaiPk). */
    private boolean isLianmaiPkActive() {
        return inLianmaiPk;
    }

    @Override
    public void onFlyItemClick(FlyItemView view) {
        // A disabled fly click shows a toast and returns before the statistics event, so those
        // clicks are never counted.
        if (flyClickDisabled) {
            ToastUtils.showToastRes(getActivity(), cn.ruzuo.hj.R.string.axh);
            return;
        }
        if (view != null) {
            FlyItem flyItem = view.flyItem;
            if (flyItem != null) {
                AuchorBean user = flyItem.user;
                if (user != null) {
                    EventAgentWrapper.onFlyViewClick(getActivity(), 2, liveId, myUid, user.uid);
                    FlyItem currentItem = view.flyItem;
                    // Items of type 84 only show a text. They never open an action or a profile.
                    if (currentItem.type == 84) {
                        ToastUtils.showToast(getActivity(), StringUtils.getString(cn.ruzuo.hj.R.string.ato));
                    } else if (currentItem.actionId > 0 && !isHorizontal) {
                        LiveControlListener listener = this.controlListener;
                        // A missing control listener counts as not linking.
                        boolean linking = listener != null ? listener.isLinking() : false;
                        // The action is refused while link mode is on and a link is running, or
                        // while controls are blocked. interceptIfBusy may also consume the click.
                        if (isLinkMode && linking || isControlBlocked()) {
                            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.ash));
                            return;
                        }
                        if (interceptIfBusy()) {
                            return;
                        }
                        handleFlyItemAction(user, view.flyItem.actionId);
                    } else {
                        showAuthorProfile(user.uid, user.display_uid, user.getVerifiedName(), user);
                    }
                }
            }
        }
    }

    /** A fly comment's action (actionId) is the broadcast screen's to run (its onItemSelected). */
    private void handleFlyItemAction(AuchorBean user, int actionId) {
        if (controlListener != null) {
            controlListener.onItemSelected(actionId);
        }
    }

    @Override
    public void refreshCommonTools() {
        LiveControlListener listener = this.controlListener;
        if (listener != null) {
            // Tool state is updated through the listener's UI-ready hook and is skipped when there
            // is no listener. The open tools dialog gets the current gift block flag directly.
            listener.runOnUiReady(() -> refreshCommonToolsDialog());
        }
        LiveCommonToolsDialog toolsDialog = this.commonToolsDialog;
        if (toolsDialog != null) {
            toolsDialog.setGiftBlocked(shouldBlockGift());
        }
    }

    public String getCurrentMusicName() {
        MusicLiveMenu menu = this.musicLiveMenu;
        if (menu != null) {
            return menu.getMusicName();
        }
        // Returns an empty string, not null, when no music menu exists.
        return "";
    }

    @Override
    public void onCloseDialog() {
        // The dialog reference is always cleared. The background is requested again only when a
        // selection was made and a background bean exists.
        backgroundsDialog = null;
        if (pRoomBackground != null && hasPRoomBackground) {
            requestRoomBackground();
        }
        // The flag is reset on every close, so a later close without a new selection does not
        // request again.
        hasPRoomBackground = false;
    }

    @Override
    public void switchToLianmaiPk(View view) {
        LivingLog.debug("LianmaiPkController", "switchToLianmaiPk:m_n_total_num:" + maxWatches);
        // Re-entry is ignored while a PK is active, so the PK view is never added twice.
        if (isLianmaiPkActive()) {
            return;
        }
        inLianmaiPk = true;
        audienceLinkEnabled = true;
        getLianmaiPkManager().setTotalNum(maxWatches);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom container is emptied first, so the PK view is its only child.
        bottomContainer.removeAllViews();
        bottomContainer.addView(view, lp);
        refreshLayoutForOrientation(getActivity().getResources().getDimensionPixelSize(cn.ruzuo.hj.R.dimen.li));
        updateLianmaiPkState(false);

        // Saved bullet mode hides the new PK view unless the faceu panel is visible.
        if (bulletModeSaved && !isFaceuVisible) {
            view.setVisibility(View.GONE);
        }
    }

    /** The bottom container holding the PK view takes height in portrait and wraps it in landscape. */
    private void refreshLayoutForOrientation(int height) {
        ViewGroup.LayoutParams lp = bottomContainer.getLayoutParams();
        lp.height = isHorizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        bottomContainer.setLayoutParams(lp);
    }

    @Override
    public void onLiveForbidden(PushLiveForbiddenBean bean) {
        if (bean == null) {
            return;
        }
        // The forbidden flag is set before teardown. A null push changes nothing.
        liveForbidden = true;
        LotterySettingManager lotteryManager = this.lotterySettingManager;
        if (lotteryManager != null) {
            // Lottery is released and a LotteryEvent(1) is broadcast before the listener is told
            // and the screen closes.
            lotteryManager.release();
        }
        EventBusManager.getInstance().getEventBus().post(new LotteryEvent(1));
        LiveControlListener listener = this.controlListener;
        if (listener != null) {
            listener.onLiveForbidden(-1, bean);
        }
        close();
        LiveTipsView tipsView = this.liveTipsView;
        if (tipsView != null) {
            tipsView.hideTips();
        }
    }

    public void handleVirtualPk(ChatGift chatGift, int result, boolean show) {
        if (guardManager != null) {
            updateGuardState(result, show);
            // Only results 1 and 2 change the guard plugin. Any other result only updates the
            // fight status above.
            switch (result) {
                case 1:
                    updatePkProgress(null);
                    guardManager.updateGuardPlugin(true, chatGift.mGiftBean.relativeInfo.virtualFight.plugin, UserUtilsLite.getUserId(), true, guardOnClickListener);
                    // The result message is shown only when the plugin sender matches the current
                    // user by either user id or display uid.
                    if (TextUtils.equals(chatGift.mGiftBean.relativeInfo.virtualFight.plugin.senderUid, UserUtilsLite.getUserId())
                            ||
                            TextUtils.equals(chatGift.mGiftBean.relativeInfo.virtualFight.plugin.senderUid, UserUtilsLite.getDisplayUid())
                            ) {
                        guardManager.showPkResult(chatGift.mGiftBean.relativeInfo.virtualFight.resultMsg);
                    }
                    break;
                case 2:
                    // Result 2 restores the previous plugin, and does nothing more when there is
                    // none. Its fourth argument is false, while result 1 passes true.
                    VirtualPKInfo.Plugin prePlugin = chatGift.mGiftBean.relativeInfo.virtualFight.prePlugin;
                    if (prePlugin != null) {
                        guardManager.updateGuardPlugin(true, prePlugin, UserUtilsLite.getUserId(), false, guardOnClickListener);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPkEnd() {
        lianmaiPkBgView.stopPk();
    }

    @Override
    public void onResumeLive() {
        toggleScreenShot();
    }

    @Override
    public void onFaceuToggle() {
        sendAnchorGuideChat("adorable");
        showFaceuDialog(isHorizontal);
        // The landscape statistics event is sent only after the faceu dialog is shown.
        if (isHorizontal) {
            EventAgentWrapper.onEvent(this.getActivity(), "horizontal_live_faceu");
        }
    }

    @Override
    public void onTimeUpdate(long time) {
        lianmaiPkBgView.updateTime(time);
    }

    public void showKMusicDialog() {

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // 先找缓存，找到则将其关闭
        Fragment preYWDF = getChildFragmentManager().findFragmentByTag("KMusicDialogFragment");
        if (preYWDF != null) {
            ft.remove(preYWDF);
        }

        // A new dialog instance is created on every call and receives the number of pending ids.
        kMusicDialogFragment = KMusicDialogFragment.newInstance(musicSelectedListener, pendingIds.size());
        // If showing the dialog fails, the failure is only printed and the fragment keeps the new,
        // unshown instance.
        try {
            kMusicDialogFragment.show(ft, "KMusicDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldBlockGift() {
        // Gifts are blocked when either condition holds.
        return isControlListenerReady() || isControlBlocked();
    }

    @Override
    public void onExitClick() {
        LiveControlListener listener = this.controlListener;
        if (listener != null) {
            listener.showQuitDialog(0);
        }
    }

    @Override
    public void onBeautyChanged(boolean isOpen) {
        // When the remote switch is off, neither the stored preference nor the control view is
        // changed.
        if (!PreferenceManagerLite.isRomoteBuguangEnabled()) {
            return;
        }
        PreferenceManagerLite.setLastBuguangSwitch(isOpen);
        this.controlListener.getCameraEffectWidget().setBuguangEnabled(isOpen);
        // The stored level is applied only when turning on. Turning off leaves the level
        // untouched.
        if (isOpen) {
            this.controlListener.getCameraEffectWidget().setBuguangLevel(this.beautyLevel);
        }
    }

    @Override
    public void onShowLargeSubtitle() {
        // Subtitle mode is refused while a lianmai PK is active, so PK layout and subtitle layout
        // never take over the same views at once.
        if (isLianmaiPkActive()) {
            return;
        }
        Utils.hideSoftKeyboard(getActivity());
        clearScreen(true, false);
        dismissTips();
        Utils.dismissPopupWindow(popupWindow);
        Utils.dismissPopupWindow(guidePopupWindow);
        SharePopupMenu menu = sharePopupMenu;
        if (menu != null && menu.isShowing()) {
            sharePopupMenu.dismiss();
        }
        // Each view is detached from its usual container before the subtitle view adopts it. An
        // Android view can have only one parent, and adding it while still attached throws
        // IllegalStateException.
        flyContainer.removeView(flyView);
        commentContainer.removeView(commentLayout);
        flyContainer.removeView(tuhaoEnterView);
        gradualContainer.removeView(gradualLayout);
        LiveLargeSubtitleView subtitleView = (LiveLargeSubtitleView) rootLayout.findViewById(cn.ruzuo.hj.R.id.bd2);
        subtitleView.setLargeSubtitleListener(this);
        subtitleView.setShowing(true);
        subtitleView.setBackgroundColor(getResources().getColor(cn.ruzuo.hj.R.color.a13));
        subtitleView.addTuhaoEnterView(tuhaoEnterView);
        subtitleView.addFlyView(flyView);
        subtitleView.addCommentView(commentLayout);
        subtitleView.addGradualLayout(gradualLayout);
        // The gradual layout is refreshed after it moves into the subtitle view, so it redraws in
        // the new container.
        gradualLayout.updateLayout();
        LinearLayout layout = this.toolsLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public void showAnchorProfile(AuchorBean bean) {
        if (bean != null) {
            showAuthorProfile(bean.uid, bean.display_uid, bean.getVerifiedName(), bean);
        }
    }

    @Override
    public LianmaiPkBgView getLianmaiPkBgView() {
        return lianmaiPkBgView;
    }

    @Override
    public void onScreenRotated() {
        showMusicEffectMenu(isHorizontal);
    }

    @Override
    public void onPreviewReady() {
        RelativeLayout rootLayoutView = this.clearRootLayout;
        if (rootLayoutView != null) {
            rootLayoutView.setVisibility(View.GONE);
        }
        LiveContainerLayout layout = liveContainerLayout;
        if (layout != null) {
            layout.clear();
        }
        // V2 stickers for this live id load only when the legacy sticker path is off.
        if (!useLegacySticker) {
            StickerViewV2 stickerView = this.stickerViewV2;
            if (stickerView != null) {
                stickerView.loadStickers(liveId);
            }
        }
    }

    @Override
    public void onClubClick(AudienceList.ClubInfo info) {
        LiveAudienceManager audienceManager = this.liveAudienceManager;
        if (audienceManager != null) {
            audienceManager.dismiss();
        }
    }

    @Override
    public void onBeautyClick() {
        if (isHorizontal) {
            EventAgentWrapper.onEvent(getActivity(), "horizontal_live_beauty");
        }
        toggleBeautyMenu();
    }

    public ViewGroup getTopContainer() {
        return topContainer;
    }

    @Override
    public void onLianmaiPunishStart() {
        lianmaiPkBgView.showTip("\u8fdb\u5165\u60e9\u7f5a\u9636\u6bb5\uff0c\u8bf7\u6309\u60e9\u7f5a\u4e3b\u9898\u6267\u884c\u5427\uff5e");
    }

    @Override
    public void onPkPrepareStart() {
        pkStartPrepareView.startPrepare();
    }

    public TargetScreenSurface getRenderSurface() {
        // The texture view's surface takes priority. The control listener is the fallback, and
        // null is returned when neither exists.
        RenderTextureView textureView = this.renderTextureView;
        if (textureView != null)
            return textureView.getTargetSurface();
        OnControlListener listener = this.onControlListener;
        if (listener != null)
            return listener.getRenderSurface();
        return null;
    }

    @Override
    public void onMagicClick() {
        showMagiclightDialog(isHorizontal);
    }

    @Override
    public void onLiveEnded() {
        onToolsStateChanged(false, false);
        showVirtualSelectDialog2();
    }

    @Override
    public void onLiveStop() {
        // Tear-down on stop. Every step is null-guarded, so a partly built screen can stop without
        // errors.
        dismissDialogs();
        CountdownFragNew countdown = this.countdownFragment;
        if (countdown != null) {
            countdown.cancelCountdown();
        }
        DialogUserProfileManager manager = userProfileManager;
        if (manager != null) {
            manager.onDestroy();
        }
        AreaControllerDialog controllerDialog = this.areaControllerDialog;
        if (controllerDialog != null) {
            controllerDialog.dismiss();
        }
        PopupWindow sidebar = this.areaControllerSidebar;
        if (sidebar != null) {
            sidebar.dismiss();
        }
        LiveAudienceManager audienceManager = this.liveAudienceManager;
        if (audienceManager != null) {
            audienceManager.dismiss();
        }
        // The more menu is dismissed only while it is showing.
        PopupWindow moreMenu = this.liveMoreMenu;
        if (moreMenu != null && moreMenu.isShowing()) {
            this.liveMoreMenu.dismiss();
        }
        RelativeLayout rootLayoutView = this.clearRootLayout;
        if (rootLayoutView != null) {
            rootLayoutView.setVisibility(View.GONE);
        }
        LiveContainerLayout layout = liveContainerLayout;
        if (layout != null) {
            layout.clear();
        }
    }

    // Loads the wallet account and the world red packet state of the given user
    public void requestWalletInfo(String uid) {
        // Both callbacks register the world red packet listener before checking. On failure the
        // check still runs, with false where a successful response would pass has_redpacket.
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onFailure(HttpError error, int code, String message, JSONObject response) {
                WorldRedPackageManager.getInstance().setListener(uid, LiveFragment.this.worldRedPacketListener);
                WorldRedPackageManager.getInstance().checkWorldRedPacket(false, uid, LiveFragment.this.liveId);
            }

            @Override
            public void onResponse(JSONObject response) {
                // A response that arrives after the activity is gone or finishing, or one without
                // "data", is dropped. In that case no listener is registered and no check is made,
                // unlike the failure path.
                if (LiveFragment.this.getActivity() != null && !LiveFragment.this.getActivity().isFinishing()
                        && response != null && response.has("data")) {
                    JSONObject data = response.optJSONObject("data");
                    PocketBean bean = null;
                    if (data.has("account")) {
                        try {
                            bean = JSONUtils.fromJson(PocketBean.class, data.optString("account"));
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }
                    if (data.has("moment_rank") && bean != null) {
                        bean.moment_rank = data.optInt("moment_rank");
                    }
                    // The listener is registered before world_redpacket is parsed, even when that
                    // key is absent, so a later check result still reaches this fragment.
                    WorldRedPackageManager.getInstance().setListener(uid, LiveFragment.this.worldRedPacketListener);
                    if (data.has("world_redpacket")) {
                        try {
                            // If parsing throws, the assignment never happens and pocketRedPkgBean
                            // keeps its previous value. The check runs only when parsing yields a
                            // bean.
                            LiveFragment.this.pocketRedPkgBean = JSONUtils.fromJson(GetPocketWorldRedPKGBean.class,
                                    data.optString("world_redpacket"));
                            if (LiveFragment.this.pocketRedPkgBean != null) {
                                WorldRedPackageManager.getInstance().checkWorldRedPacket(LiveFragment.this.pocketRedPkgBean.has_redpacket, uid, LiveFragment.this.liveId);
                            }
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }
                }
            }
        };
        // "f" goes into the URL query, while the user level and uid are sent as security POST
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("f", "android_new");
        String url = HttpUtils.buildUrl(HttpConstant.WALLET.GET_WALLET, params);
        HttpRequest<JSONObject> request = new SecurityPostJsonRequest(url, listener);
        request.addSecurityPostParameter("guest_level", "" + UserUtilsLite.getLevel());
        request.addSecurityPostParameter("userid", uid);
        HttpClient.addRequest(request);
    }

    public void showStickerPannel(ProgramItem item) {
        // The panel opens when there is no control listener or the listener allows stickers.
        // interceptIfBusy may still cancel it.
        if (controlListener == null || controlListener.canAddPicture()) {
            if (interceptIfBusy()) {
                return;
            }
            try {
                // The sticker panel is created once and reused, and its arguments are replaced on
                // every show.
                if (liveStickerPannel == null) {
                    liveStickerPannel = new LiveStickerPannel(stickerSelectListener, liveId);
                }
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The same instance is reused, so when it is already added this transaction runs
                // before show is called again.
                if (liveStickerPannel.isAdded()) {
                    ft.remove(liveStickerPannel);
                    ft.commit();
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("edit_program", item);
                liveStickerPannel.setArguments(bundle);
                liveStickerPannel.show(fragmentManager, LiveStickerPannel.class.getName());
            } catch (Exception e){
                LogManager.getInstance().logException("liveStickerPannel", e);
            }
        }
    }

    @Override
    public void onSwitchOrientation() {
        stopCommentSet(isHorizontal);
    }
    private LiveViewBlinkerManger liveViewBlinkerManager = new LiveViewBlinkerManger();
    private boolean playActive = true;
    private String cachedKey = "";
    private String videoUrl;
    private int displayMode;
    private ChatPRoomInComeBean pRoomIncomeBean;
    private ViewGroup sideContainer;
    private boolean isScreenClear;
    private int liveState;
    int micIndex;
    private boolean isReady;
    private boolean cameraMuted;
    private TextView topTipText;
    private TextView bottomInfoSubtitle;
    int currentIndex;
    int guestCount;
    int memberCount;
    List<String> tagList;
    float effectLevel;

    /**
     * The statistics event is logged only in landscape, but clear mode and clearing the container
     * happen in both orientations.
     */
    @Override
    public void onHorizontalClear() {
        if (isHorizontal) {
            EventAgentWrapper.onEvent(getActivity(), "horizontal_live_clear");
        }
        enterClearMode();
        if (liveContainerLayout != null) {
            liveContainerLayout.clearScreen();
        }
    }

    /**
     * playActive is stored before anything else, so it stays current even when the dialog or cover
     * manager is absent. The cover animation is paused or resumed only in audio mode.
     */
    @Override
    public void applyPlayState(boolean isPlaying, boolean isPause) {
        playActive = isPlaying;
        if (commonToolsDialog != null) {
            commonToolsDialog.updatePlayState(isPlaying, isPause);
        }
        if (audioCoverManager != null && isAudioMode) {
            if (!isPlaying) {
                audioCoverManager.pauseAnim();
            } else {
                audioCoverManager.resumeAnim();
            }
        }
    }

    /**
     * Landscape uses a sidebar that is created once and reused. It is shown only if it is not
     * already showing. Portrait uses a reused dialog that is shown on every call, with no
     * isShowing check.
     */
    @Override
    public void showAreaControl() {
        LivingLog.debug("LiveFragment", "onMenuAreaControl:isLandscape:" + isHorizontal);
        if (isHorizontal) {
            if (areaControllerSidebar == null) {
                areaControllerSidebar = new LiveAreaControllerSidebar(getActivity());
            }
            if (!areaControllerSidebar.isShowing()) {
                areaControllerSidebar.showSidebar();
            }
        } else {
            if (areaControllerDialog == null) {
                areaControllerDialog = new AreaControllerDialog(getActivity());
            }
            areaControllerDialog.showDialog();
        }
    }

    @Override
    public void onCountdownFinished() {
        onCountdownEnd();
    }

    /**
     * The click argument is ignored. Every call clears the magic light and logs the "no effect"
     * choice.
     */
    @Override
    public void onMagiclightClick(boolean click) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", "无效果");
        LiveEffectManager.getInstance().clearMagicLight();
        EventAgentWrapper.onEvent(getActivity(), "Magiclightingeffect_liveroom",
                map);
    }

    /**
     * Only acts when music is enabled globally; otherwise the menu is not touched.
     */
    @Override
    public void onMusicPlay() {
        if (MusicManager.isEnabled) {
            if (musicLiveMenu != null) {
                musicLiveMenu.resumeMusic();
            }
        }
    }

    @Override
    public void onMusicStop() {
        if (MusicManager.isEnabled) {
            if (musicLiveMenu != null) {
                musicLiveMenu.pauseMusic();
            }
        }
    }

    /**
     * Takes ownership of the new bitmap. The previous one is recycled unless it already was, so
     * only the latest capture is held. While busyFlag is set the handler receives 2010; otherwise
     * it receives 2001.
     */
    @Override
    public void onCaptureFinished(Bitmap captureBitmap) {
        synchronized (captureLock) {
            if (this.captureBitmap != null && !this.captureBitmap.isRecycled()) {
                this.captureBitmap.recycle();
            }
            this.captureBitmap = captureBitmap;
        }
        if (busyFlag.get()) {
            LivingLog.debug("wzt-gift", "------transCapture");
            weakHandler.sendEmptyMessage(2010);
        } else {
            weakHandler.sendEmptyMessage(2001);
        }
    }

    @Override
    public void onTextSent(BaseChatText baseChatText) {
        if (editInputView != null) {
            editInputView.setInputText(baseChatText.text);
            editInputView.showInput();
        }
        openCommentInput();
    }

    /**
     * The guide chat and click event are sent before any check, so they are recorded even when the
     * click is rejected. The click is rejected when a listener exists and is not streaming, or
     * when interceptIfBusy returns true. A "more" click with the tools dialog open refreshes the
     * open panel instead of opening a new one.
     */
    @Override
    public void onStickerClick(boolean applicable, boolean isMore) {
        sendAnchorGuideChat("sticker");
        EventAgentWrapper.onEvent(getContext(), "sticker_click");
        if (controlListener != null && !controlListener.isStreaming()) {
            ToastUtils.showToast(getActivity(), StringUtils.getString(cn.ruzuo.hj.R.string.asj));
            return;
        }
        if (interceptIfBusy()) {
            return;
        }
        if (commonToolsDialog != null && commonToolsDialog.isShowing() && isMore) {
            refreshStickerPannel();
        } else {
            showStickerPannel();
        }
    }

    @Override
    public void onResumeLive2() {
        refreshClearState();
    }

    /** Lays the screen out again for its clear state: shown, then cleared again in clear mode. */
    private void refreshClearState() {
        showScreen(false);
        if (isClear) {
            enterClearMode();
        }
    }

    @Override
    public void onLiveEnded2() {
        showBackgroundDialog();
    }

    /**
     * The value is kept in a field even when no tools dialog exists yet.
     */
    @Override
    public void setCameraMuted(boolean visable) {
        cameraMuted = visable;
        if (commonToolsDialog != null) {
            commonToolsDialog.setCameraMuted(visable);
        }
    }

    /**
     * flagR becomes true on the first onMirrorChanged call and is never cleared here.
     */
    @Override
    public boolean isMirrorSet() {
        return flagR;
    }

    @Override
    public int getMicIndex() {
        return micIndex;
    }

    @Override
    public void onDanceClick() {
        EventAgentWrapper.onEvent(getActivity(), "liveroom_livetool_dance");
        toggleDanceEffect();
    }

    /**
     * isCheck is stored in flagS. isFullScreenLayout is reloaded from the mirror preference, which
     * defaults to false.
     */
    @Override
    public void onMirrorChanged(boolean isCheck) {
        flagQ = true;
        flagR = true;
        flagS = isCheck;
        isFullScreenLayout = PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false);

    }

    public void hideAtmosphereDrag() {
        if (atmosphereDragLayout != null && atmosphereDragLayout.isShown()) {
            atmosphereDragLayout.reset();
            atmosphereDragLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes chatManager is already set; unlike sendChatText, there is no null check here.
     */
    @Override
    public void onChatMessage(MsgSerialization.MsgSerializationMsgInfo msgBody) {
        chatManager.addChat(msgBody.chatText);
    }

    @Override
    public void showBackpack() {
        // Brought to front before configuring, so the panel draws above its siblings.
        // hostBackpackView must already be set.
        hostBackpackView.bringToFront();
        hostBackpackView.setFrom(1);
        hostBackpackView.setKey(cachedKey);
        hostBackpackView.setLandscape(isHorizontal);
        hostBackpackView.showPanel();
    }

    public void callH5Plugin(String url) {
        if (h5PluginManager != null)
            h5PluginManager.openPlugin(true, url);
    }

    /**
     * A null notice, a null guard manager or a null goods list makes this a no-op.
     */
    public void handleVirtualUseNotice(PushVirtualUseNotice notice) {
        if (guardManager != null && notice != null) {
            List<String> goodsIds = notice.goodsIds;
            if (goodsIds != null) {
                guardManager.showListGuardDialog(null, true, goodsIds);
            }
        }
    }

    /**
     * Shown only when the listener-ready, blocked and virtual-room checks are all false. The
     * dialog is created once and reused. Data is replaced only while it is hidden, so a push that
     * arrives while it is open is dropped.
     */
    public void showStickerNewDialog(PushStickerNewBean data) {
        LogManager.getInstance().logMessage("sticker_new", "showStickerNewDialog data:" + data);
        if (!isControlListenerReady() && !isControlBlocked() && !isVirtualRoomActive()) {
            if (pushStickerDialog == null) {
                pushStickerDialog = new PushStickerNewDialog(getActivity());
                pushStickerDialog.setOnItemSelectListener(item -> downloadAndSelectSticker(item));
            }
            if (!pushStickerDialog.isShowing()) {
                pushStickerDialog.setData(data);
                pushStickerDialog.showDialog();
            }
        }
    }

    public void sendChatText(BaseChatText chatText) {
        if (chatText != null && chatManager != null) {
            chatManager.addChat(chatText);
        }
    }

    void initBattleReportBoard() {
        battleReportBoardView = rootContainer2.findViewById(cn.ruzuo.hj.R.id.cee);
        battleReportBoardManager.setBoardView(battleReportBoardView);
        if (isHorizontal) {
            battleReportBoardManager.setLandscape(true);
        } else {
            battleReportBoardManager.setUid(UserUtilsLite.getUserId());
        }
        liveViewBlinkerManager.addBlinker(battleReportBoardManager);
    }

    /**
     * hasPRoomBackground and both URLs are overwritten even when both URLs are empty. The live
     * state and pRoomBackgroundBean change only when at least one URL is present.
     */
    @Override
    public void onBackgroundSelected(@NotNull PRoomBackgroundBean bean) {
        hasPRoomBackground = true;
        videoUrl = bean.getVideo();
        imageUrl = bean.getImage();
        if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(imageUrl)) {
            updateAudioLiveState(isAudioMode, true, videoUrl, imageUrl, true);
            pRoomBackgroundBean = bean;
        }
    }

    public void refreshGiftGroup() {
        if (giftGroup != null) {
            boolean isFullscreenButton = isHorizontal;
            giftGroup.updateLayout(isHorizontal, false, isFullscreenButton, false);
        }
        // The tool entry view is refreshed only in portrait.
        if (!isHorizontal) {
            refreshToolEnterView(false);
        }
    }

    @Override
    public void onGiftEffectStart(RenderGiftInfo info, EffectAnimCallback callback, AnimCaptureCallback captureCallback) {
        if (faceuManager != null) {
            faceuManager.playGiftInMask(info, callback, captureCallback);
        }
    }

    /**
     * pkStartPrepareView must already be set; there is no null check.
     */
    @Override
    public LianmaiPkCountDownView getLianmaiCountdownView() {
        return pkStartPrepareView.getCountDownView();
    }

    /**
     * The announcement object's notice is preferred, then the plain notice text, else an empty
     * string. Nothing happens when editInputView is null.
     */
    @Override
    public void onNoticeClick() {
        EventAgentWrapper.onEvent(getContext(), "notice_click");
        if (editInputView != null) {
            String curNotice = "";
            if (announcementManager != null) {
                if (announcementManager.getAnnouncement() != null) {
                    curNotice = announcementManager.getAnnouncement().notice;
                } else if (!TextUtils.isEmpty(announcementManager.getNoticeText())) {
                    curNotice = announcementManager.getNoticeText();
                }
            }
            editInputView.setNotice(curNotice);
            editInputView.showNoticeEdit(isHorizontal);
        }
    }

    @Override
    public int getGuestCount() {
        return guestCount;
    }

    @Override
    public int getLinkCount() {
        return memberCount;
    }

    @Override
    public int getLiveState() {
        return liveState;
    }

    /**
     * Reports 0 when the popularity view does not exist.
     */
    @Override
    public long getPopularityValue() {
        if (popularityAnimView != null) {
            return popularityAnimView.getHeat();
        } else {
            return 0;
        }
    }

    /**
     * One dialog is reused across calls. Data is set before showing; share visibility and title
     * are applied after showDialog.
     */
    @Override
    public void showFinishShare(String finishPic, String finishTips) {
        if (finishShareDialog == null) {
            finishShareDialog = new LiveFinishShareDialog(getContext());
        }
        finishShareDialog.setData(finishPic, finishTips);
        finishShareDialog.showDialog();
        finishShareDialog.setShareVisible(true);
        finishShareDialog.setTitleText(StringUtils.getString(cn.ruzuo.hj.R.string.aty));
    }

    @Override
    public void showPreviewDialog() {

        // Outside audio mode this offers the switch to audio. In audio mode it opens the mode
        // picker instead.
        if (!isAudioMode) {
            if (previewAudioDialog == null) {
                previewAudioDialog = new PreviewAudioDialog();
                previewAudioDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When features are disabled, a toast is shown and no mode message is
                        // sent. The dialog is still dismissed and dropped.
                        if (shouldDisableFeatures()) {
                            ToastUtils.showToast(getActivity(), "当前活动不支持切换至语音直播哦");
                            previewAudioDialog.dismissAllowingStateLoss();
                            // The reference is cleared after each dismiss, so the next call builds
                            // a fresh dialog and listener.
                            previewAudioDialog = null;
                            return;
                        }
                        LogManager.getInstance().logMessage("LiveFragment", "linktovoice--- onCLickOk:" + imageUrl);
                        sendLiveMessage("audio");
                        previewAudioDialog.dismissAllowingStateLoss();
                        previewAudioDialog = null;
                    }
                });
            }
            previewAudioDialog.show(getActivity().getSupportFragmentManager(), "audio_mode");
        } else {
            if (previewLiveDialog == null) {
                previewLiveDialog = new PreviewLiveDialog();
            }
            if (previewLiveDialog != null) {
                Bundle extras = new Bundle();
                PreviewLiveH5Bean bean = new PreviewLiveH5Bean();
                bean.setMode("video");
                ArrayList<String> modeList = new ArrayList<String>();
                modeList.add("video");
                modeList.add("ar");
                bean.setModeList(modeList);

                extras.putParcelable("data", bean);
                if (isAudioMode) {
                    extras.putInt("oldMode", 1);
                } else {
                    if (isVirtualLive) {
                        extras.putInt("oldMode", 2);
                    } else {
                        extras.putInt("oldMode", 0);
                    }
                }
                bean.setLink(false);
                previewLiveDialog.setArguments(extras);
                previewLiveDialog.setFromLive(true);
                previewLiveDialog.setOnVirtualLiveSelectListener(new OnVirtualLiveSelectListener() {
                    @Override
                    public void onSelected(int whichOne) {
                        // Unless control is blocked, the local state returns to non-audio before
                        // the chosen mode is sent.
                        if (!isControlBlocked()) {
                            isAudioMode = false;
                            updateAudioLiveState(isAudioMode, false, "", "", false);
                            AudioLiveStateGetter.getInstance().setAudioLive(isAudioMode);
                        }
                        String mode = "";
                        // Index 0 maps to video, 1 to audio and 2 to ar. Any other index sends an
                        // empty mode.
                        switch (whichOne) {
                            case 0: {
                                mode = "video";
                                break;
                            }
                            case 1: {
                                mode = "audio";
                                break;
                            }
                            case 2: {
                                mode = "ar";
                                break;
                            }
                        }
                        sendLiveMessage(mode);
                    }

                    @Override
                    public void onDismiss() {
                        // Clearing the reference makes the next showPreviewDialog create a new
                        // dialog.
                        previewLiveDialog = null;
                        if (controlListener != null) {
                            controlListener.onDialogDismiss();
                        }
                    }
                });
                previewLiveDialog.setTitleText(AppEnvLite.getContext().getResources().getString(cn.ruzuo.hj.R.string.awb));
                previewLiveDialog.setSubTitleText(AppEnvLite.getContext().getResources().getString(cn.ruzuo.hj.R.string.aq4));
                previewLiveDialog.show(getActivity().getSupportFragmentManager(), "video_mode");
            }
        }
    }

    /**
     * bottomView must already be set. Audience mode hides the tools.
     */
    public void setAudienceMode(boolean isAudienceMode) {
        this.isAudienceMode = isAudienceMode;
        bottomView.setToolsVisible(!isAudienceMode);
        bottomView.setAudienceMode(isAudienceMode);
    }

    /**
     * Null data is ignored, but data.mount is dereferenced whenever the enter view exists. The
     * user list is updated even when that view is null.
     */
    public void showEmperorDragon(ChatEmperorDragonBegin data) {
        if (data == null) {
            return;
        }
        if (tuhaoEnterView != null) {
            tuhaoEnterView.showMount(data.mount.id);
        }
        updateUserList(true, data.usersImg);
    }

    public void hideTopTip() {
        if (bottomInfoSubtitle != null) {
            bottomInfoSubtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseGuard() {
        if (guardManager != null) {
            guardManager.release();
        }
    }

    @Override
    public boolean isFeatureDisabled() {
        // disableFeatures must be non-null when this is called.
        return disableFeatures.isCleanDisabled();
    }

    @Override
    public void notifyLiveDisable(boolean disable) {
        if (disable) {
            showAreaDisableView();
        } else {
            hideAreaDisableView();
        }
    }

    private TextView areaDisableView;

    /** Covers the live with the notice that it is not available in the area. */
    private void showAreaDisableView() {
        if (areaDisableView == null) {
            areaDisableView = new TextView(getContext());
            areaDisableView.setGravity(Gravity.CENTER);
            areaDisableView.setTextColor(Color.WHITE);
            areaDisableView.setText(R.string.h6_r2c_area_disabled);
            rootContainer2.addView(areaDisableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        areaDisableView.setVisibility(View.VISIBLE);
    }

    private void hideAreaDisableView() {
        if (areaDisableView != null) {
            areaDisableView.setVisibility(View.GONE);
        }
    }

    @Override
    public void close() {
        if (voteSurface != null) {
            voteSurface.setVisibility(View.GONE);
            voteSurface.release();
        }
        // The push receiver is looked up by liveId as a string; a null liveId gives the key
        // "null".
        ChatRoomPushReceiver.getInstance(String.valueOf(liveId)).clear();

        if (userListAdapter != null) {
            userListAdapter.setUsers(null);
        }
        // Stickers are kept while the screen is in clear mode.
        if (!isScreenClear) {
            if (stickerViewV2 != null) {
                stickerViewV2.clear();
            }
        }
    }

    @Override
    public void setEffectLevel(float effectLevel) {
        // The level is cached here and also forwarded to the shared effect manager.
        this.effectLevel = effectLevel;
        LiveEffectManager.getInstance().setEffectLevel(effectLevel);
    }

    @Override
    public AuchorBean getAuchorBean() {
        return UserUtils.getCurrentAuchor();
    }

    @Override
    public void onGestureItem(int tag, FenleiArr fenleiArr) {
        if (controlListener != null) {
            controlListener.setGesture(tag, fenleiArr);
        }
    }

    @Override
    public void setControlListener(LiveControlListener listener) {
        this.controlListener = this.liveControlListener = listener;
        // Any orientation other than 1 switches to landscape. A null listener, or a later portrait
        // listener, leaves isHorizontal unchanged.
        if (listener != null && listener.getDisplayMode() != 1) {
            isHorizontal = true;
        }
    }

    private TextView captureTipView;
    boolean captureCancelled;

    private boolean screenShotCaptureEnabled;
    private boolean itemApplying;
    private Set<String> capturedFaceuIds = new HashSet<>();
    private AtomicInteger faceuCaptureCount = new AtomicInteger();
    private AtomicInteger savedCaptureCount = new AtomicInteger();
    private AtomicBoolean faceuCapturePending = new AtomicBoolean();
    private String lastFaceuItemId;
    private boolean saveCaptureToAlbum;

    private boolean shouldClose;
    private boolean liveInitialized;
    private String pendingCommentText = "";
    String shareText;
    /**
     * block
     */
    public boolean isBlocked = false;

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
                final String tmp = GlobalFunctions.filterContent(((String) msg.obj).trim());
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
                    onControlListener.onBeautyValueChanged(559, (Float) msg.obj);
                }
                break;
            case 560:
                if (onControlListener != null) {
                    onControlListener.onBeautyValueChanged(560, (Float) msg.obj);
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
                    final Uri uri = MediaStoreCompat.INSTANCE.saveBitmap(MediaStoreCompat.DIR_TYPE.ALBUM, "capture_" + System.currentTimeMillis() + ".png", full, Bitmap.CompressFormat.PNG, 80,!hasLinkGuest);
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
                                MediaStoreCompat.INSTANCE.saveBitmap(MediaStoreCompat.DIR_TYPE.ALBUM, "capture_" + liveId + suffix + System.currentTimeMillis() + ".jpg", merged, Bitmap.CompressFormat.JPEG, 100, true);
                                savedCaptureCount.addAndGet(1);
                                // The hide is queued first, but it runs 3 seconds after the
                                // immediate show posted below. Both runnables check
                                // isInvalid because they may run after the view is gone.
                                weakHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isInvalid()) {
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
                                        if (isInvalid()) {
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
                                BitmapUtilsLite.saveBitmap(merged, new File(FileUtilsLite.getCaptureDir(getActivity()) + "capture_" + liveId + suffix + System.currentTimeMillis() + ".jpg"), 100, false, Bitmap.CompressFormat.JPEG);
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
                        faceuManager.onFaceuItemChanged(itemData);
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
                    faceuManager.resetFaceuEffects();
                    // A pending capture timer is dropped once no faceu item is active.
                    if (!faceuManager.isFaceuEnabled()) {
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
                    onControlListener.onBeautyParamChanged(msg.arg1,(Float) msg.obj);
                }
                break;
            case 9816:
                // A null payload is reported as an empty string. The same rule applies to the
                // other slider statistics calls.
                EventAgentWrapper.onFaceLiftSliderClick(getActivity(),liveId,msg.obj == null ? "" : msg.obj.toString());
                break;
            case 666:
                if (onControlListener != null) {
                    onControlListener.onFilterChanged((String) msg.obj, msg.arg1);
                }
                EventAgentWrapper.onNenfuLiftSliderClick(getActivity(),liveId,msg.obj == null ? "" : msg.obj.toString());
                break;
            case 668:
                if (onControlListener != null) {
                    onControlListener.onFilterChanged((String) msg.obj, msg.arg1);
                }
                break;
            case 667:
                if (onControlListener != null) {
                    // The filter level travels in the bundle under "byte_effect_filter_value", and
                    // the filter name travels in msg.obj.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        float level = bundle.getFloat("byte_effect_filter_value");
                        onControlListener.onEffectValueChanged((String) msg.obj, level);
                    }
                }
                break;
            case 556:
                if (onControlListener != null) {
                    onControlListener.onBeautyValueChanged(556, (Float) msg.obj);
                }
                EventAgentWrapper.onBeautyLiftSliderClick(getActivity(),liveId,msg.obj == null ? "" : msg.obj.toString());
                break;
            case 555:
                if (onControlListener != null) {
                    onControlListener.onBeautyValueChanged(555, (Float) msg.obj);
                }
                EventAgentWrapper.onNenfuLiftSliderClick(getActivity(),liveId,msg.obj == null ? "" : msg.obj.toString());
                break;
            case 557:
                if (onControlListener != null) {
                    onControlListener.onBeautyValueChanged(557, (Float) msg.obj);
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

    /** The input's text (101) as the host's comment (sendComment, which answers 1200/1638); type TYPE_FLY posts it as a fly comment. */
    private void sendChatMessage(String text, int type) {
        if (type == EditInputView.TYPE_FLY && !isControlBlocked()) {
            LiveUtils.sendChatMessage(text, liveId, type);
        } else if (isControlBlocked()) {
            sendLiveMessage(text);
        } else {
            sendComment(text, type);
        }
    }

    /** A faceu item stayed on 15 s (2020): the screen is captured and saved as a faceu capture (2010, "_fu_"). */
    private void onFaceuTimer() {
        faceuCapturePending.set(true);
        busyFlag.set(true);
        if (controlListener != null) {
            controlListener.ensureWidgetListeners();
        }
        captureScreenshot(false, false, "");
    }

    @Override
    public void onGiftEffectInsert(RenderGiftInfo itemInfo, EffectAnimCallback cb1, AnimCaptureCallback cb2) {
        if (faceuManager != null) {
            faceuManager.playGift(itemInfo, cb1, cb2);
        }
    }

    @Override
    public void onGiftEffectCapture(RenderGiftInfo info, EffectAnimCallback callback, AnimCaptureCallback captureCallback) {
        if (faceuManager != null) {
            faceuManager.playGift(info, callback, captureCallback);
        }
    }

    @Override
    public boolean isActivityDestroyed() {
        return Utils.isActivityDestroyed(getActivity());
    }

    @Override
    public void onToolsStateChanged(boolean first, boolean second) {
        if (commonToolsDialog != null) {
            commonToolsDialog.updateState(first, second);
        }
    }
    private TextView bottomInfoTitle;
    private TextView speedText;
    private boolean isEnabled = true;
    /**
     * Ids of users banned through the type 8 event are appended here.
     */
    List<String> audienceIds = new ArrayList<>();
    private boolean limitSongRequest = false;
    RelativeLayout relativeLayout;

    String bitrateText;
    private boolean isAutoScroll;
    int lastSpeedLevel;

    @Override
    public void onPkTimeChanged(long time) {
        lianmaiPkBgView.updatePkTime(time);
    }

    public void onEmperorDragonEnd(ChatEmperorDragonEnd bean) {
        if (bean == null) {
            return;
        }
        // A null bean is ignored; otherwise the user list is refreshed with false and no data.
        updateUserList(false, null);
    }

    public boolean isVirtualRoomActive() {
        return isAudioMode;
    }

    public void showAuthorProfile(String uid, String displayUid, String verifiedName, AuchorBean bean) {
        showUserProfileDialog(uid, displayUid, verifiedName, "", bean, false);
    }

    @Override
    public boolean isControlBlocked() {
        // Delegates to controlListener2 and returns false when it is not set, which lets song
        // requests through.
        if (controlListener2 != null) {
            return controlListener2.isLinkOrPk();
        }
        return false;
    }

    @Override
    public boolean isLandscape() {
        // A fragment detached from its activity counts as not landscape.
        if (getActivity() == null) {
            return false;
        }
        return Utils.isLandscape(this.getActivity());
    }

    @Override
    public void onChatMessage(BaseChatText bean) {
        if (bean == null) {
            return;
        }
        // type 9 carries a ChatMsg, type 200 a ChatShareJoin
        switch (bean.type) {
            case 9:
                if (bean instanceof ChatMsg) {
                    ChatMsg msgBean = (ChatMsg) bean;
                    // In landscape, or with no song id, a type 9 message opens the sender's
                    // profile instead of requesting a song.
                    if (msgBean.songid > 0 && !isHorizontal) {
                        boolean flagBlockedByManager = controlListener != null ? controlListener.isBusy() : false;
                        // The request is refused when the limit is on and the listener is busy
                        // together, or when isControlBlocked is true. The limit flag alone or a
                        // busy listener alone does not refuse it.
                        if ((limitSongRequest && flagBlockedByManager) || isControlBlocked()) {
                            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.song_request_blocked));
                        } else {
                            // Both checks return early, so no song is requested while
                            // interceptIfBusy is true or in audio mode. Audio mode also shows a
                            // toast.
                            if (interceptIfBusy()) {
                                return;
                            }
                            if (isAudioMode) {
                                ToastUtils.showToastRes(getActivity(), R.string.song_request_not_supported);
                                return;
                            }
                            requestDiangeSong(msgBean.mAuthorBean, msgBean.songid);
                        }
                    } else {
                        if (bean.mAuthorBean != null) {
                            showAuthorProfile(bean.mAuthorBean.getUid(), bean.mAuthorBean.getDisplayUid(
                            ), bean.mAuthorBean.getVerifiedName(), bean.mAuthorBean);
                        }
                    }
                }
                break;
            case 200:
                if (bean instanceof ChatShareJoin) {

                    ChatShareJoin msgBean = (ChatShareJoin) bean;
                    // Value 1 opens the sharer's profile, 2 the user who clicked. Any other value
                    // does nothing.
                    if (msgBean.ShareComeClick == 1) {
                        showAuthorProfile(msgBean.mAuthorBean.getUid(), msgBean.mAuthorBean.getDisplayUid(), msgBean.mAuthorBean.getVerifiedName(), msgBean.mAuthorBean);

                    } else if (msgBean.ShareComeClick == 2) {
                        showAuthorProfile(msgBean.mClickUser.getUid(), msgBean.mClickUser.getDisplayUid(), msgBean.mClickUser.getVerifiedName(), msgBean.mClickUser);

                    }
                }
                break;
            default:
                if (bean instanceof ChatJoinQuit) {
                    ChatJoinQuit msgBean = (ChatJoinQuit) bean;
                    // A virtual-invade join clicked at position 2 builds its profile from the
                    // settings JSON rather than from mAuthorBean.
                    if ((TextUtils.equals(msgBean.NewJoinFrom, "virtual_invade") || TextUtils.equals(msgBean.joinFrom, "virtual_invade")) && msgBean.clickPosition == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(msgBean.settings);
                            // optString gives an empty string for a missing key. Noble and
                            // equipments are parsed only when non-empty, so absent keys leave
                            // those fields unset.
                            String virtual_uid = jsonObject.optString("uid");
                            String virtual_name = jsonObject.optString("name");
                            String virtual_avatar = jsonObject.optString("avatar");
                            String virtual_noble = jsonObject.optString("noble");
                            String virtual_equipments = jsonObject.optString("equipments");
                            AuchorBean auchorBean = new AuchorBean();
                            auchorBean.uid = virtual_uid;
                            auchorBean.nickname = virtual_name;
                            auchorBean.avatar = virtual_avatar;
                            if (!TextUtils.isEmpty(virtual_noble)) {
                                auchorBean.noble = JSONUtils.fromJson(NobleBean.class, virtual_noble);
                            }
                            if (!TextUtils.isEmpty(virtual_equipments)) {
                                auchorBean.equipments = JSONUtils.fromJson(EquipmentsBean.class, virtual_equipments);
                            }
                            // No display uid exists for a virtual user, so an empty one is passed.
                            showAuthorProfile(virtual_uid, "", virtual_name, auchorBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This return also runs after a parse failure, so a virtual-invade click
                        // never falls through to the mAuthorBean profile below.
                        return;
                    }

                }
                if (bean.mAuthorBean != null) {
                    showAuthorProfile(bean.mAuthorBean.getUid(), bean.mAuthorBean.getDisplayUid(
                    ), bean.mAuthorBean.getVerifiedName(), bean.mAuthorBean);
                }
                break;
        }

    }

    public boolean isPkPrepareShowing() {
        return pkStartPrepareView.isShowing();
    }

    public void sendFaceuGameData(FaceUGameData data) {
        if (data != null) {
            try {
                // The bean goes through its JSON string to get the JSONObject the plugin bridge
                // takes.
                String dataStr = JSONUtils.toJsonString(data);
                JSONObject jsonObject = new JSONObject(dataStr);
                if (h5PluginManager != null) {
                    h5PluginManager.sendFaceUData(jsonObject);
                }
                // data is recycled even when there is no plugin manager, but only after
                // serialization succeeded. On an exception it is left as is and only the message
                // is logged.
                data.recycle();
            } catch (Exception e) {
                LogManager.getInstance().logMessage("faceu-game", "livefragment sendFaceUData2JS--" + e.getMessage());
            }
        }
    }

    /**
     * Builds the shared profile manager on first use and wires its listeners. Later calls reuse
     * it, so the horizontal flag and report listener are those present at creation, while userAuth
     * is reapplied on every call.
     */
    public void showUserProfileDialog(String uid, String displayUid, String verifiedName, String userAuth, AuchorBean auchorBean, boolean isDialogUp) {
        if (userProfileManager == null) {
            userProfileManager = new DialogUserProfileManager(getActivity());
            userProfileManager.setUserAuth(userAuth);
            userProfileManager.setOwnerUid(UserUtilsLite.getUserId());
            userProfileManager.setOnClickToSayListener(this);
            userProfileManager.setHorizontal(isHorizontal);
            userProfileManager.setReportAuchorListener(reportAuchorListener);
            userProfileManager.setKickUserListener(new DialogUserProfileManager.KickUserListener() {

                @Override
                public void onKick(String userId) {
                    // The kicked user is dropped from the local audience first. Then a ChatKickOut
                    // with type 37 and no other fields set is dispatched to the other handlers.
                    removeAudienceByUid(userId);
                    if (messageDispatchManager != null) {
                        ChatKickOut msg = new ChatKickOut();
                        msg.type = 37;
                        messageDispatchManager.dispatchChat(msg);
                    }
                }

                @Override
                public void onKickCancel(String userId) {

                }
            });
            userProfileManager.setClickVirtualListener(new DialogUserProfileManager.ClickVirtualListener() {
                @Override
                public void onClickVirtual(String userId, VirtualHallImageInfo virtualHallImageInfo) {
                    // Requires a current image and a non-empty liveId; the card path's listener
                    // drops the liveId check.
                    if (virtualHallImageInfo != null && virtualHallImageInfo.getCurrent() != null && !TextUtils.isEmpty(liveId)) {
                        // Restricted images return before the analytics event, so no click is
                        // counted for them.
                        if (VirtualConfig.isRestricted(true, virtualHallImageInfo.getCurrent().property)) {
                            return;
                        }
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "MiniCard_Image_Click");
                        VirtualGuardDialog dialog = new VirtualGuardDialog(getActivity());
                        dialog.setSubtitle(null);
                        dialog.setGuardData(true, true, liveId, UserUtilsLite.getUserId(), virtualHallImageInfo.getCurrent().uid, false,null);
                        dialog.setListener(new VirtualGuardDialog.VirtualGuardDialogListener() {
                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onAction(boolean enbale, String ruid) {
                                guardManager.handleDialogAction(enbale, ruid);
                            }

                            @Override
                            public void onPluginSelected(@NotNull VirtualPKInfo.Plugin plugin, boolean selected) {

                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
        // The boolean passed to showUserDialog is whether uid is in audienceIds. Apart from that,
        // both branches do the same.
        if (audienceIds.contains(uid)) {
            userProfileManager.setUserAuth(userAuth);
            userProfileManager.showUserDialog(uid, displayUid, verifiedName, liveId, true, auchorBean, isDialogUp);
        } else {
            userProfileManager.setUserAuth(userAuth);
            userProfileManager.showUserDialog(uid, displayUid, verifiedName, liveId, false, auchorBean, isDialogUp);
        }
    }

    @Override
    public boolean toggleMirror() {
        if (controlListener != null && controlListener.isCameraOn()) {
            // The mirror state lives in isFullScreenLayout and is persisted before it is applied.
            // Without a listener whose camera is on, nothing changes and the current value is
            // returned.
            isFullScreenLayout = !isFullScreenLayout;
            PreferenceManagerLite.putBooleanPref("live_more_mirror_switch", isFullScreenLayout);
            controlListener.setEffectEnabled(isFullScreenLayout);
            if (isFullScreenLayout) {
                ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.mirror_on));
            } else {
                ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.mirror_off));
            }
        }
        return isFullScreenLayout;
    }

    @Override
    public void onLiveClose() {
        if (controlListener != null) {
            controlListener.showQuitDialog(0);
        }
    }

    @Override
    public TargetScreenSurface getTargetScreenSurface() {
        return renderTextureView.getTargetSurface();
    }

    public void cancelRecording() {
        if (recorderGroup != null) {
            LivingLog.log("LiveFragment", "cancelRecording ");
            recorderGroup.setTipText(getString(R.string.recording_cancelled));
            recorderGroup.cancel();
        }
    }

    public boolean isLotteryOpen() {
        if (lotterySettingManager != null) {
            return lotterySettingManager.isLotteryOpen();
        }
        return false;
    }

    public void sendJsonToH5(JSONObject json) {
        if (h5PluginManager != null) {
            h5PluginManager.sendJson(json);
        }
    }

    /**
     * Shares userProfileManager with showUserProfileDialog. Whichever method runs first decides
     * the listeners, and this one then switches the manager into card mode.
     */
    public void showUserProfileCard(String uid, String displayUid, String verifiedName, String userAuth, AuchorBean auchorBean) {
        if (userProfileManager == null) {
            userProfileManager = new DialogUserProfileManager(getActivity());
            userProfileManager.setUserAuth(userAuth);
            userProfileManager.setOwnerUid(UserUtilsLite.getUserId());
            userProfileManager.setOnClickToSayListener(this);
            userProfileManager.setHorizontal(isHorizontal);
            userProfileManager.setReportAuchorListener(reportAuchorListener);
            userProfileManager.setKickUserListener(new DialogUserProfileManager.KickUserListener() {

                @Override
                public void onKick(String userId) {
                    removeAudienceByUid(userId);
                    if (messageDispatchManager != null) {
                        ChatKickOut msg = new ChatKickOut();
                        msg.type = 37;
                        messageDispatchManager.dispatchChat(msg);
                    }
                }

                @Override
                public void onKickCancel(String userId) {

                }
            });
            userProfileManager.setClickVirtualListener(new DialogUserProfileManager.ClickVirtualListener() {
                @Override
                public void onClickVirtual(String userId, VirtualHallImageInfo virtualHallImageInfo) {
                    if (virtualHallImageInfo != null && virtualHallImageInfo.getCurrent() != null) {
                        // Restricted images return before the analytics event, so no click is
                        // counted for them.
                        if (VirtualConfig.isRestricted(true, virtualHallImageInfo.getCurrent().property)) {
                            return;
                        }
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "MiniCard_Image_Click");
                        VirtualGuardDialog dialog = new VirtualGuardDialog(getActivity());
                        dialog.setSubtitle(null);
                        dialog.setGuardData(true, true, liveId, UserUtilsLite.getUserId(), virtualHallImageInfo.getCurrent().uid, false,null);
                        dialog.setListener(new VirtualGuardDialog.VirtualGuardDialogListener() {
                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onAction(boolean enbale, String ruid) {
                                if (guardManager != null) {
                                    guardManager.handleDialogAction(enbale, ruid);
                                }
                            }

                            @Override
                            public void onPluginSelected(@NotNull VirtualPKInfo.Plugin plugin, boolean selected) {

                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
        userProfileManager.setCardUserAuth(userAuth);
        userProfileManager.setCardMode(true);
        userProfileManager.showUserCard(uid, displayUid, verifiedName, "", auchorBean);
    }

    @Override
    public void onPauseLive() {
        if (controlListener != null) {
            controlListener.pauseLive();
        }
        // Buff gifts are cleared after the pause request, even when no controlListener is set.
        if (buffGiftManager != null) {
            buffGiftManager.clear();
        }
    }

    @Override
    public void onTimerTick() {
        if (controlListener != null) {
            LiveControlListener.UploadInfo info = controlListener.getUploadInfo();
            // retryCount is filled from the upload level, and the speed display below compares it
            // with lastSpeedLevel.
            retryCount = info.status;
            if (bitrateText != null)
                bitrateText = info.speed + "K/s";
            else
                bitrateText = "0K/s";
        }
        // Upload figures are read on the timer's thread. Everything that touches views or micIndex
        // is posted to weakHandler so it runs on the handler's thread instead.
        weakHandler.post(new Runnable() {
            @Override
            public void run() {
                // micIndex counts timer ticks and changes only inside this posted runnable, so the
                // one-shot steps at ticks 1 and 3 each fire once.
                micIndex++;
                // On the first tick the camera-muted state is synced. It is muted when the camera
                // is off while the activity is alive, or when the listener reports it muted, and
                // unmuted otherwise. The local tip is sent right after.
                if (micIndex == 1) {
                    if (getActivity() != null && !getActivity().isFinishing() && controlListener != null && !controlListener.isCameraOn()) {
                        isBeautyEnabled2 = true;
                        setCameraMuted(true);
                    } else if (controlListener != null && controlListener.isCameraMuted()) {
                        isBeautyEnabled2 = true;
                        setCameraMuted(true);
                    } else {
                        isBeautyEnabled2 = false;
                        setCameraMuted(false);
                    }
                    sendLocalTip();
                }

                if (bottomInfoTitle != null) {
                    // elapsed seconds shown as [h:]mm:ss
                    int allSecond = micIndex;
                    // Each tick adds one to micIndex, and the label treats each tick as one
                    // second. For example, 3725 gives hour 1, min (3725 - 3600) / 60 = 2 and
                    // second 5, shown as "1:02:05". 59 gives "00:59" with no hour part.
                    int hour = allSecond / 3600;
                    int min = (allSecond - hour * 3600) / 60;
                    int second = allSecond % 60;
                    StringBuffer buffer = new StringBuffer("");
                    if (hour > 0) {
                        buffer.append(hour + ":");
                    }
                    if (min == 0) {
                        buffer.append("00");
                    } else if (min <= 9) {
                        buffer.append("0" + min);
                    } else {
                        buffer.append(min);
                    }
                    if (second == 0) {
                        buffer.append(":" + "00");
                    } else if (second <= 9) {
                        buffer.append(":" + "0" + second);
                    } else {
                        buffer.append(":" + second);
                    }
                    bottomInfoTitle.setText(buffer.toString());
                }

                // Owner notices are fetched once, on the third tick. A missing result or an empty
                // list adds nothing.
                if (micIndex == 3) {
                    ControlManager.getInstance().getConfig("econ_owner_notice", new CallbackOnlyProcessor() {
                        @Override
                        public void onResult(ControlDBInfo result) {
                            if (result != null) {
                                ArrayList<String> vals = ControlManager.parseStringList(result.value);
                                if (vals != null && vals.size() > 0) {
                                    if (chatManager != null) {
                                        chatManager.addOwnerNotices(vals);
                                    }
                                }
                            }
                        }
                    });
                }

                // Refreshed on every tick with the current maxWatches.
                if (redPacketManager != null) {
                    redPacketManager.refresh(maxWatches);
                }

                if (!TextUtils.isEmpty(bitrateText) && leftPanel != null) {
                    if (leftPanel.getVisibility() == View.VISIBLE) {
                        // A level below 2 shows the normal icon in white with the live speed text.
                        // A level of 2 or more switches to the poor icon in red with a fixed tip,
                        // and the speed text is then left as that tip until the level drops again.
                        if (retryCount < 2) {
                            // Icon and colour change only when the level differs from
                            // lastSpeedLevel. That field starts at 0, so a first reading of 0
                            // keeps whatever the layout set.
                            if (retryCount != lastSpeedLevel) {
                                closeIcon.setImageResource(R.drawable.upload_speed_normal);
                                speedText.setTextColor(Color.WHITE);
                                lastSpeedLevel = retryCount;
                            }
                            speedText.setText(bitrateText);
                        } else {
                            if (retryCount != lastSpeedLevel) {
                                closeIcon.setImageResource(R.drawable.upload_speed_poor);
                                speedText.setTextColor(Color.RED);
                                speedText.setText(StringUtils.getString(R.string.upload_speed_poor_tip));
                                lastSpeedLevel = retryCount;
                            }
                        }
                    }
                }
            }
        });
    }

    private Set<Integer> ids = new HashSet<>();

    /**
     * Only types 1 and 2 produce an effect. Any other type still logs the event, with an empty
     * map.
     */
    @Override
    public void onMagiclightSelected(int magicLightType) {
        // Returns before touching the file system when remote magic light is off.
        if (!PreferenceManagerLite.isRomoteMagicLightEnabled()) return;
        String path = FileUtilsLite.getAppRootDir() + "magiclight";
        HashMap<String, String> map = new HashMap<>();
        // The directory is created even when the magic light preference is off or audio mode is
        // on.
        if (!FileUtilsLite.isFileExists(path)) FileUtilsLite.makeDirs(path);
        // Rendering and the event additionally require the magic light preference and video mode.
        if (PreferenceManagerLite.isRomoteMagicLightEnabled() && PreferenceManager.isMagicLight() && !isAudioMode) {
            if (magicLightType == 1) {
                String name = path + "/type1.mp4";
                // Both branches register the effect with the same path and record the same label.
                // Only the download step differs.
                if (!FileUtilsLite.isFileExists(name)) {
                    downloadWithRetry("http://static.media.example/Object.access/media-video/dHlwZTEubXA0", magicLightType, name);
                    controlListener.getCameraEffectWidget().addMagicLightEffect(name, magicLightType, WidgetSubZorder.Particle.ordinal(), getScreenSurface());
                    map.put("name", "夏日");
                } else {
                    controlListener.getCameraEffectWidget().addMagicLightEffect(name, magicLightType, WidgetSubZorder.Particle.ordinal(), getScreenSurface());
                    map.put("name", "夏日");
                }
            }
            if (magicLightType == 2) {
                String name = path + "/type2.mp4";
                if (!FileUtilsLite.isFileExists(name)) {
                    downloadWithRetry("http://static.media.example/Object.access/media-video/dHlwZTIubXA0", magicLightType, name);
                    controlListener.getCameraEffectWidget().addMagicLightEffect(name, magicLightType, WidgetSubZorder.Particle.ordinal(), getScreenSurface());
                    map.put("name", "梦幻");
                } else {
                    controlListener.getCameraEffectWidget().addMagicLightEffect(name, magicLightType, WidgetSubZorder.Particle.ordinal(), getScreenSurface());
                    map.put("name", "梦幻");
                }
            }
            // Logged once per selection that passes the check above.
            EventAgentWrapper.onEvent(getActivity(), "Magiclightingeffect_liveroom", map);
        }
    }

    /**
     * Returns true after showing a toast when controls are blocked, and callers must then stop.
     * Returns false otherwise.
     */
    @Override
    public boolean interceptIfBusy() {
        if (isControlBlocked()) {
            ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.atk));
            return true;
        }
        return false;
    }

    @Override
    public void onPkProgress(int leftScore, int rightScore) {
        // pkStartPrepareView must be non-null before PK callbacks arrive.
        pkStartPrepareView.onPkProgress(leftScore, rightScore);
    }

    @Override
    public void onPkStateChanged() {
        pkStartPrepareView.onPkStateChanged();
    }
    public MutableLiveData<Boolean> giftAnimLiveData = new MutableLiveData<>();

    private int audienceSortType;

    private boolean hasPendingResult;
    private int mCurZoom;
    private long lastTime;
    int mode;
    private TextView bottomInfoExtra;
    boolean shown = false;
    private Object lock = new Object();

    /**
     * The ready flag is set before forwarding, so the optional callback and the dialog both see it
     * as true.
     */
    @Override
    public void onCountdownEnd() {
        isActionReady = true;
        if (countdownEndCallback != null) {
            countdownEndCallback.onCountdownEnd();
        }
        showNewLiveActionDialog();
    }

    /**
     * Does nothing once four or more starts are pending or the page is finished. Past that guard,
     * busyFlag always ends up true and atomicFlag is always set.
     */
    public void tryStartLive() {
        if (pendingCount.get() >= 4 || isPageFinished()) {
            return;
        } else if (!busyFlag.get()) {
            busyFlag.set(true);
        }
        atomicFlag.set(true);
        if (controlListener != null) {
            controlListener.ensureWidgetListeners();
        }
        captureScreenshot(false, false, "");
    }

    /** Whether the activity is gone or finishing. */
    private boolean isPageFinished() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Pausing hides the music menu and dismisses the background dialog. Resuming does not reopen
     * either of them.
     */
    public void setPaused(boolean paused) {
        isPaused = paused;
        if (isPaused && musicLiveMenu != null) {
            musicLiveMenu.hideMenu();
        }

        if (isPaused && backgroundsDialog != null) {
            backgroundsDialog.dismiss();
        }
        // Only audio mode reacts further. Resuming reloads the background. Pausing shows the
        // cover, marks audio live globally and refreshes the bottom bar. audioCoverManager must be
        // non-null in audio mode.
        if (isAudioMode) {
            if (!paused) {
                loadBackground();
            } else {
                // paused is always true in this branch.
                audioCoverManager.showCover(paused, UserUtils.getCurrentAuchor());
                AudioLiveStateGetter.getInstance().setAudioLive(isAudioMode);
                updateBottomViewVisibility(isAudioMode, false);
            }
        }
    }

    @Override
    public void onControlStateChanged(boolean enable) {
        if (controlListener != null) {
            controlListener.setGestureEnabled(enable);
        }
    }

    @Override
    public void onUnusedCallback() {
        LivingLog.error("LiveFragment", "this should not called!!!");
    }

    @Override
    public void onFlyViewItemClick(View view, AuchorBean bean) {
        if (bean != null) {
            EventAgentWrapper.onFlyViewClick(getActivity(), 1, liveId, myUid, bean.uid);
            showAuthorProfile(bean.uid, bean.display_uid, bean.getVerifiedName(), bean);
        }
    }

    public void setPkInfoBean(LinkPkGetPkInfoBean pkInfoBean) {
        this.pkInfoBean = pkInfoBean;
    }

    @Override
    public void onToolbarClick() {
        // Refused while controlListener reports busy. If the layout is already shown, only a toast
        // appears. Otherwise the preference is persisted and the music menu is repositioned.
        // Nothing happens when the layout is null.
        if (controlListener != null && controlListener.isBusy()) {
            ToastUtils.showToast(AppEnvLite.getContext(), "现在暂不支持，请稍后再试");
            return;
        }
        if (atmosphereDragLayout != null) {
            if (atmosphereDragLayout.isShown()) {
                ToastUtils.showToast(AppEnvLite.getContext(), "功能已开启");
            } else {
                PreferenceManager.setLastAtmosphereVisible(true);
                updateMusicMenuPosition();
            }
        }
    }

    @Override
    public void showCommentAreaBlockDialog() {
        // Created once and then reused. The isHorizontal value seen on the first call stays with
        // the dialog, and later orientation changes do not rebuild it.
        if (commentAreaBlockDialog == null) {
            commentAreaBlockDialog = new LiveCommentAreaBlockDialog(getContext(), isHorizontal, true);
        }
        commentAreaBlockDialog.show();
    }

    public void setLiveFaceu(ILiveFaceu faceuManager) {
        this.faceuManager = faceuManager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Block settings are reloaded every time the activity is created.
        LiveCommentAreaBlockManager.getInstance().loadBlockSettings();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check keeps a repeated attach from registering the same subscriber twice.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
        buffGiftManager.attach(activity);
    }

    @Override
    public void onBlurStarted() {
        if (bottomInfoExtra != null) {
            // Posted to the view's queue so the visibility change runs on the UI thread, whichever
            // thread reports the blur.
            bottomInfoExtra.post(new Runnable() {
                @Override
                public void run() {
                    bottomInfoExtra.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBlurStoped() {
        if (bottomInfoExtra != null) {
            bottomInfoExtra.post(new Runnable() {
                @Override
                public void run() {
                    // Undoes the change made in onBlurStarted.
                    bottomInfoExtra.setVisibility(View.GONE);
                }
            });
        }
    }

    private boolean flashSupported;
    private boolean allowQuit;

    @Override
    public void setFlashSupported(boolean supported) {
        flashSupported = supported;
    }

    @Override
    public void setAllowQuit(boolean allowQuit) {
        this.allowQuit = allowQuit;
    }

    @Override
    public void setBeautyEnabled(boolean enabled) {
        isBeautyEnabled = enabled;
    }

    @Override
    public void updateBeauty(boolean beautyOn, boolean beautyOn2) {
        isBeautyOn = beautyOn;
        isBeautyOn2 = beautyOn2;
        if (commonToolsDialog != null) {
            commonToolsDialog.setBeautyOn(beautyOn);
        }
    }

    /** The mirror as the camera widget has it (isFullScreenLayout holds the mirror state). */
    @Override
    public void setMirror(boolean mirror) {
        isFullScreenLayout = mirror;
    }

    @Override
    public void setAudioState(boolean audioOn, boolean voice) {
        audioMuted = !audioOn;
    }

    @Override
    public void setEffectsEnabled(boolean enabled, boolean refresh) {
        isCameraOn = enabled;
    }

    @Override
    public void pausePreview() {
        cameraPaused = true;
    }

    @Override
    public void resumePreview() {
        cameraPaused = false;
    }

    @Override
    public void setCoverVisible(boolean visible, boolean animate) {
        if (visible) {
            showCoverLayout();
        } else if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLiveDuration() {
        return (int) (getLiveTimeMillis() / 1000);
    }

    @Override
    public long getLiveTimeMillis() {
        return liveStartTime == 0 ? 0 : System.currentTimeMillis() - liveStartTime;
    }

    @Override
    public long getWatches() {
        return maxWatches;
    }

    @Override
    public long getHighestHeat() {
        return popularityAnimView != null ? popularityAnimView.getHighestHeat() : 0;
    }

    @Override
    public long getPraises() {
        return likeCount.get();
    }

    @Override
    public int getFinishCount() {
        return audienceCount;
    }

    /** The container of the camera's preview, which the PK dialogs are laid over. */
    public ViewGroup getVideoContainer() {
        return previewContainer;
    }

    /** The fill light's level as last left (beautyLevel, which onBeautyChanged applies). */
    public void onPreviewScaleChanged(float level) {
        beautyLevel = level;
    }

    /** A faceu game starts: the faceu and beauty sidebars go. */
    public void hideFaceSidebars() {
        if (faceuSidebar != null) {
            faceuSidebar.dismiss();
        }
        if (beautySidebar != null) {
            beautySidebar.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids close the live with code 0. A generic event and a room-type event are
            // logged first.
            case cn.ruzuo.hj.R.id.nx:
            case cn.ruzuo.hj.R.id.rp:
                EventAgentWrapper.onEvent(getActivity(), Events.CLOSE_LIVE);
                EventAgentWrapper.onEvent(getActivity(), isVoiceRoom ? "speechroom_close" : "liveroom_close");
                if (controlListener != null) {
                    controlListener.showQuitDialog(0);
                }
                break;
            // When busy, the record event is logged and handling stops. Otherwise control falls
            // into the recording case below, which logs it. Either way the event is logged once
            // per click.
            case cn.ruzuo.hj.R.id.bm1:
                if (interceptIfBusy()) {
                    EventAgentWrapper.onEvent(getActivity(), "liveroom_record");
                    return;
                }
                // fall through to start recording
            case cn.ruzuo.hj.R.id.r0:
            case cn.ruzuo.hj.R.id.r1:
                EventAgentWrapper.onEvent(getActivity(), "liveroom_record");
                // Recording is refused while the music menu is visible.
                if (musicLiveMenu != null && musicLiveMenu.getVisibility() == View.VISIBLE) {
                    ToastUtils.showToastRes(getContext(), cn.ruzuo.hj.R.string.caa);
                    return;
                }
                if (recorderGroup != null) {
                    recorderGroup.startRecord();
                }
                break;
            case cn.ruzuo.hj.R.id.ro:
                onRootClick();
                if (liveContainerLayout != null) {
                    liveContainerLayout.clearState();
                }
                break;
            case cn.ruzuo.hj.R.id.bev:
                EventAgentWrapper.onEvent(getActivity(), "click_coin");
                JumpUtils.H5Inner inner = JumpUtils.H5Inner.create(StringUtils.getCoinPageUrl(true));
                inner.setLiveId(liveId);
                inner.setAuthorId(myUid);
                inner.setShowTitleBar(false);
                inner.setDialog(true);
                inner.setTransparent(true);
                // An orientation is passed only in landscape. It falls back to 0 when there is no
                // controlListener.
                if (isHorizontal) {
                    inner.setOrientation(controlListener != null ? controlListener.getDisplayMode() : 0);
                }
                inner.start();
                break;
            case cn.ruzuo.hj.R.id.bly:
                EventAgentWrapper.onEvent(getActivity(), isVoiceRoom ? "speechroom_moretool" : "liveroom_moretool");
                toggleMoreMenu(true);
                break;
            case cn.ruzuo.hj.R.id.blz:
                EventAgentWrapper.onEvent(getActivity(), "living_msg_click");
                EventAgentWrapper.onEvent(getActivity(), isVoiceRoom ? "speechroom_comment" : "liveroom_comment");
                if (isHorizontal) {
                    EventAgentWrapper.onEvent(getActivity(), "horizontal_live_message");
                }
                showMessagePopup();
                sendAnchorGuideChat("message");
                // messagePopupManager is assumed to be non-null here.
                messagePopupManager.showChatList(isHorizontal, null);
                break;
            case cn.ruzuo.hj.R.id.bm0:
                startGiftPk();
                break;
            case cn.ruzuo.hj.R.id.bm2:
                EventAgentWrapper.onEvent(getActivity(), isVoiceRoom ? "speechroom_share" : "liveroom_share");
                if (isHorizontal) {
                    EventAgentWrapper.onEvent(AppEnvLite.getContext(), "horizontal_live_share");
                }
                hidePanels();
                sendAnchorGuideChat("share");
                EventAgentWrapper.onShareButtonClick(AppEnvLite.getContext(), "live_play_anchor");
                if (controlListener != null) {
                    showSharePopup(controlListener.getExtraInfo());
                }
                break;
            case cn.ruzuo.hj.R.id.bm3:
                openSettingPanel();
                break;
            case cn.ruzuo.hj.R.id.bm5:
                EventAgentWrapper.onEvent(getActivity(), isVoiceRoom ? "speechroom_task" : "liveroom_task");
                sendAnchorGuideChat("task");
                Context context = BaseApplication.getContext();
                MyTaskDialogActivity.launch(context, Boolean.TRUE, Boolean.TRUE, Boolean.FALSE);
                break;
            case cn.ruzuo.hj.R.id.cgs:
                EventAgentWrapper.onEvent(getActivity(), "click_onlineuser");
                EventAgentWrapper.onEvent(getActivity(), "click_onlineuser_player");
                // Created lazily and reused on later clicks. Counts are pushed after show, and
                // popularityAnimView must be non-null.
                if (audienceManager == null) {
                    audienceManager = new LiveAudienceManager(this);
                }
                // The source tag "noble_online" and the current sort type are passed on each open.
                audienceManager.show(getActivity(), isHorizontal, liveId, myUid, "noble_online", audienceSortType, false, true);
                audienceManager.updateCounts(audienceCount, popularityAnimView.getHeat());
                break;
            case cn.ruzuo.hj.R.id.ds1:
                openEffectPanel();
                break;
            case cn.ruzuo.hj.R.id.dt0:
                EventAgentWrapper.onEvent(getActivity(), isVoiceRoom ? "speechroom_livetool" : "liveroom_livetool");
                showCommonToolsDialog();
                break;
            // The bottom bar's camera entry turns the camera round; the anchor mode follows the side it faces.
            case cn.ruzuo.hj.R.id.h6_bottom_camera:
                if (controlListener != null) {
                    controlListener.switchCamera(() -> updateAnchorMode(controlListener.isFrontCamera()));
                }
                break;
            default:
                break;
        }
    }

    /** The button left on the cleared screen: the screen comes back. */
    private void onRootClick() {
        isClear = false;
        showScreen(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The vote surface follows the new configuration. The notice views below take the
        // isHorizontal field, which this method does not change.
        if (voteSurface != null) {
            voteSurface.setPortraitMode(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
        }
        if (messagePopupManager != null) {
            // screenWidthDp is converted to pixels, e.g. 360dp at density 3 gives 1080px.
            messagePopupManager.setScreenWidth(DisplayUtils.dpToPx(newConfig.screenWidthDp));
        }
        if (worldGiftMessageView != null) {
            worldGiftMessageView.setHorizontal(isHorizontal);
        }
        if (redPackageMessageView != null) {
            redPackageMessageView.setHorizontal(isHorizontal);
        }
        if (hotTipNoticeView != null) {
            hotTipNoticeView.setHorizontal(isHorizontal);
        }
        if (authorRankChangeView != null) {
            authorRankChangeView.setHorizontal(isHorizontal);
        }
        if (announcementView != null) {
            announcementView.setHorizontal(isHorizontal);
        }
        if (activeNoticeView != null) {
            activeNoticeView.setHorizontal(isHorizontal);
        }
        if (exceedRankNoticeView != null) {
            exceedRankNoticeView.setHorizontal(isHorizontal);
        }
    }

    /**
     * The preference reads, the busyFlag reset and the zoom read all run before super.onCreate.
     * busyFlag, giftAnimLiveData and liveStateListener must already be assigned when this runs.
     * The zoom is read only if controlListener was set beforehand.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useLegacySticker = PreferenceManager.isStickerInStream();

        hasPendingResult = PreferenceManager.isLiveMusicFlyingShow();
        busyFlag.set(false);

        if (controlListener != null) {
            mCurZoom = controlListener.getZoom();
            LivingLog.debug("LiveFragment", "mCurZoom:" + mCurZoom);
        }

        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so other fragments of the same activity share
        // it. The observer uses the activity as its lifecycle owner, so it stays registered for
        // the activity's lifetime, not this fragment's.
        multiViewModel = ViewModelProviders.of(requireActivity()).get(MultiViewModel.class);
        multiViewModel.getJsBridgeResult().observe(requireActivity(), new Observer<JSBridgeBean>() {
            @Override
            public void onChanged(JSBridgeBean jsBridgeBean) {
                if (jsBridgeBean != null) {
                    // The JS callback fires only when a plugin manager exists and the callback
                    // name is non-empty. The result is always built with code 0 and an empty
                    // message.
                    if (h5PluginManager != null && !TextUtils.isEmpty(jsBridgeBean.getCallback()))
                        h5PluginManager.callBackJS(jsBridgeBean.getCallback(), JSBridgeUtil.buildResult(0, "", jsBridgeBean.getResult()));
                }
            }
        });
        // instanceof is already false for null. When the activity is not a provider,
        // lianmaiPkManager stays null.
        if (getActivity() != null && getActivity() instanceof LianmaiPkManagerProvider) {
            lianmaiPkManager = ((LianmaiPkManagerProvider) getActivity()).getLianmaiPkManager();
        }
        // The flag is static, so it is shared by every instance of this fragment.
        isActive = true;
        battleReportBoardManager = new LiveBattleReportBoardManager(liveStateListener, battleReportContract, liveInfoAware);
        //加载边框信息
        LaShouBorderMedalAuchorBeanHelper.getInstance().loadBorderInfo();
        //观察者模式
        QChatKitAgent.registConversationChangedListener(conversationChangedListener);
        // 开始计时
        CountDownManager.getInstance().start();
        // Bound to the fragment's lifecycle. A null value is ignored. While a gift animation
        // plays, the overlay is hidden and the notice queue is paused. Both are restored when the
        // value turns false.
        giftAnimLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasGiftAnim) {
                if (hasGiftAnim == null) {
                    return;
                }
                setTopContainerVisible(!hasGiftAnim);
                if (noticeConsumer != null) {
                    if (hasGiftAnim) {
                        noticeConsumer.pause();
                    } else {
                        noticeConsumer.resume();
                    }
                }

            }
        });
    }
    private Bitmap screenshotBitmap;
    private boolean showLinkButton;
    private ViewGroup giftContainer;
    View shadowView;
    private boolean showUploadSpeed;
    private RelativeLayout giftOverlayLayout;
    private onBackgroupToSurfaceListener backgroundSurfaceListener;
    public boolean isPushing = false;
    boolean allowLink = false;
    private Set<String> stringKeys = new HashSet<>();
    private GetPocketWorldRedPKGBean worldRedPacketBean = null;
    private String extraText = "";
    private String extraParam = "";
    private String extraValue = "";
    private String rewardExtra = "";
    public boolean isArStage;
    private boolean isGuardShown;
    private boolean hasFinished;
    private long startTime;
    private final AtmosphereDragLayout.OnDragActionListener atmosphereDragListener;
    private boolean isH5Enabled;

    @Override
    @androidx.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogManager.getInstance().log("LiveFragment," + "#Fragment onCreateView#");
        liveViewModule = ViewModelProviders.of(this.requireActivity()).get(LiveViewModule.class);
        rootContainer2 = (ViewGroup) inflater.inflate(R.layout.a2l, container, false);
        // The render texture view is set up only when the control listener was attached before
        // view creation.
        if (controlListener2 != null) {
            renderTextureView = rootContainer2.findViewById(R.id.djv);
            renderTextureView.setRenderEnabled(true);
            renderTextureView.setVisibility(View.VISIBLE);
        }
        bottomInfoExtra = rootContainer2.findViewById(R.id.dca);
        bottomInfoExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBeautyClick();
            }
        });
        guardPendantView = rootContainer2.findViewById(R.id.at7);
        guardPendantView.setLive(true);
        // In landscape the pendant moves to the bottom
        if (isHorizontal) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guardPendantView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, layoutParams.rightMargin + DisplayUtils.dpToPx(100.0F), DisplayUtils.dpToPx(50.0F));
            guardPendantView.setLayoutParams(layoutParams);
        }

        VirtualPreLoadStateMachine.getInstance().setLiving(true);

        hostBackpackView = rootContainer2.findViewById(R.id.axk);
        hostBackpackView.setPanelHeight(221);
        hostBackpackView.setBackpackUseListener(backpackUseListener);

        liveRoomSubscript = rootContainer2.findViewById(R.id.du);
        liveRoomSubscript.setLandscape(isHorizontal);

        lianmaiPkBgView = rootContainer2.findViewById(R.id.bie);
        lianmaiPkBgView.setWatching(false);
        lianmaiPkBgView.setOnPkBgListener(new OnPkBgListener() {
            @Override
            public void a() {
                // Both PK background callbacks do nothing while there is no PK manager or no
                // anchor manager.
                if (lianmaiPkManager == null) {
                    return;
                }
                LinkPkAuchorManager linkPkAuchorManager = lianmaiPkManager.getLinkPkAuchorManager();
                if (linkPkAuchorManager == null) {
                    return;
                }
                linkPkAuchorManager.endPk();
            }

            @Override
            public void b() {
                if (lianmaiPkManager == null) {
                    return;
                }
                LinkPkAuchorManager linkPkAuchorManager = lianmaiPkManager.getLinkPkAuchorManager();
                if (linkPkAuchorManager == null) {
                    return;
                }
                linkPkAuchorManager.requestPkAgain();
            }
        });

        liveRoomSubscript.subscriptPager.setOnRedPacketClickListener(new ActivitySubscriptRedPackCallBack());
        liveRoomSubscript.subscriptPager.setLiveStateListener(liveStateListener);
        screenSwitchHelper = new LiveScreenSwitchHelperImpl(this);

        leftPanel = rootContainer2.findViewById(R.id.bjd);
        closeIcon = rootContainer2.findViewById(R.id.b1z);
        speedText = rootContainer2.findViewById(R.id.dez);
        // 音频主播封面头像view
        audioLiveHeadView = rootContainer2.findViewById(R.id.i_);
        // 音频主播封面头像背景显示
        audioCoverView = rootContainer2.findViewById(R.id.b9u);

        audioCoverManager = new LiveAudioCoverManangerLite(audioCoverView, audioLiveHeadView);
        audioCoverManager.setListener(new LiveAudioCoverManangerLite.onBackgroupToSurfaceListener() {
            @Override
            public void onBackgroundChanged(String imageUrl, String dynamicUrl) {
                if (backgroundSurfaceListener != null) {
                    backgroundSurfaceListener.onBackgroundChanged(imageUrl, dynamicUrl);
                }
            }

            @Override
            public void onBackgroundVisible(boolean visible) {
                if (backgroundSurfaceListener != null) {
                    backgroundSurfaceListener.onSurfaceVisibilityChanged(visible);
                }
            }
        });

        bottomInfoLayout = rootContainer2.findViewById(R.id.bja);
        bottomInfoTitle = rootContainer2.findViewById(R.id.dej);
        // The upload-speed panel is off unless the preference was saved as true. The more menu may
        // not exist yet at this point, so it is updated only if present.
        showUploadSpeed = PreferenceManagerLite.getBooleanPref("live_show_upload_speed", false);
        if (liveMoreMenu != null) {
            liveMoreMenu.setUploadSpeedShown(showUploadSpeed);
        }

        if (showUploadSpeed) {
            if (leftPanel != null) {
                leftPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (leftPanel != null) {
                leftPanel.setVisibility(View.GONE);
            }
        }

        topContainer = rootContainer2.findViewById(R.id.c72);
        bottomContainer2 = rootContainer2.findViewById(R.id.c71);
        popularityAnimView = rootContainer2.findViewById(R.id.cgs);
        popularityAnimView.setAnchor(true);
        popularityAnimView.setOnClickListener(this);

        rootContainer = rootContainer2.findViewById(R.id.cv9);
        initTouchGesture();
        contentView2 = rootContainer2.findViewById(R.id.tr);
        giftContainer = rootContainer2.findViewById(R.id.cf1);
        dividerView = rootContainer2.findViewById(R.id.lv);

        bottomView = rootContainer2.findViewById(R.id.blx);
        bottomView.setLayout(isHorizontal, true);
        bottomView.hideMoreTip();
        bottomView.setButtonClickListener(this);
        bottomView.setVirtualLiveListener(this.virtualLiveListener);


        // The serializer is created once and kept across view recreations. It is built with the
        // timer field as it is at this moment.
        if (msgSerialization == null) {
            msgSerialization = new MsgSerialization(this.timer);
            msgSerialization.setListener(this);
        }
        contentView = rootContainer2.findViewById(R.id.bor);
        updateMoreMenu(false);
        updateBottomView(false);
        if (!isHorizontal && isLiveStarted) {
            // Linking is offered only in portrait once the live has started. In every other case
            // it is forced off and the link button is hidden.
            allowLink = UserUtils.isAllowLink();
            bottomView.setPkVisible(true, true);
            bottomView.setLinkEnabled(true);
            updateLinkButton(allowLink);
        } else {
            bottomView.setLinkEnabled(false);
            updateLinkButton(false);
            if (canShowPanels) {
                bottomView.setPkVisible(false, false);
            }
        }

        // On the first creation h5PluginManager is only built further down, so this push happens
        // only when a manager is already in place from before.
        if (h5PluginManager != null && h5PluginManager.hasRegistered("allowLink")) {
            JSONObject data = new JSONObject();
            try {
                data.put("allowLink", allowLink);
                h5PluginManager.sendToH5("allowLink", JSBridgeUtil.buildResult(0, "", data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateBottomViewState();

        button1 = rootContainer2.findViewById(R.id.ro);
        button1.setOnClickListener(this);

        button2 = rootContainer2.findViewById(R.id.rp);
        button2.setOnClickListener(this);
        button3 = rootContainer2.findViewById(R.id.r1);
        button3.setOnClickListener(this);

        commonToolEnterView = rootContainer2.findViewById(R.id.dt0);
        commonToolEnterView.setOnClickListener(this);

        AreaControllerManager.getInstance().loadControllers();

        if (H5PluginManager.isEnabled()) {
            h5PluginManager = new H5PluginManager(getActivity());
            h5PluginManager.init(true,
                    (RelativeLayout) rootContainer2,
                    (LinearLayout) rootContainer2.findViewById(R.id.bpl),
                    new H5PluginListener() {
                        AuchorBean authorInfo;
                        H5RoomInfo roomInfo;

                        // Sends the current room info (with the mic list) back to the H5 page
                        private void sendRoomInfo(String callbackId) {
                            // The author bean is created once, on the first room info request, and
                            // kept for the life of this listener.
                            if (authorInfo == null) {
                                authorInfo = CreateAuthorBeanHelper.createCurrentUser(false);
                            }
                            // The room info is built once and then reused. liveid is taken from
                            // the first request, and only liveMicList is refreshed on later calls.
                            if (roomInfo == null) {
                                H5RoomInfo info = new H5RoomInfo();
                                roomInfo = info;
                                info.userInfo = info.authorInfo = authorInfo;
                                info.liveid = liveId;
                            }
                            // Vector methods lock on the vector itself. Cloning while holding that
                            // lock gives the H5 page a snapshot that cannot change while the room
                            // info is being serialised.
                            synchronized (audienceList) {
                                roomInfo.liveMicList = (Vector) audienceList.clone();
                            }
                            String json = JSBridgeUtil.buildResultJson(0, null, roomInfo);
                            h5PluginManager.callBackJS(callbackId, json);
                        }

                        private void onStageChanged(String stageType, String callbackId, JSONObject data) {
                            // Only the exact type "ar_stage" turns the AR flag on; any other type,
                            // null included, turns it off. The page's data is then echoed back
                            // under code 0.
                            isArStage = TextUtils.equals(stageType, "ar_stage");
                            switchBulletScreenMode(true);
                            h5PluginManager.callBackJS(callbackId, JSBridgeUtil.buildResult(0, null, data));
                        }

                        @Override
                        public void onPlayEvent(JSONObject params) {

                        }

                        @Override
                        public void onSettingsChanged(JSONObject params) {
                            applyDisableFeatures(params);
                        }

                        @Override
                        public void onRoomEvent(JSONObject params) {
                            if (controlListener2 != null) {
                                controlListener2.sendJsonMessage(params);
                            }
                        }

                        @Override
                        public void onClose() {
                            restoreUiVisibility();
                            disableFeatures.reset();
                            hideControlLayer();
                        }


                        @Override
                        public void onAppLaunch(WebAppData params, String id, String name, String logo) {

                        }

                        @Override
                        public void onGiftSent(JSONObject params) {

                        }

                        @Override
                        public void onCallbackEvent(String callBackId, String eventName, JSONObject jsonObject) {
                            if (multiViewModel != null) {
                                multiViewModel.onH5Event(callBackId, eventName, jsonObject);
                            }

                        }

                        @Override
                        public void onSendMessage(JSONObject params) {
                        }

                        @Override
                        public void onEventReport(String key, String value, JSONObject params) {
                            // Only "allowLink" and "linkNativeBtn" are handled; every other key is
                            // ignored. The allowLink state is re-sent only under the same key
                            // check used at view creation.
                            switch (key) {
                                case "allowLink":
                                    if (h5PluginManager != null && h5PluginManager.hasRegistered("allowLink")) {
                                        JSONObject data = new JSONObject();
                                        try {
                                            data.put("allowLink", allowLink);
                                            h5PluginManager.sendToH5("allowLink", JSBridgeUtil.buildResult(0, "", data));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The match starts only when the allowLink key check
                                        // passed and the guard flag is set.
                                        if (isGuardShown) {
                                            HailiaoManager.Companion.getInstance().startMatch(liveId);
                                        }
                                    }
                                    break;
                                case "linkNativeBtn":
                                    // This reapplies the stored showLinkButton flag and does not
                                    // read the value the page sent.
                                    updateLinkButton(showLinkButton);
                                    break;
                            }
                        }

                        @Override
                        public void onJsEvent(String callBackId, String eventName, JSONObject jsonObject) {
                            // multiViewModel is used without a null check here, unlike u(), so it
                            // must be set before these events arrive.
                            multiViewModel.onH5Event(callBackId, eventName, jsonObject);
                        }

                        @Override
                        public void onUserEvent(String callBackId, String eventName, JSONObject jsonObject) {
                            multiViewModel.onH5Event(callBackId, eventName, jsonObject);
                        }

                        @Override
                        public void onHideView(String disableViewName) {

                        }

                        @Override
                        public HashMap<String, Rect> getViewRects() {
                            HashMap<String, Rect> hashMap = new HashMap<String, Rect>();

                            View bottomMore = rootContainer2.findViewById(R.id.bly);
                            Rect rect = new Rect();
                            // The boolean result is ignored, so "btnMore" is always present in the
                            // map, even when the button is not on screen.
                            bottomMore.getGlobalVisibleRect(rect);
                            hashMap.put("btnMore", rect);
                            return hashMap;
                        }

                        @Override
                        public HashMap<String, Rect> getViewRectsFromJson(JSONObject params) {
                            HashMap<String, Rect> hashMap = new HashMap<>();
                            // Only "pkBtn" entries are looked up, and repeats overwrite the same
                            // key. The key is left out when the button is missing or not visible.
                            // A missing "views" array gives an empty map.
                            JSONArray views = params.optJSONArray("views");
                            if (views != null) {
                                int length = views.length();
                                for (int i = 0; i < length; i++) {
                                    if ("pkBtn".equals(views.optString(i))) {
                                        View pkButton = rootContainer2.findViewById(R.id.bm0);
                                        Rect rect = new Rect();
                                        if (pkButton != null && pkButton.getGlobalVisibleRect(rect)) {
                                            hashMap.put("pkBtn", rect);
                                        }
                                    }
                                }
                            }
                            return hashMap;
                        }

                        @Override
                        public void onShareAction(String userId, String liveId) {

                        }

                        @Override
                        public void onOpenUrl(String callbackId) {
                            // The reply is posted through weakHandler instead of running on the
                            // caller's thread, so weakHandler must already be set when the page
                            // asks.
                            weakHandler.post(() -> sendRoomInfo(callbackId));
                        }

                        @Override
                        public void onShowPopup(String stageType, String param2, String param3, String callbackId,
                                      JSONObject data) {
                            // Stage changes also go through weakHandler, so isArStage and the
                            // bullet-screen switch change on the handler's thread.
                            weakHandler.post(() -> onStageChanged(stageType, callbackId, data));
                        }

                        @Override
                        public void onBackPressed() {

                        }

                        @Override
                        public boolean isPageVisible() {
                            return true;
                        }

                        @Override
                        public void onNotify(JSONObject params) {
                            if (params != null) {
                                // A missing key, or null params, clears the stored extra to "".
                                rewardExtra = params.optString("reward_extra", "");
                            } else {
                                rewardExtra = "";
                            }
                        }

                        @Override
                        public void setViewVisible(String viewName, boolean isVisible) {
                            if (controlListener2 != null) {
                                controlListener2.setViewVisible(viewName, isVisible);
                            }
                        }

                        @Override
                        public void setPlayerRect(String layoutStatus, int containerTop, int containerBottom, int headTop, int headBottom) {

                        }

                        @Override
                        public void onPayResult(int rankType, String layoutStatus, boolean isStop) {
                            // controlListener is used here without a null check, so it must be set
                            // before the page sends this event.
                            controlListener.onMultiPkAction(rankType, layoutStatus, isStop);
                        }

                        @Override
                        public QHLiveCloudHostInEngine getHostInEngine() {
                            if (controlListener == null) {
                                return null;
                            }
                            return controlListener.getHostInEngine();
                        }

                        @Override
                        public boolean isFullScreen() {
                            return isH5Enabled;
                        }

                        @Override
                        public JSONObject getExtraInfo(JSONObject params) {
                            // Keys are handled in the order the JSON object yields them. Unknown
                            // keys are skipped, and the method always returns null.
                            Iterator<String> iterator = params.keys();
                            while (iterator.hasNext()) {
                                String type = iterator.next();
                                if ("hideViews".equals(type)) {
                                    JSONObject hideViews = params.optJSONObject(type);
                                    updateViewVisibility(hideViews);
                                } else if ("setGameStatus".equals(type)) {
                                    // A missing or non-numeric value becomes 0.
                                    onH5SetPkType(params.optInt(type));
                                } else if ("showMiniProfile".equals(type)) {
                                    JSONObject showMiniProfile = params.optJSONObject(type);
                                    if (showMiniProfile.has("user")) {
                                        // 用户信息
                                        String user = showMiniProfile.optString("user");

                                        // liveId
                                        String liveId = "";
                                        try {
                                            JSONObject userObject = showMiniProfile.getJSONObject("user");
                                            // If liveId is missing, the exception is caught and
                                            // the profile still opens with an empty live id. This
                                            // local variable shadows the fragment's liveId.
                                            liveId = userObject.getString("liveId");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (!TextUtils.isEmpty(user)) {
                                            AuchorBean bean = JSONUtils.parseObject(AuchorBean.class, user);
                                            if (bean != null) {

                                                if (controlListener2 != null) {
                                                    controlListener2.showHostInfo(bean, liveId);
                                                }
                                            }
                                        }
                                    }

                                } else if ("showMoreBoard".equals(type)) {
                                    // A missing or non-boolean value counts as false and closes
                                    // the more menu.
                                    if (params.optBoolean(type)) {
                                        toggleMoreMenu(true);
                                    } else {
                                        toggleMoreMenu(false);
                                    }
                                }
                            }

                            return null;
                        }

                        @Override
                        public JSONObject queryInfo(JSONObject params) throws JSONException {
                            if (controlListener2 != null) {
                                return controlListener2.processJson(params);
                            }
                            return null;
                        }

                        @Override
                        public JSONObject buildResponse(JSONObject params) {
                            if (controlListener2 != null) {
                                return controlListener2.onH5Message(params);
                            }
                            return null;
                        }

                        @Override
                        public void onOrientationChanged(int controlMode, boolean isAll) {
                            if (controlListener2 != null) {
                                controlListener2.setLayerVisible(controlMode, isAll);
                            }
                        }

                        @Override
                        public void onStateChanged(int entranceId, String entranceName) {
                            if (liveMoreMenu != null) {
                                liveMoreMenu.setPluginsVisible(false);
                            }
                        }

                        @Override
                        public void onRefresh() {

                        }

                        @Override
                        public void onWatchLiveList(List<WebAppWatchLiveItemBean> menuList, String src, String entranceId, String fromPreloader) {

                            // A null or empty menu list leaves the more menu untouched.
                            if (menuList == null || menuList.size() <= 0) {
                                return;
                            }

                            if (liveMoreMenu != null) {
                                // The menu entries are shown only in portrait.
                                liveMoreMenu.setPluginsVisible(!isHorizontal);
                                liveMoreMenu.setPlugins(menuList, moreMenuClickListener);
                            }

                            // Open the first default entry that has a url
                            for (WebAppWatchLiveItemBean watchLiveInfo : menuList) {
                                if (!(watchLiveInfo instanceof WebAppLiveItemBean)) {
                                    continue;
                                }

                                WebAppLiveItemBean bean = (WebAppLiveItemBean) watchLiveInfo;

                                if (bean.isDefault() && !TextUtils.isEmpty(bean.url)) {
                                    String url = bean.url;
                                    StringUtils.normalizeUrl(url);
                                    h5PluginManager.loadUrl(url);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void setExcludeRects(ArrayList<Rect> rectArrayList) {

                        }

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onFeaturesUpdated(AvailableFeaturesBean features) {

                        }

                        @Override
                        public boolean isLandscape() {
                            return isH5Enabled;
                        }

                        @Override
                        public void onAudioEvent(JSONObject params) {

                        }
                    });
            h5PluginManager.setH5Listener(h5Listener);
            h5PluginManager.setHorizontal(isHorizontal);
            h5PluginManager.setPlayGameCallBack(playGameCallBack);
        }


        if (controlListener != null && !controlListener.isCameraOn()) {
            this.isCameraOn = false;
        }

        // If the push data check passes, the bottom bar is told directly; otherwise the unread
        // count is requested.
        if (PushDataManager.getInstance().hasUnread()) {
            bottomView.setMessageRedDot(true);
        } else {
            queryDisturbUnreadCount();
        }

        // If there is no controlListener, the else branch runs: the front camera is stored as true
        // and the beauty flag is false.
        if (controlListener != null && !controlListener.isFrontCamera()) {
            this.isBeautyEnabled2 = true;
            // When the camera is not the front one, the beauty flag is forced on and the front-camera
            // preference is stored as false.
            PreferenceManager.setLiveUseFrontCamera(false);
        } else {
            this.isBeautyEnabled2 = controlListener != null && controlListener.isCameraMuted();
            PreferenceManager.setLiveUseFrontCamera(true);
        }

        tuhaoEnterView = rootContainer2.findViewById(R.id.dkw);
        tuhaoEnterView.updateLayout();
        tuhaoEnterView.setTuhaoEnterClickListener(this);
        tuhaoEnterView.setRenderSurface(getRenderSurface());
        initNoticeViews(rootContainer2);

        shadowView = rootContainer2.findViewById(R.id.ks);

        animatedLayout = rootContainer2.findViewById(R.id.cpk);
        // The animations are loaded with the application context, so they do not hold a reference
        // to the activity.
        Context context = getActivity().getApplicationContext();
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.q);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.r);

        liveSimuView = rootContainer2.findViewById(R.id.boy);
        // Size and offset are chosen by orientation from separate landscape and portrait
        // dimensions.
        ViewUtilsLite.setSize(liveSimuView, DisplayUtils.getDimensionPixelSize(AppEnvLite.getContext(), isLandscape() ? R.dimen.sx : R.dimen.sw));
        liveSimuView.setY(DisplayUtils.getDimensionPixelSize(AppEnvLite.getContext(), isLandscape() ? R.dimen.st : R.dimen.ss));

        incomeView = rootContainer2.findViewById(R.id.bev);
        incomeView.setTitle(StringUtils.getString(R.string.as4));
        incomeView.setOnClickListener(this);
        // The income view starts hidden.
        incomeView.setVisibility(View.GONE);

        voteSurface = rootContainer2.findViewById(R.id.d9j);
        // Both z-order calls take effect only before the surface is attached to a window, so they
        // have to be made during view creation.
        voteSurface.setZOrderMediaOverlay(true);
        voteSurface.setZOrderOnTop(true);

        initGiftGroup();

        // The music menu is bound only behind this flag, so musicLiveMenu can stay null.
        if (MusicManager.isEnabled) {
            musicLiveMenu = rootContainer2.findViewById(R.id.c1x);
            musicLiveMenu.init();
            musicLiveMenu.setListener(this);
        }

        userListView = rootContainer2.findViewById(R.id.cob);
        userListAdapter = new UserListAdapter(context, audienceList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a tag are ignored.
                if (v.getTag() == null) {
                    return;
                }
                AuchorBean auchor = (AuchorBean) v.getTag();
                if (auchor == null) {
                    return;
                }
                // An empty uid, or one of 20 or more characters, gets the same toast as a guest
                // user and opens no profile.
                if (TextUtils.isEmpty(auchor.uid) || auchor.uid.length() >= 20) {
                    ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.avf));
                    return;
                }
                if (auchor != null) {
                    if (auchor.isYouke) {
                        ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.avf));
                    } else {
                        showAuthorProfile(auchor.uid, auchor.display_uid, auchor.getVerifiedName(), auchor);
                    }
                }
            }
        });
        userListView.setAdapter(userListAdapter);
        ((SimpleItemAnimator) userListView.getItemAnimator()).setSupportsChangeAnimations(false);

        editInputView = rootContainer2.findViewById(R.id.aoc);
        if (editInputView != null) {
            editInputView.setHandler(weakHandler, null);
            editInputView.resetInput();
        }
        clearRootLayout = rootContainer2.findViewById(R.id.cv_);

        // The countdown child fragment must be declared in the layout; if it is not found, the
        // next line fails.
        countdownFragment = (CountdownFragNew) getChildFragmentManager().findFragmentById(R.id.aob);
        countdownFragment.setCallback(this);
        isAutoScroll = PreferenceManager.isOpenLiveTimerCountSwitchOn();
        isMicDisabled = PreferenceManager.isSettingLiveTimerCountSwitchOn();
        countdownFragment.setTimerCountOpen(isAutoScroll);
        countdownFragment.setTimerCountDisabled(isMicDisabled);

        // Preview readiness is signalled right away unless the open-timer switch is on and the
        // setting-timer switch is off. In that one case it is left to the countdown callback.
        if (!isAutoScroll || isMicDisabled) {
            onPreviewReady();
        }

        gradualLayout = rootContainer2.findViewById(R.id.cfy);
        chatManager = new ChatManager(getActivity(), gradualLayout, true);
        chatManager.setLiveInfo(CreateAuthorBeanHelper.createCurrentUser(false), "");
        chatManager.setOnItemCommentClickListener(this);
        gradualLayout.updateLayout();
        emperorWorshipManager = new EmperorWorshipManager(gradualLayout.getWorshipView());

        hostFocusView = rootContainer2.findViewById(R.id.cg2);
        hostFocusView.setNameMaxWidth(DisplayUtils.dpToPx(70.0F));
        hostFocusView.setFollowViews(false, true, true);
        // liveFeed must already exist. It is mutated in place to carry the current user as author
        // and type 1 before the focus view gets it.
        liveFeed.author = UserUtils.getCurrentAuchor();
        liveFeed.type = 1;
        hostFocusView.setFeed(liveFeed);

        // onDestroyView cancels the timer and its task, and a cancelled one can't be scheduled
        // again, so each view gets a fresh pair. The first run is after 1s, then it repeats every 1s.
        timer = new ShadowTimer("\u200bcom.bralefen.live.LiveFragment");
        timerTask = new WeakTimerTask(this);
        timer.schedule(timerTask, 1000, 1000);
        hostFocusView.setLotteryListener(new HostFocusView.OnLotteryTimeListener() {
            @Override
            public void onTimeUpdate(long millisUntilFinished) {

            }

            @Override
            public void finish() {
                if (lotterySettingManager != null) {
                    lotterySettingManager.onLotteryFinished();
                }
                pollLotteryResult();
            }
        });
        hostFocusView.setCanshowLottery(new HostFocusView.CanshowLottery() {});
        hostFocusView.setClickListener(new HostFocusView.OnHostFocusClickListener() {

            @Override
            public void onLotteryClick(long seconds) {
                showLotterySettings();
            }

            @Override
            public void onNameClick() {
                showUserProfileCard(UserUtilsLite.getUserId(), UserUtilsLite.getDisplayUid(), UserUtilsLite.getVerifiedRealname(), liveId, UserUtils.getCurrentAuchor());
            }

            @Override
            public void onFollowClick() {
            }

        });

        giftOverlayLayout = rootContainer2.findViewById(R.id.bp5);
        flyView = rootContainer2.findViewById(R.id.an6);
        if (isHorizontal) {
            // 调整位置
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dm));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.jf);
            flyView.setLayoutParams(layoutParams);
        }
        flyView.setOnFlyItemClickListener(this);
        flyView.setAnchorSide(true);
        List<FlyView> flyViews = new ArrayList<>();
        flyViews.add(flyView);
        // The fly manager gets this single fly view.
        flyManager = new FlyManager(flyViews);

        checkNewUserAction();

        showShoulianTip();

        chatManager.setChatBeanListener(new ChatManager.ChatBeanListener() {
            @Override
            public void onChatMsg(ChatMsg chatMsg) {
                if (guardPendantView != null && chatMsg != null && chatMsg.mAuthorBean != null
                        && !TextUtils.isEmpty(chatMsg.mAuthorBean.getUid())) {
                    // Authors shown as mystery-online never get a bubble, and messages without an
                    // author uid are skipped.
                    if (chatMsg.mAuthorBean.isMysteryOnline()) return;
                    guardPendantView.showBubbleMessage(chatMsg.mAuthorBean.getUid(), chatMsg.text);
                }
            }

            @Override
            public void onChatText(String text) {
                if (isHorizontal) {
                    // Chat text is ignored in landscape.
                    return;
                }
                if (voteSurface != null && voteSurface.showComments) {
                    giftGroup.showComment(GiftUtil.commentText(text));
                }
            }
        });

        showLiveMonitor(myUid);
        initLiveContainer();
        // The screen mode follows isHorizontal as set before view creation.
        screenSwitchHelper.setScreenMode(isHorizontal ? ScreenSwitchHelper.ScreenMode.Landscape : ScreenSwitchHelper.ScreenMode.Portrait);

        bottomContainer = rootContainer2.findViewById(R.id.bif);
        bottomInfoSubtitle = rootContainer2.findViewById(R.id.ayr);

        trashView = rootContainer2.findViewById(R.id.dkr);
        stickerView = rootContainer2.findViewById(R.id.d8q);
        stickerView.setStickerListener(stickerListener);

        stickerViewV2 = rootContainer2.findViewById(R.id.d8r);
        stickerViewV2.setStickerListener(liveStickerListener);

        pkStartPrepareView = new LianmaiPkStartPrepareView();
        pkStartPrepareView.setLianmaiPkManager(lianmaiPkManager);
        pkStartPrepareView.init(getActivity(), rootContainer2);

        buffGiftManager.setBuffView(rootContainer2.findViewById(R.id.chz));
        buffGiftManager.setUid(myUid);
        buffGiftManager.setOnBuffGiftListener(new BuffGiftManager.OnBuffGiftListener() {
            @Override
            public boolean a() {
                return shouldBlockGift();
            }

            @Override
            public boolean b() {
                return isBusy;
            }

            @Override
            public void c() {

            }

            @Override
            public void g(String msg) {

            }

            @Override
            public void h(String gift) {

            }

            @Override
            public void e() {
                // controlListener must be set before any buff finishes, since it is called here
                // without a check.
                controlListener.play3dGift(false, null, null, false);
            }

            @Override
            public void f(ChatBuffBean bean, String portrait, GiftEffectModel giftEffectModel, EffectAnimCallback animCallback) {
                // Buff effects are dropped in landscape. In portrait the current busy flag is
                // passed along with the effect.
                if (isHorizontal) {
                    return;
                }
                controlListener.play3dGift(true, giftEffectModel, animCallback, isBusy);
            }

            @Override
            public FlyManager d() {
                return flyManager;
            }
        });

        initBattleReportBoard();

        clearSelectedIds();

        editInputView.setKeyboardCallback(new LiveRoomKeyBroadCallBack() {
            // -1 means no keyboard change has been applied yet. It lets the first "hidden, height
            // 0" report be dropped, so views are not animated to where they already are.
            private int lastKeyboardHeight = -1;

            @Override
            public void OnSoftKeyboardStateChangedForViewMeasure(boolean visible, int height) {
                if (!visible && height == 0 && lastKeyboardHeight == -1) {
                    return;
                }

                if (isHorizontal) {
                    if (lastKeyboardHeight == height) {
                        return;
                    }
                } else {
                    if (lastKeyboardHeight == height - DisplayUtils.dpToPx(45.0F)) {
                        return;
                    }
                }

                if (!isHorizontal) {
                    // In portrait the offset is the keyboard height minus 40dp, and a height of 0
                    // resets it to 0. For example, a 300px keyboard at density 3 gives 300 - 120 =
                    // 180, so the views below slide up by 180px. A height under 40dp gives a
                    // negative offset, which moves them down.
                    lastKeyboardHeight = height == 0 ? 0 : height - DisplayUtils.dpToPx(40.0F);
                } else {
                    lastKeyboardHeight = height;
                }

                if (animatedLayout != null) {
                    animatedLayout.animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }

                if (tuhaoEnterView != null) {
                    tuhaoEnterView.animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }

                if (flyManager != null && flyManager.views != null && flyManager.views.size() == 2) {
                    flyManager.views.get(0).animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                    flyManager.views.get(1).animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }
                if (giftGroup != null) {
                    giftGroup.onKeyboardChange(visible, lastKeyboardHeight);
                }

                if (bottomView != null && giftOverlayLayout != null) {
                    // The bottom bar and the gift overlay show only while the offset is exactly 0.
                    // Any other stored offset, including a negative one, hides them.
                    if (lastKeyboardHeight == 0) {
                        bottomView.setVisibility(View.VISIBLE);
                        giftOverlayLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomView.setVisibility(View.GONE);
                        giftOverlayLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void keyBroadOnClick(View v) {

            }

            @Override
            public void OnSoftKeyboardStateChangedForOther(boolean visible, int height) {
                if (!visible && height == 0 && lastKeyboardHeight == -1) {
                    return;
                }

                if (isHorizontal) {
                    if (lastKeyboardHeight == height) {
                        return;
                    }
                } else {
                    // A repeat of the same height is skipped, because the stored offset then
                    // already equals height minus 40dp.
                    if (lastKeyboardHeight == height - DisplayUtils.dpToPx(40.0F)) {
                        return;
                    }
                }

                if (!isHorizontal) {
                    // This matches the other callback: height minus 40dp in portrait, the raw
                    // height in landscape, and 0 stays 0.
                    lastKeyboardHeight = height == 0 ? 0 : height - DisplayUtils.dpToPx(40.0F);
                } else {
                    lastKeyboardHeight = height;
                }

                if (animatedLayout != null) {
                    animatedLayout.animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }

                if (tuhaoEnterView != null) {
                    tuhaoEnterView.animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }

                if (flyManager != null && flyManager.views != null && flyManager.views.size() == 2) {
                    flyManager.views.get(0).animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                    flyManager.views.get(1).animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }
                if (giftGroup != null) {
                    giftGroup.onKeyboardChange(visible, lastKeyboardHeight);
                }

                if (bottomView != null && giftOverlayLayout != null) {
                    if (lastKeyboardHeight == 0) {
                        bottomView.setVisibility(View.VISIBLE);
                        giftOverlayLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomView.setVisibility(View.GONE);
                        giftOverlayLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSwitchAccount() {

            }

            @Override
            public void onSendText(String height) {

            }
        });

        titleTextView = rootContainer2.findViewById(R.id.dqw);

        ViewStub viewStub = rootContainer2.findViewById(R.id.clw);
        QRCodeUtil.getInstance().setViewStub(viewStub);

        startAnchorGuide();

        if (controlListener2 != null) {
            // The host controller receives the root only after most child views are bound.
            controlListener2.attachOverlay(rootContainer2);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing living_type reads as 0, so the live is neither audio nor virtual. Without
            // arguments both flags keep their defaults.
            int livingType = bundle.getInt("living_type");
            imageUrl = bundle.getString("wallPaperUrl");

            // Type 1 is audio and type 2 is virtual; any other value leaves both false.
            isAudioMode = livingType == 1;
            this.isVirtualLive = livingType == 2;
            backgroundName = bundle.getString("dynamicWallPaperUrl");
            if (isAudioMode) {
                updateAudioLiveState(isAudioMode, true, backgroundName, imageUrl, true);
            }

            String pRoomBackgroundJson = bundle.getString("backgroundselect");
            // The background selection is saved only when its JSON parses to a bean; a missing or
            // unparsable string saves nothing.
            pRoomBackground = JSONUtils.parseObject(PRoomBackgroundBean.class, pRoomBackgroundJson);
            if (pRoomBackground != null) {
                ListDataSave.saveBackground(getActivity(), pRoomBackground);
            }
        }

        liveTipsView = rootContainer2.findViewById(R.id.bp3);
        // This must come after the arguments are read, because isVirtualLive is only set from them
        // above.
        liveTipsView.setVirtualLive(isVirtualLive);
        liveTipsView.setListener(liveTipsListener);

        // Popup tips are created once and survive view recreation. The anchor views are bound only
        // on that first creation, and only if the bottom bar exists.
        if (popupTipsLive == null) {
            popupTipsLive = new PopupTipsLive(this.getActivity());
            popupTipsLive.setListener(popTipsListener);

            if (bottomView != null) {
                popupTipsLive.setAnchors(isAudioMode, commonToolEnterView, bottomView.moreView, bottomView.shareView, bottomView.messageView, bottomView.taskView);
            }
        }

        atmosphereDragLayout = rootContainer2.findViewById(R.id.i3);
        atmosphereDragLayout.setOnDragActionListener(atmosphereDragListener);
        // The music menu is moved only when the atmosphere panel was visible last time.
        if (PreferenceManager.isLastAtmosphereVisible()) {
            updateMusicMenuPosition();
        }

        danceEffectTipView = rootContainer2.findViewById(R.id.a8z);
        danceEffectTipView.setVisibility(View.INVISIBLE);

        RenderTextureView h5TextureView = rootContainer2.findViewById(R.id.efv);
        RenderTextureView h5HalfBgTextureView = rootContainer2.findViewById(R.id.efu);
        // Both texture views are made visible before their surfaces are handed to the H5 video
        // manager.
        h5TextureView.setVisibility(View.VISIBLE);
        h5HalfBgTextureView.setVisibility(View.VISIBLE);

        h5PlayVideoManager = new H5PlayVideoManager(h5TextureView.getSurface(), h5HalfBgTextureView.getSurface());

        if (controlListener2 != null) {
            controlListener2.startRecorder();
        }

        // The bullet-screen mode is switched off last, after every view above is bound.
        switchBulletScreenMode(false);
        // The inner container found earlier is returned, not the inflated root, so rootContainer
        // must be assigned before this point.
        return rootContainer;
    }

    private boolean bSendPriCount;

    private ChooseFaceLayout addTagFacePanel;

    private ViewGroup containerLayout;
    private ViewGroup contentLayout;

    @Override
    public void onDestroy() {
        // The render is torn down first, before the managers that may still draw into it are
        // released.
        if (null != renderTextureView) {
            VideoRenderEngine.INSTANCE.destroyRender(renderTextureView.getTargetSurface(), true);
        }
        cancelTimers();
        PreferenceManager.clearLiveUseFrontCamera();
        VirtualPreLoadStateMachine.getInstance().setLiving(false);
        MaixuManager.getInstance().release();
        if (popupTipsLive != null) {
            popupTipsLive.dismiss();
        }
        if (guardPendantView != null) {
            guardPendantView.resetAll();
        }
        QChatKitAgent.unregistConversationChangedListener(conversationChangedListener);
        ChatJsonUtils.saveAuthor(liveId, null);
        if (cachedKeys != null) {
            cachedKeys.clear();
        }
        if (messageDispatchManager != null) {
            messageDispatchManager.release();
        }
        // A null token removes every pending callback and message, including the delayed tips
        // runnable posted in onResume.
        if (weakHandler != null)
            weakHandler.removeCallbacksAndMessages(null);
        if (faceuManager != null) {
            faceuManager = null;
        }
        if (giftGroup != null) {
            giftGroup.release();
        }

        if (tuhaoEnterView != null) {
            tuhaoEnterView.release();
        }
        if (noticeProvider != null) {
            noticeProvider.clear();
        }
        if (announcementManager != null) {
            announcementManager.release();
        }
        if (flyManager != null) {
            flyManager.release();
            flyManager = null;
        }
        if (sharePopupMenu != null) {
            sharePopupMenu.release();
        }
        if (virtualSelectDialog != null) {
            virtualSelectDialog = null;
        }
        if (guardManager != null) {
            guardManager.release();
        }

        if (h5PlayVideoManager != null) {
            h5PlayVideoManager.release();
        }
        if (h5PluginManager != null) {
            h5PluginManager.onDestroy();
        }
        MessageUtils.clear();
        if (musicLiveMenu != null) {
            // MusicManager is stopped only when the menu exists, so a room that never built the
            // menu leaves the shared player running.
            musicLiveMenu.release();
            MusicManager.getInstance().stop();
        }
        if (largeSubtitleManager != null) {
            largeSubtitleManager.release();
            largeSubtitleManager = null;
        }
        LaShouBaseManager.getInstance().clear();
        LaShouNoticeManager.getInstance().release();
        LashouSubscriptManager.getInstance().clear();

        // The field is volatile, so a reader on another thread sees this reset without locking.
        audiencesVersion = -1000L;
        super.onDestroy();

        // Static and shared by every instance, so it is cleared only after super.onDestroy has
        // run.
        isActive = false;
        buffGiftManager.release();
        MultiSyncPull.Companion syncPull = MultiSyncPull.Companion;
        // Polling is stopped before the listener is removed, so no new result reaches this
        // fragment in between.
        syncPull.getInstance().stop();
        ActivitySubscriptSyncPull.Companion.getInstance().stop();
        syncPull.getInstance().removeListener(multiSyncListener);
        WorldRedPackageManager.getInstance().setLiveInfo("", null);
        battleReportBoardManager.release();
        blinkerManager.release();
        lianmaiPkManager = null;

        if (hostBackpackView != null) {
            hostBackpackView.release();
        }

        ScreenShotListenManager.getInstance().release();
        // The manager is a singleton and onResume hands it this fragment, so the listener is
        // cleared here; otherwise the singleton keeps a reference to a destroyed fragment.
        ScreenShotListenManager.getInstance().setListener(null);
        QRCodeUtil.getInstance().release();
        if (lotterySettingManager != null) {
            lotterySettingManager.release();
        }
        StorePraiseManager.reset();

        if (guardPendantView != null) {
            guardPendantView.release();
        }
        if (audioCoverManager != null) {
            audioCoverManager.release(true);
        }
        AudioLiveStateGetter.getInstance().setAudioLive(false);

        CountDownManager.getInstance().clear();
        LiveFinishReportManager.getInstance().release();
        // Saves the last beauty level so the next live session can start from it.
        PreferenceManagerLite.setLastBuguangSeek(beautyLevel);
    }

    @Override
    public void onDestroyView() {
        LogManager.getInstance().log("LiveFragment,#Fragment onDestroyView#");
        // Read by the delayed tips runnable from onResume. onStart sets it back to false, so a
        // view recreated after this still gets its tips.
        isDestroyed = true;
        if (addTagFacePanel != null) {
            addTagFacePanel.release();
        }
        if (danceEffectDialog != null) {
            danceEffectDialog.release();
        }
        if (danceEffectSidebar != null) {
            danceEffectSidebar.release();
        }
        // These three are used without a null check, so they must exist whenever the view was
        // created.
        msgSerialization.release();
        timerTask.cancel();
        timer.cancel();
        if (messagePopupManager != null) {
            messagePopupManager.release();
        }
        if (chatManager != null) {
            chatManager.release();
            // Nulled so later callbacks in this fragment skip the released manager.
            chatManager = null;
        }
        if (emperorWorshipManager != null) {
            emperorWorshipManager.release();
            emperorWorshipManager = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Checked first so a fragment that never registered is not passed to unregister.
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
        // String.valueOf turns a null liveId into the text "null", so the lookup never receives
        // null.
        ChatRoomPushReceiver.getInstance(String.valueOf(liveId)).release();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by capture code while the fragment is in the background. onResume sets it back to
        // false.
        captureCancelled = true;
        dismissTips();
        FragmentActivity activity = getActivity();
        // Music is paused only when the host activity supplies a player. A host without one is
        // left alone.
        if (activity instanceof MusicPlayerDelegate) {
            KMusicPlayer player = ((MusicPlayerDelegate) activity).getMusicPlayer();
            if (player != null) {
                player.setPaused(true);
            }
        }
        if (h5PluginManager != null) {
            h5PluginManager.onPause();
        }

        if (h5PluginManager != null) {
            h5PluginManager.onHide();
        }
        ScreenShotListenManager.getInstance().stopListen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only music that was playing. The saved effect and volumes are applied again
        // before unpausing, so changes saved while paused take effect.
        if (MusicManager.isPlaying) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MusicPlayerDelegate) {
                KMusicPlayer player = ((MusicPlayerDelegate) activity).getMusicPlayer();
                if (player != null) {
                    player.setAudioEffect(PreferenceManager.getMusicAudioEffect());
                    player.setMusicVolume(PreferenceManager.getMusicVolume());
                    player.setVoiceVolume(PreferenceManager.getMusicVoiceVolume());
                    player.setPaused(false);
                }
            }
        }
        captureCancelled = false;
        if (h5PluginManager != null) {
            h5PluginManager.onResume();
        }

        if (h5PluginManager != null) {
            h5PluginManager.onShow();
        }
        // Show the popup tips a moment later, unless the view is gone or the large subtitle is up
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLargeSubtitleShowing())
                    return;

                if (isDestroyed) return;
                if (popupTipsLive != null && !bulletModeSaved) {
                    if (isLargeSubtitleShowing())
                        return;
                    popupTipsLive.show();
                }
            }
        }, 3000L);

        if (controlListener != null) {
            boolean isSupportZoom = controlListener.isZoomSupported();
            boolean isBluetoothOn = controlListener.isBluetoothOn();
            // The saved zoom step is restored only when the camera supports zoom and Bluetooth is
            // off.
            if (isSupportZoom && !isBluetoothOn) {
                controlListener.setZoom(counter);
            }
        }

        // Called on every resume, not only the first one.
        if (controlListener2 != null) {
            controlListener2.restoreDefaultEffect();
        }
        ScreenShotListenManager.getInstance().startListen();
        ScreenShotListenManager.getInstance().setListener(this);
        // Paired with stopListen in onPause and onStop and with setListener(null) in onDestroy, so
        // the shared manager stops pointing at this fragment once it is gone.
        if (!bulletModeSaved && !uiHideControl.isHidden()) {
            updateBottomViewState();
        }
    }

    @Override
    public void onStart() {
        // Cleared before super.onStart so a tips runnable that runs after the restart is not
        // skipped.
        isDestroyed = false;
        if (controlListener != null) {
            controlListener.setDisplayMode(this.displayMode);
        }

        super.onStart();
        // Started on every onStart. onDestroy calls release, but onStop has no matching stop.
        MaixuManager.getInstance().start(liveId, 0L);
    }

    @Override
    public void onStop() {
        if (previewLiveDialog != null) {
            // The state may already be saved at this point, and a plain dismiss would throw
            // IllegalStateException. Nulling the field makes a second onStop skip it.
            previewLiveDialog.dismissAllowingStateLoss();
            previewLiveDialog = null;
        }
        super.onStop();

        ScreenShotListenManager.getInstance().stopListen();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LogManager.getInstance().log("LiveFragment,#Fragment onViewCreated#");
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(50);
        }
        // Posted rather than called directly, so it runs after the current main-thread message has
        // finished, once view creation is complete.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DyMediaRenderView.Companion.setRenderMode(0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AreaControllerStateBean item) {
        if (isInvalid()) {
            return;
        }
        if (item != null) {
            if (item.type == 0) {
                audienceCount = item.number;
            } else if (item.type == 1) {
                audienceCount++;
            } else if (item.type == 2) {
                audienceCount--;
            }
        }

    }

    @Override
    public void onUserClick(@NonNull AuchorBean bean) {
        showAuthorProfile(bean.uid, bean.display_uid, bean.getVerifiedName(), bean);
    }

    public boolean isLotteryEnabled() {
        // False when no lottery manager was created.
        return lotterySettingManager != null && lotterySettingManager.isLotteryOpen();
    }

    public void refreshCommentSet() {
        // Does nothing when no helper was set.
        if (commentSetHelper != null) {
            commentSetHelper.refresh(true);
        }
    }

    @Override
    public LottieAnimationView getLottieAnimationView() {
        return pkStartPrepareView.getLottieAnimationView();
    }
    private ViewGroup recorderContainer;
    private boolean defaultFlag = true;
    private Set<String> faceuIdSet = new HashSet<>();
    private boolean liveStarted;
    private boolean viewsInitialized;
    private AtomicInteger messageCount = new AtomicInteger();
    private LivingRoomRequestManager.RequestManagerCallBack requestCallback;
    public boolean isLinkMicOn = false;
    private boolean avatarClicked = false;

    /**
     * Binds this room to the given live id and starts the room's managers and sync subscriptions.
     */
    @Override
    public void onLiveCreated(String liveId, String extraParams, boolean isFirstLive, boolean openGuardBadge) {
        this.liveId = liveId;
        this.isGuardShown = openGuardBadge;
        this.isFirstLive = isFirstLive;
        this.liveStartTime = System.currentTimeMillis();
        LivingLog.info("xiaobei", "live id " + liveId);
        if (chatManager != null) {
            chatManager.setLiveInfo(CreateAuthorBeanHelper.createCurrentUser(false), liveId);
        }
        if (guardManager != null) {
            guardManager.setLiveId(this.liveId);
        }
        if (userListAdapter != null) {
            userListAdapter.setAuthorAndLiveId(UserUtilsLite.getUserId(), this.liveId);
        } else {
            LivingLog.info("KnightGroupViewHolder", "mUserListAdapter == null can't set authorId and liveid");
        }
        ChatJsonUtils.saveAuthor(liveId, CreateAuthorBeanHelper.createCurrentUser(false));
        ChatMessageLossManager.liveId = liveId;
        // Counters and the faceu id set are cleared on every call, so counts from an earlier live
        // never carry over to this live id. messageCount, pendingCount, faceuIdSet and
        // editInputView are used without null checks and must already exist when this is called.
        messageCount.set(0);
        pendingCount.set(0);
        faceuIdSet.clear();

        editInputView.setLiveInfo(liveId, myUid, null, "");
        MaixuManager.getInstance().reset(liveId, 0);

        if (redPackageMessageView != null) {
            redPackageMessageView.setLiveId(liveId);
        }

        // Created only on the first call. Later calls reuse it, and its dispatch listener is set
        // only at creation.
        if (null == messageDispatchManager) {
            messageDispatchManager = new HandleMessageDispatchManager();
            messageDispatchManager.setDispatchListener(chatDispatchListener);
        }
        ChatRoomPushReceiver.getInstance(liveId).setExtraParams(buildExtraParams());
        // The live's chat (pulled from the server) comes in through the dispatch manager to the overlay's chat.
        ChatRoomPushReceiver.getInstance(liveId).setMessageHandler(messageDispatchManager);
        ChatRoomPushReceiver.getInstance(liveId).joinRoom(null);
        // A new manager replaces any previous one on every call. String.valueOf turns a null
        // liveId into "null".
        redPacketManager = new RedPacketManager(getActivity(), String.valueOf(liveId));
        requestWalletInfo(myUid);

        // Plugins are loaded, then kept hidden, only in portrait. In landscape only the live info
        // is passed on.
        if (H5PluginManager.isEnabled() && h5PluginManager != null) {
            h5PluginManager.setLiveInfo(CreateAuthorBeanHelper.createCurrentUser(false), CreateAuthorBeanHelper.createCurrentUser(false), liveId);
            if (!isHorizontal) {
                h5PluginManager.loadPlugins(liveId);
                h5PluginManager.setVisible(false);
            }
        }
        livingRoomRequestManager = new LivingRoomRequestManager();
        livingRoomRequestManager.setAuthorId(myUid);
        livingRoomRequestManager.setLiveId(liveId);
        livingRoomRequestManager.start();
        livingRoomRequestManager.setCallback(this.requestCallback);
        commentSetHelper = new CommentSetHelper();
        commentSetHelper.init(getActivity(), isHorizontal, myUid, liveId);
        commentSetHelper.requestSettings();
        requestRecordVideoSwitch();
        requestShopInfo();

        LivingLog.info("xiaobei", "living id" + liveId);
        // Room-scoped topics are keyed by live id and are skipped for an empty id. User-scoped
        // topics below are keyed by myUid instead.
        if (!TextUtils.isEmpty(liveId)) {
            MultiSyncPull.Companion.getInstance().addSync("activity_icon", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSync("activity_icon_new", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSync("battle_report_update_rank_v2", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSync("lottery_v2", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSync("h5_wan", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSync("room_h5", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSync("imageOccupy", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSync("anchor_program_list", liveId, 0L);
        }

        if (!TextUtils.isEmpty(myUid)) {
            MultiSyncPull.Companion.getInstance().addSync("buff_price", myUid, 0L);
            MultiSyncPull.Companion.getInstance().addSync("club_task_target", myUid, 0L);
        }
        // The listener is registered before pullNow so it can receive the first pull's result.
        // startPolling then keeps the subscriptions refreshing.
        MultiSyncPull.Companion.getInstance().addListener(multiSyncListener);
        MultiSyncPull.Companion.getInstance().refresh();
        MultiSyncPull.Companion.getInstance().start();
        // When hostFocusView exists, liveFeed must be non-null. Its relateid is overwritten with
        // the current live id.
        if (hostFocusView != null) {
            liveFeed.relateid = liveId;
            hostFocusView.setFeed(liveFeed);
        }
        if (hostBackpackView != null) {
            hostBackpackView.setLiveId(liveId);
            hostBackpackView.setUserInfo(UserUtils.getCurrentAuchor());
        }
        if(recorderGroup!=null){
            recorderGroup.setLiveId(liveId);
        }
        // Created once per fragment. Of the red packet callbacks, only onUserClick does anything:
        // it opens the profile of a non-null user. The others are intentionally empty.
        if (packageManager == null) {
            packageManager = new PackageManager(this, liveId, true);
            packageManager.setHorizontal(isHorizontal);
            packageManager.setRedPacketListener(new RedPacketGroup.OnRedPacketListener() {
                @Override
                public void onWorldRedPacketClick(WorldRedPacketItemBean worldRedPacketItemBean) {

                }

                @Override
                public void onRedPacketRefresh() {

                }

                @Override
                public void onRedPacketShow() {

                }

                @Override
                public void onRedPacketHide() {

                }

                @Override
                public void onUserClick(AuchorBean user) {
                    if (user != null) {
                        showAuthorProfile(user.getUid(), user.getDisplayUid(), user.getVerifiedName(), user);
                    }
                }

                @Override
                public void onRedPacketSelected(boolean isFromLeft, String redpacketid, WorldRedPacketItemBean bean, RenqiRedPacketInfo bean2, boolean hasLoved) {

                }
            });
        }

        // Runs 60 * 1000 ms = 60 s later through weakHandler. Each call to onLiveCreated posts
        // another run.
        weakHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                syncActivitySubscript();
            }

        }, 60 * 1000);
        // Reporting starts last, after every manager has the new live id.
        LiveFinishReportManager.getInstance().setLiveId(liveId);
        LiveFinishReportManager.getInstance().startReport();
    }

    // role: 0 video, 1 audio, 2 virtual
    public void selectRole(int role){
        switch (role){
            case 0:
                // When control is blocked, only the LiveCmd is skipped. The role flags and the
                // effect state are still updated. Role values other than 0, 1 and 2 change
                // nothing.
                if(!isControlBlocked()){
                        LiveCmd cmd=new LiveCmd(0);
                        liveViewModule.getLiveCmd().postValue(cmd);
                    }
                isVirtualLive = false;
                isAudioMode = false;
                LogManager.getInstance2().logMessage("LiveFragment", "onRoleSelect video ");
                updateEffectState(false);
                break;
            case 1:
                isAudioMode = true;
                isVirtualLive = false;
                LogManager.getInstance2().logMessage("LiveFragment", "onRoleSelect audio ");
                // The audio flags are set before the block check, so a blocked audio switch still
                // marks the room as audio mode. Only the background load and the effect update are
                // skipped.
                if(isControlBlocked()){
                    return;
                }
                loadBackground();

                updateEffectState(true);

                break;
            case 2:
                if(!isControlBlocked()){
                        LiveCmd cmd=new LiveCmd(2);
                        liveViewModule.getLiveCmd().postValue(cmd);
                    }
                isVirtualLive = true;
                isAudioMode = false;
                LogManager.getInstance2().logMessage("LiveFragment", "onRoleSelect virtual ");
                updateEffectState(true);
                break;


        }
    }


    /**
     * Returns false until onLiveCreated has created the helper.
     */
    public boolean isCommentSetEnabled() {
        if (commentSetHelper == null) {
            return false;
        }
        return commentSetHelper.isEnabled();
    }

    /**
     * Sets the listener for notification of video background.
     *
     * @param listener The callback for notification.
     */
    public void setBackgroundSurfaceListener(onBackgroupToSurfaceListener listener) {
        this.backgroundSurfaceListener = listener;
    }

    /**
     * Turns the camera mirror on or off and stores the choice.
     *
     * @param b Whether the mirror is on.
     */
    public void setMirrorEnabled(boolean b) {
        // With no controlListener this is a no-op. The choice is then neither stored nor applied.
        if(controlListener!=null){
            isFullScreenLayout = b;
            PreferenceManagerLite.putBooleanPref("live_more_mirror_switch", isFullScreenLayout);
            controlListener.setEffectEnabled(isFullScreenLayout);
        }

    }

    public void requestShopInfo() {
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject result) {
                // A null result or a missing "data" object leaves the previous shop values
                // unchanged. Failures are ignored in the same way.
                if (result == null) {
                    return;
                }
                JSONObject data = result.optJSONObject("data");
                if (data == null) {
                    return;
                }
                // optInt yields 0 for a missing key, so an absent "shelfButton" or "status" reads
                // as false. A missing "authorShopUrl" becomes "".
                isMultiCamEnabled = data.optInt("shelfButton") == 1;
                isBeautyOn2 = data.optInt("status") == 1;
                authorShopUrl = data.optString("authorShopUrl");
            }

            @Override
            public void onFailure(HttpError pError, int errno, String msg, JSONObject result) {
            }
        };
        HttpRequest<JSONObject> request = new JsonRequest(HttpConstant.Shop.SHOP_INFO_URL, listener);
        request.addGetParameter("authorId", myUid);
        HttpClient.addRequest(request);
    }

    @Override
    public void onGiftDayUpdate(long timeStamp, String dayGifts) {
        if (incomeView == null || TextUtils.isEmpty(dayGifts)) {
            return;
        }
        // The timestamp becomes an eight-digit yyyyMMdd number. If parsing fails it falls back to
        // GiftConstant.DEFAULT_TIME, and a non-numeric dayGifts counts as 0.
        updateGiftDay(NumberUtils.parseLong(TimeUtils.formatDate(timeStamp, "yyyyMMdd"), GiftConstant.DEFAULT_TIME), NumberUtils
                .parseInt(dayGifts, 0));
    }


    public void updateStickerVisibility(boolean isVisible,boolean force) {
        // The legacy sticker ignores force and only toggles VISIBLE/GONE.
        if (useLegacySticker) {
            if(stickerView != null) {
                stickerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }else{
            if(stickerViewV2 != null){
                stickerViewV2.setForced(force);
                // A forced change dismisses an open dialog and stops the program timer before
                // visibility is applied. The timer is stopped only when a dialog was showing.
                if(force) {
                    if (dialog!=null && dialog.isShowing()) {
                        dialog.dismiss();
                        ProgramTimerManager.Companion.getInstance().stopTimer();
                    }
                }
                stickerViewV2.setStickerVisible(isVisible);
            }
        }
    }
    public void setPlayGameCallBack(PlayGameCallBack playGameCallBack) {
        this.playGameCallBack = playGameCallBack;
    }


    @Override
    public boolean isAudienceLinkEnabled() {
        return audienceLinkEnabled;
    }


    @Override
    public void shareLiveWithContent(String content) {
        shareWithQRCode(true, content);
    }


    @Override
    public void resetPkBackground() {
        // lianmaiPkBgView must be set before a PK background reset arrives.
        lianmaiPkBgView.reset();
    }

    public void pauseGiftGroup(){
        if(giftGroup != null){
            giftGroup.pause();
        }
    }
    /**
     * rg must not be null: the listener is attached to it unconditionally after the null-guarded
     * setup.
     */
    public void bindRecorderGroup(RecorderGroup rg){
        this.recorderGroup = rg;
        if(recorderGroup!=null){
            recorderGroup.setLiveId(liveId);
            recorderGroup.setAuthor(CreateAuthorBeanHelper.createCurrentUser(false));
        }
        setAudienceMode(true);
        // Recorder queries delegate to controlListener2, so setOnControlListener must have been
        // called before the group uses them.
        recorderGroup.setListener(new RecorderGroupListener() {
            @Override
            public boolean isRecording() {
                return controlListener2.isPlaying();
            }

            @Override
            public boolean isRecorderPrepared() {
                return controlListener2.isRecorderPrepared();
            }

            @Override
            public View getRootView() {
                return contentView2;
            }

            @Override
            public void stopRecorder() {
                controlListener2.stopRecorder();
            }

            @Override
            public void resumePreview() {
                controlListener2.resumePreview();
            }

            @Override
            public void onRecordingChanged(boolean record) {
                LiveFragment.this.updateRecordState(record);

                if (LiveFragment.this.h5PluginManager != null) {
                    LiveFragment.this.h5PluginManager.setRecording(record);
                }

                // The live state is reset only when features are disabled and the room is busy.
                if ((LiveFragment.this.disableFeatures.isCleanDisabled()) && LiveFragment.this.isBusy) {
                    resetLiveState2();
                }
            }

            @Override
            public void snapshot() {
                onShareScreenCapture();
            }

            @Override
            public void onPanelVisibilityChanged(boolean isVisible) {

            }
        });
    }

    @Override
    public void onScreenShot() {
        EventAgentWrapper.onShareButtonClick(AppEnvLite.getContext(), "live_anchor_screenshot");
        shareWithQRCode(false, "");
    }

    @Override
    public void onBigGiftPause() {
        LivingLog.debug("hyk-gift", "---onBigGiftPause");
        if (captureCancelled) {
            return;
        }
        long price = 0L;
        if (giftGroup != null && giftGroup.getCurrentGift() != null
                && giftGroup.getCurrentGift().mGiftBean != null) {
            if(!giftGroup.getCurrentGift().isToMe()){
                return;
            }
            price = giftGroup.getCurrentGift().mGiftBean.amount;
        }
        // Only gifts accepted by insertTopFive get a screenshot. If no current gift bean is known,
        // the price passed is 0. Gifts sent to someone other than this host return before this
        // point, and so does the whole method once captureCancelled is set.
        boolean isValid = insertTopFive(price);
        if(isValid){
            if(!busyFlag.get()) {
                busyFlag.set(true);
            }
            atomicFlag.set(false);
            if (null != controlListener) {
                controlListener.takeScreenshot();
            }
            captureScreenshot(false, false, "");
        }
    }

    public void updateAnchorMode(boolean isFrontCamera){
        // giftGroup and guardPendantView must exist. Only controlListener2 is optional here.
        giftGroup.setAnchorMode(isFrontCamera);
        if(null != controlListener2) {
            controlListener2.setFlipEnabled(isFrontCamera);
        }
        guardPendantView.setAnchorMode(isFrontCamera);
    }

    @Override
    public void openCommentInput() {
        editInputView.showInput();
        editInputView.setLandMode(isHorizontal);
    }

    public void hidePanels() {
        updateMoreMenu(false);
        updateBottomView(false);
    }



    public void applyBuffPriceSync(MultiSyncData multiSyncData) {
        SyncValue syncValue = multiSyncData.getValue("buff_price");
        if(syncValue == null){
            return;
        }
        // Only values keyed to this user's id are applied. This matches the "buff_price"
        // subscription that onLiveCreated adds with myUid.
        if (!syncValue.isForLive(myUid)) {
            return;
        }
        HostSyncPullBean.BuffPrice buffPrice = syncValue.parse(HostSyncPullBean.BuffPrice.class);
        if(buffPrice == null){
            return;
        }
        if(buffGiftManager!=null){
            // The sync version is passed along with the price.
            buffGiftManager.updateBuffPrice(buffPrice,multiSyncData.getVersion());
        }
    }


    @Override
    public void onPkInfoReceived(LinkPkGetPkInfoBean pkInfo) {
        // pkStartPrepareView must be set before PK info arrives.
        pkStartPrepareView.setPkInfo(pkInfo);

    }

    @Override
    public void setOnControlListener(OnControlListener onControlListener) {
        this.controlListener2 = this.onControlListener = onControlListener;
    }

    @Override
    public void onGestureMagicClick() {
        // The guide chat is sent before the gesture dialog opens.
        sendAnchorGuideChat("gesture_magic");
        showGestureDialog(isHorizontal);
    }
    private int baseOffset;
    private RedPacketManager.RedPacketSendCallBack redPacketSendCallback;

    @Override
    public void onPreviewStarted() {
        // The guide overlay is posted 2000 ms after the preview starts, and only when no result is
        // pending.
        if (!hasPendingResult) {
            rootContainer2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveFragment.this.showGuideOverlay();
                }
            }, 2000L);
        }
    }

    @Override
    public long getGiftDay() {
        return giftDay;
    }

    @Override
    public boolean isPortrait() {
        // isHorizontal defaults to false, so the fragment reports portrait until it is changed.
        return !isHorizontal;
    }


    /**
     * Each sync key is handled on its own, in a fixed order. A missing key, or one whose isForLive
     * check fails, is skipped without affecting the others.
     */
    public void handleSyncData(MultiSyncData syncData) {
        // The two activity icon keys are applied without an isForLive check, unlike the keys
        // below.
        SyncValue syncValue = syncData.getValue("activity_icon");
        if (syncValue != null) {
            ActivityIconBean videoAlbumBean = syncValue.parse(ActivityIconBean.class);
            try {
                // A JSONException skips only this key; the rest of the sync is still processed.
                List<LashouSubscriptDefaultBean> list = LashouSubscriptManager.parseDefaultSubscripts(syncData, syncValue);
                if (videoAlbumBean != null && list != null) {
                    liveRoomSubscript.setSubscripts(list, videoAlbumBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SyncValue syncValue3 = syncData.getValue("activity_icon_new");
        if (syncValue3 != null) {
            try {
                List<LashouSubscriptTangramBean> listTangram = LashouSubscriptManager.parseTangramSubscripts(syncData, syncValue3);
                ActivityIconBean videoAlbumBean = syncValue3.parse(ActivityIconBean.class);
                if (videoAlbumBean != null && listTangram != null) {
                    // Both subscript keys write to liveRoomSubscript. When one sync carries both,
                    // this tangram list is applied second, so it is the one left showing.
                    liveRoomSubscript.setSubscripts(listTangram, videoAlbumBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 有奖抽取
        SyncValue syncValue4 = syncData.getValue("lottery_v2");
        // Lottery data is used only when the sync targets the current liveId.
        if (syncValue4 != null && syncValue4.isForLive(liveId)) {
            LotterySyncBean bean = syncValue4.parse(LotterySyncBean.class);
            if (bean != null) {
                LotteryBean info = bean.info;
                if (info != null) {
                    // Only status 5 (show instruction) and status 1 (start countdown) are handled;
                    // any other status leaves the lottery UI unchanged.
                    if (info.status == 5) {
                        if (lotterySettingManager != null) {
                            lotterySettingManager.showInstruction(info.instruction);
                        }
                    } else if (info.status == 1) {
                        if (hostFocusView != null) {
                            long currentServerTimeSec = syncData.getServerTime();
                            long startTimeSec = bean.info.lottery_time;
                            // The countdown is multiplied by 60 before use, so a countdown of 5
                            // passes 300 to getLeftSeconds.
                            long countDownTimeMill = bean.info.countdown * 60L;
                            long leftSec = LotteryNetManager.getLeftSeconds(currentServerTimeSec, startTimeSec, countDownTimeMill);
                            hostFocusView.startLottery(leftSec, true);
                        }
                        if (lotterySettingManager != null) {
                            lotterySettingManager.onLotteryStarted();
                        }
                    }
                }
            }
        }

        // 处理H5WAN
        SyncValue syncValueWan = syncData.getValue("h5_wan");
        if (syncValueWan != null && syncValueWan.isForLive(liveId)) {
            H5WanBean bean = syncValueWan.parse(H5WanBean.class);
            if (bean != null && h5PluginManager != null) {
                LivingLog.log("H5PluginManager", "onLinkSyncPull: bean=" + bean.toString());
                String url = bean.getDefault_url();
                // Guest support is updated from every bean, even when the URL is empty or already
                // loaded.
                h5PluginManager.setSupportGuest(bean.isSupport_guest());
                LogManager.getInstance().debug("H5PluginManager LiveFragment onLinkSyncPull bean=" + bean + " current loading url: " + h5PluginManager.getCurrentUrl() + " isNotSameUrl: " + (!h5PluginManager.isLoadedUrl(url)));
                // The page reloads only when the URL is non-empty and differs from the loaded one,
                // so repeated syncs of the same URL keep the current page.
                if (!TextUtils.isEmpty(url) && !h5PluginManager.isLoadedUrl(url)) {
                    LivingLog.log("H5PluginManager", "onLinkSyncPull: load: " + url);
                    H5PluginManager manager = h5PluginManager;
                    StringUtils.normalizeUrl(url);
                    manager.loadUrl(url);
                }
            }
        }

        // 处理ROOMH5
        SyncValue syncValueRoom = syncData.getValue("room_h5");
        if (syncValueRoom != null && syncValueRoom.isForLive(liveId)) {
            RoomH5Bean bean = syncValueRoom.parse(RoomH5Bean.class);
            if (h5PluginManager != null) {
                if (bean != null) {
                    LogManager.getInstance().debug("H5PluginManager LiveFragment RoomH5 bean=" + bean + " current loading url: " + h5PluginManager.getCurrentUrl() + " isNotSameUrl: " + (!h5PluginManager.isLoadedUrl(bean.getDefault_url())));
                } else {
                    LogManager.getInstance().debug("H5PluginManager LiveFragment RoomH5 bean=" + bean + " current loading url: " + h5PluginManager.getCurrentUrl() + " bean is null");
                }
                // handleRoomH5 is called even with a null bean; the null case is only logged
                // differently beforehand.
                h5PluginManager.handleRoomH5(bean, false);
            }
        }

        // 战况报告版
        SyncValue syncValueBoard = syncData.getValue("battle_report_update_rank_v2");
        if (syncValueBoard != null && syncValueBoard.isForLive(liveId)) {
            BattleReportBoardItemPushEntity bean = syncValueBoard.parse(BattleReportBoardItemPushEntity.class);
            if (bean != null) {
                BattleReportBoardDisplayEntity info = bean.getInfo();
                // A push with no info or no activity_id replaces the board with NoBoard. A null
                // bean leaves the current board untouched.
                if (info != null && info.getActivity_id() != null) {
                    BattleReportBoard board = BattleReportBoardEntityMapperKt.mapToBattleBoard(info);
                    battleReportBoardManager.updateBoard(board);
                } else {
                    NoBoard board = new NoBoard("");
                    battleReportBoardManager.updateBoard(board);
                }
            }
        }

        // 端上静音
        SyncValue syncLinkMember = syncData.getValue("link_member_setting");
        if (syncLinkMember != null && syncLinkMember.isForLive(liveId)) {
            LinkMemberSetting lMemberSetting = syncLinkMember.parse(LinkMemberSetting.class);
            if (lMemberSetting != null) {
                List<MemberSettingInfo> setting = lMemberSetting.setting;
                if (setting != null) {
                    int size = setting.size();
                    // Each member's audio_forbid flag is forwarded by uid. Null entries are
                    // skipped, and nothing is forwarded when no listener is set.
                    for (int i = 0; i < size; i++) {
                        if (controlListener2 != null) {
                            if (setting.get(i) != null) {
                                controlListener2.setRemoteAudioMuted(setting.get(i).uid, setting.get(i).audio_forbid);
                            }
                        }
                    }
                }
            }
        }
        SyncValue programValue = syncData.getValue("anchor_program_list");
        // Program list updates are ignored while a virtual room is active.
        if (!isVirtualRoomActive() && programValue != null && programValue.isForLive(liveId)) {
            ProgramSyncData info = programValue.parse(ProgramSyncData.class);
            if (info != null) {
                stickerViewV2.updateProgram(info, liveId);
            }
        }
        SyncValue liveInfoValue = syncData.getValue("live_info");
        if (liveInfoValue != null && liveInfoValue.isForLive(liveId)) {
            JSONObject liveModeValue = liveInfoValue.getData();
            if (liveModeValue != null) {
                String mode = liveModeValue.optString("mode");
                if (!TextUtils.isEmpty(mode)) {
                    // The mode name is mapped to an index: video 0, audio 1, ar 2. Any unknown
                    // name falls back to 0. An empty mode skips the whole block, and the role is
                    // left as it was.
                    switch (mode) {
                        case "video":
                            mode = 0 + "";
                            break;
                        case "audio":
                            mode = 1 + "";
                            break;
                        case "ar":
                            mode = 2 + "";
                            break;
                        default:
                            mode = 0 + "";
                            break;
                    }
                    // The role id is stored before selectRole is called. A missing role_id stores
                    // 0; a missing ar setting stores nothing.
                    JSONObject modeSetting = liveModeValue.optJSONObject("mode_setting");
                    if (modeSetting != null) {
                        JSONObject arSetting = modeSetting.optJSONObject("ar");
                        if (arSetting != null) {
                            int roleId = arSetting.optInt("role_id", 0);
                            VirtualLiveRoleManager.setRoleId(roleId);
                        }
                    }
                    // parseInt cannot throw here, because the switch above always leaves mode as
                    // "0", "1" or "2".
                    selectRole(Integer.parseInt(mode));
                }
            }
        }
    }

    public void clearSelectedIds() {
        // Empties pendingIds; the set itself is kept and reused.
        pendingIds.clear();
    }

    public void loadBackground() {
        // A cached imageUrl skips the network lookup. Otherwise the fetched image is stored in
        // imageUrl, so later calls take this branch.
        if (!TextUtils.isEmpty(imageUrl)) {
            sendLiveCommand(imageUrl, backgroundName, true);
        } else {
            LiveUtils.getBackground(liveId, new LiveUtils.onBackGroundgetListener() {
                @Override
                public void onBackgroundGet(PRoomBackgroundBean info) {
                    pRoomBackground = info;
                    if (null != pRoomBackground) {
                        imageUrl = info.getImage();
                        // backgroundName is passed as it stands; the fetched info only updates the
                        // image URL.
                        sendLiveCommand(imageUrl, backgroundName, false);
                    } else {
                        // With no background returned, empty strings are sent with the same true
                        // flag as the cached path.
                        sendLiveCommand("", "", true);
                    }
                }
            });
        }
    }

    public void handleVirtualPkSync(MultiSyncData syncData) {
        SyncValue syncValue = syncData.getValue("imageOccupy");
        if (syncValue != null && syncValue.isForLive(liveId)) {
            // The payload may already hold a parsed Plugin; otherwise it is rebuilt from the raw
            // JSON of the sync value.
            VirtualPKInfo.Plugin info = (Object) syncValue.getData() instanceof VirtualPKInfo.Plugin ? (VirtualPKInfo.Plugin) (Object) (syncValue.getData()) : JSONUtils.fromJson(VirtualPKInfo.Plugin.class, syncValue.getData().toString());
            if (info != null) {
                // The server time from this sync replaces info.time, and every offset below is
                // measured from it.
                info.time = syncData.getServerTime();
                // Converts the server end time into a local elapsedRealtime deadline, treating the
                // difference as seconds. For example, endTime 1000 and server time 940 leave 60,
                // giving a deadline of now plus 60000 ms. Because elapsedRealtime is monotonic,
                // changes to the wall clock do not move the deadline.
                info.guardEndTime = (info.endTime - info.time) * 1000L + SystemClock.elapsedRealtime();
                if (info.expedition != null && info.expedition.numList != null) {
                    for (VirtualPKInfo.ExpeditionTime time : info.expedition.numList) {
                        // Each expedition entry gets the same conversion. A time of 970 against a
                        // server time of 940 becomes now plus 30000 ms.
                        time.localInvadeTime = (time.time - info.time) * 1000L + SystemClock.elapsedRealtime();
                    }
                }
                guardManager.updateGuardPlugin(true, info, UserUtilsLite.getUserId(), false, guardOnClickListener);
            }
        }
    }

    @Override
    public void onClickToSay(String name) {
        if (editInputView != null) {
            // The trailing space separates the mention from whatever the user types next.
            editInputView.insertText("@" + name + " ");
        }
        openCommentInput();
    }

    @Override
    public void onLargeSubtitleClose() {
        if (!isLargeSubtitleShowing()) return;
        if (largeSubtitleManager == null) return;
        largeSubtitleManager.dismiss();
    }

    @Override
    public void onAudienceClick(AuchorBean author) {
        if (author != null) {
            showAuthorProfile(author.uid, author.display_uid, author.getVerifiedName(), author);
        }
    }

    @Override
    public void onRedPacketClick() {
        EventAgentWrapper.onEvent(getActivity(), Events.RED_PACKET_CLICK);
        // The manager is created on the first click and then reused; the send callback is set
        // again on every click.
        if (redPacketManager == null) {
            redPacketManager = new RedPacketManager(getActivity(), String.valueOf(liveId));
        }
        redPacketManager.setSendCallBack(redPacketSendCallback);
        redPacketManager.showSendDialog(2);
    }

    @Override
    public void clickLinkBtn() {
        // The click is forwarded only when the H5 page registered linkNativeBtn; otherwise it is
        // just logged. isAuthor is always sent as true from this fragment.
        if (h5PluginManager != null && h5PluginManager.hasRegistered("linkNativeBtn")) {
            JSONObject data = new JSONObject();
            try {
                data.put("uid", UserUtilsLite.getUserId());
                data.put("liveId", liveId);
                data.put("isAuthor", true);
                h5PluginManager.sendToH5("linkNativeBtn", JSBridgeUtil.buildResult(0, "", data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogManager.getInstance().logMessage("LiveFragment", "clickLinkBtn 没有注册H5：LINKNATIVEBTN");
        }
    }

    public void onGiftOffsetChanged(int offset, int topHeight) {
        if (giftGroup != null) {
            // The gift offset is relative to baseOffset. For example, offset 300 with baseOffset
            // 200 gives 100.
            int offsetY = offset - baseOffset;
            giftGroup.setOffsetY(offsetY);
        }
        toolBadgeCount = offset;
        refreshToolEnterView(isPkRunning);
    }
    boolean flagT = false;

    private boolean extraFlag;

    /**
     * Central push dispatcher, delivered on the main thread. It switches on mType, and types not
     * listed here are dropped without effect. Most branches also check the concrete bean class, so
     * a push whose type and class disagree does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasePushMessage pMessage) {
        switch (pMessage.mType) {
            case 32:
                if (pMessage instanceof PushSimuBean && liveSimuView != null) {
                    liveSimuView.showSimu((PushSimuBean) pMessage);
                }

                break;
            case 104:
                // Web-app messages need both the global plugin switch and a created manager.
                // Otherwise they are ignored.
                if (H5PluginManager.isEnabled() && h5PluginManager != null) {
                    try {
                        LivingLog.log("LiveFragment", "on dispatch push TYPE_WEB_APP_MSG. msg=" + pMessage.mText);
                        // mText must be a JSON object. On a parse error the message is only logged
                        // and never reaches the plugin.
                        JSONObject object = new JSONObject(pMessage.mText);
                        h5PluginManager.dispatchWebAppMessage(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 25:
            case 26:
            case 28:
            case 118: {
                // Pushes arriving after the fragment is invalid are ignored, so no red dot is set
                // on a torn-down view.
                if (isInvalid()) {
                    return;
                }
                if (pMessage == null) {
                    return;
                }
                if (bottomView != null) {
                    bottomView.setMessageRedDot(true);
                }

            }
            break;
            case 36: {
                if (pMessage instanceof PushUserLevelBean) {
                    final PushUserLevelBean bean = (PushUserLevelBean) pMessage;
                    // Only type 2 level pushes update the stored author level. Other types are
                    // ignored.
                    if (bean != null && bean.type == 2) {
                        UserUtils.setAuthorLevel(bean.level);
                    }
                }

            }
            break;
            case 300:
                LogManager.getInstance().logMessage("sticker_new", "showStickerNewDialog push type=300");
                if (pMessage instanceof PushStickerNewBean) {
                    showStickerNewDialog((PushStickerNewBean) pMessage);
                }
                break;

            case 93: {
                if (pMessage instanceof PushTaskProgressBean) {
                    final PushTaskProgressBean bean = (PushTaskProgressBean) pMessage;
                    if (bean.type == 2) {
                        UserUtils.setAuthorTaskFinish(bean.finish);
                        UserUtils.setAuthorTaskLimit(bean.limit);
                        // The task is flagged complete only when finish equals limit exactly.
                        // Earlier pushes just store the progress.
                        if (bean.finish == bean.limit) {
                            UserUtils.setIsAuthorTask(1);
                        }
                    }
                }
            }
            break;
            case 126: {
                // useLegacySticker decides the target. The legacy view shows the sticker text,
                // while the v2 view treats the same push as a purchase.
                if (useLegacySticker) {
                    if (pMessage instanceof PushStickerBean) {
                        final PushStickerBean bean = (PushStickerBean) pMessage;
                        if (stickerView != null) {
                            stickerView.showSticker(bean.mStickerText);
                        }
                    }
                } else {
                    //新版贴纸
                    if (pMessage instanceof PushStickerBean) {
                        final PushStickerBean bean = (PushStickerBean) pMessage;
                        if (stickerViewV2 != null) {
                            stickerViewV2.onStickerBuy(bean);
                        }
                    }
                }

            }
            break;
            case 350: {
                // Type 350 is handled only by the v2 sticker view. With legacy stickers it is
                // dropped.
                if (!useLegacySticker) {
                    if (pMessage instanceof PushStickerBean) {
                        final PushStickerBean bean = (PushStickerBean) pMessage;
                        if (stickerViewV2 != null) {
                            stickerViewV2.showSticker(bean);
                        }
                    }
                }
            }
            break;
            case 213: {
                if (pMessage instanceof PushAnchorLevelUpBean) {
                    PushAnchorLevelUpBean mPushModel = (PushAnchorLevelUpBean) pMessage;
                    // charm_linked stores the flag and refreshes the link button. A push without
                    // it never clears a stored flag.
                    if (mPushModel.charm_linked) {
                        UserUtils.setCharmLinked(true);
                        updateLinkButton(true);
                    }
                    // Comment settings are refreshed only at charm level 34 or above.
                    if (mPushModel.charmlevel >= 34) {
                        refreshCommentSet();
                    }
                }
            }
            break;
            case 219: {
                final CustomDialogNew dialog = new CustomDialogNew(getContext());
                // The positive button only dismisses. No other action is attached to either button
                // here.
                dialog.setContent(pMessage.mText);
                dialog.cancelButton.setText("取消");
                dialog.okButton.setText("确定");
                dialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;
            case 222: {
                if (pMessage instanceof BattlePushDialogMessage) {
                    // The dialog is built once and reused. The switch listener is set again on
                    // every push, replacing the previous one, and bindMessage rebinds the content
                    // before each show.
                    if (battleQuickSwitchDialog == null) {
                        battleQuickSwitchDialog = new BattleQuickSwitchDialog(getActivity());
                    }

                    battleQuickSwitchDialog.setSwitchListener(new BattleQuickSwitchDialog.BattleSwitchListener() {
                        @Override
                        public void onSwitch(String roomId, String getType) {
                            if (battleReportBoardManager != null) {
                                // The result is an Either. The first fold function handles the
                                // failure side, the second the loaded board.
                                battleReportBoardManager.switchBattle(roomId, getType, new Function1<Either<? extends Failure, ? extends BattleReportBoard>, Object>() {
                                    @Override
                                    public Object invoke(Either<? extends Failure, ? extends BattleReportBoard> entity) {
                                        entity.fold(new Function1<Failure, Object>() {
                                            @Override
                                            public Object invoke(Failure failure) {
                                                // An expiry failure shows its own message. Any other
                                                // failure shows a generic retry toast.
                                                if (failure instanceof BattleExpireFailure) {
                                                    ToastUtils.showToast(AppEnvLite.getContext(), ((BattleExpireFailure) failure).getMessage());
                                                } else {
                                                    ToastUtils.showToast(AppEnvLite.getContext(), "活动切换失败,请重试");
                                                }
                                                return null;
                                            }
                                        }, new Function1<BattleReportBoard, Object>() {
                                            @Override
                                            public Object invoke(BattleReportBoard battleReportBoard) {
                                                // The board is replaced before the success toast, so
                                                // the UI already shows the new activity when the
                                                // toast appears.
                                                battleReportBoardManager.updateBoard(battleReportBoard);
                                                ToastUtils.showToast(AppEnvLite.getContext(), "活动切换成功");
                                                return null;
                                            }
                                        });
                                        return null;
                                    }
                                });

                            }
                        }
                    });
                    battleQuickSwitchDialog.bindMessage((BattlePushDialogMessage) pMessage);
                    battleQuickSwitchDialog.show();
                }
            }
            break;
            case 247: {
                if (pMessage instanceof PushVirtualReceiveNotify) {
                    PushVirtualReceiveNotify mVirtualPush = (PushVirtualReceiveNotify) pMessage;
                    if (mVirtualPush != null) {
                        // Only "author" messages light the virtual-gift dots on the bottom bar,
                        // its more button and the more menu. Other msgType values change nothing.
                        if (TextUtils.equals(mVirtualPush.msgType, "author")) {
                            //作者中奖
                            if (bottomView != null) {
                                bottomView.setVirtualGiftRedDot(true);
                                bottomView.setMoreRedDotVisible(true);
                            }
                            if (liveMoreMenu != null) {
                                liveMoreMenu.setVirtualGiftRedDot(true);
                            }
                        }
                    }
                }
            }
            break;
            case 250: {
                if (pMessage instanceof PushKnightGroupBusBean) {
                    PushKnightGroupBusBean mKnightBean = (PushKnightGroupBusBean) pMessage;
                    // When display is set, the bean is passed through. Otherwise the knight-group
                    // entry is cleared with null.
                    if (mKnightBean.display) {
                        userListAdapter.setKnightGroup(true, mKnightBean);
                    } else {
                        userListAdapter.setKnightGroup(false, null);
                    }
                }
            }
            break;
            case 295: {
                if (pMessage instanceof PushVirtualUseNotice) {
                    handleVirtualUseNotice((PushVirtualUseNotice) pMessage);
                }
            }
            break;
            case 252: {
                if (bottomView != null) {
                    bottomView.setMessageRedDot(true);
                }
            }
            break;

            case 255: {
                // Runs for every type-255 push, before the bean type or scheme is checked, so the
                // link-PK anchor is released even when no invite page is opened.
                releaseLinkPkAuchor();

                if (pMessage instanceof PushMultiPkInviteBean) {
                    final PushMultiPkInviteBean inviteBean = (PushMultiPkInviteBean) pMessage;
                    if (!TextUtils.isEmpty(inviteBean.scheme)) {
                        // Only an invite with a non-empty scheme closes other activities and opens
                        // the page.
                        EventBusManager.getInstance().getEventBus().post(new CloseActivityEvent(true));
                        // The H5 dialog opens 200 ms after the CloseActivityEvent is posted, not
                        // in the same pass. It reads liveId and the activity as they are when
                        // the runnable runs.
                        weakHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The 1.0f factor keeps the division in floating point even if
                                // dip2px yields an int. For example, 353 dp at density 3 is 1059
                                // px, and over a 2340 px screen height that gives a max ratio of
                                // about 0.45.
                                float ratioTmp = DisplayUtils.dpToPx(353.0F) * 1.0f / DisplayUtils.getScreenHeight();
                                JumpUtils.H5Inner inner = JumpUtils.SubscriptH5Inner.create(inviteBean.scheme);
                                inner.setDialog(true);
                                inner.setScreenWidth(DisplayUtils.getScreenWidth());
                                inner.setRatio(ratioTmp);
                                inner.setLiveId(liveId);
                                inner.setUserId(UserUtilsLite.getUserId());
                                inner.setShowTitleBar(false);
                                inner.setTransparent(true);
                                inner.setCloseOnTouchOutside(true);
                                inner.startFrom(getActivity());

                            }
                        }, 200);

                        // The preview dialog is dismissed right away, without waiting for the
                        // delayed H5 open.
                        dismissPreviewDialog();
                    }
                }
            }
            break;
            case 270:
                if (pMessage instanceof LashouPushActivityBean) {
                    if (liveRoomSubscript != null) {
                        liveRoomSubscript.onActivityPush((LashouPushActivityBean) pMessage);
                    }
                }
                break;
            case 269:
                if (pMessage instanceof LashouPushActivityBean) {
                    if (liveRoomSubscript != null) {
                        final LashouPushActivityBean lashouPushActivityBean =
                                (LashouPushActivityBean) pMessage;
                        final LashouSubscriptDefaultBean scriptDefaultBean =
                                lashouPushActivityBean.mScriptBean;
                        if (scriptDefaultBean != null && scriptDefaultBean instanceof LashouSubscriptTangramBean) {
                            LashouSubscriptTangramBean tangramBean = (LashouSubscriptTangramBean) scriptDefaultBean;
                            // Visitors who are not logged in only get tangram subscripts marked
                            // visitor_see == 1. The return leaves the whole handler, not just this
                            // case.
                            if (tangramBean.mScriptBean.visitor_see != 1 && !UserUtilsLite.isLogin()) {
                                return;
                            }
                            // Order matters here. The shared subscript manager is updated first,
                            // then the view adds the tangram entry, and only then is the activity
                            // push forwarded to it.
                            LashouSubscriptManager.getInstance().updateSubscript(tangramBean.mScriptBean);
                            liveRoomSubscript.addTangramSubscript(tangramBean);
                            liveRoomSubscript.onActivityPush(lashouPushActivityBean);
                        }
                    }
                }
                break;
            case 311:
                if (pMessage instanceof NewUserLiao311_315) {
                    NewUserLiao311_315 newUserMessage = (NewUserLiao311_315) pMessage;
                    ChatNewUserByPush push = new ChatNewUserByPush();
                    push.setUser(newUserMessage.user);
                    // The type is fixed to 311 so the chat manager renders this as the new-user
                    // entry.
                    push.type = 311;
                    push.text = newUserMessage.content;
                    push.buttonText = newUserMessage.button;
                    if (chatManager != null) {
                        chatManager.addChat(push);
                    }
                }
                break;
            case 268:
                if (pMessage instanceof PushChatMessageBean) {
                    final PushChatMessageBean bean = (PushChatMessageBean) pMessage;
                    final ChatCustomChat chatCustomChat = new ChatCustomChat();
                    chatCustomChat.parse(bean.chatJSONObject);
                    // The parsed chat is tagged with type 268 and the current liveId before
                    // posting. It goes to the common bus, not the system bus.
                    chatCustomChat.type = 268;
                    chatCustomChat.roomId = this.liveId;
                    EventBusManager.getInstance().getEventBus().post(chatCustomChat);
                }
                break;
        }
    }

    /** Closes the video-mode preview dialog if it shows. */
    public void dismissPreviewDialog() {
        if (previewLiveDialog != null) {
            previewLiveDialog.dismissAllowingStateLoss();
            previewLiveDialog = null;
        }
    }

    /**
     * Outgoing messages never touch the red dot. For incoming status-3 messages, the dot is set
     * only if PushDataManager reports unread messages; otherwise the disturb count is queried.
     * Other statuses set the dot directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageBean message) {
        if (isInvalid()) {
            return;
        }
        if (message == null) {
            return;
        }

        if (!message.isOutgoing()) {
            if (message.getStatus() == 3) {
                if (bottomView != null) {
                    if (PushDataManager.getInstance().hasUnread()) {
                        bottomView.setMessageRedDot(true);
                    } else {
                        queryDisturbUnreadCount();
                    }
                }
            } else {
                if (bottomView != null) {
                    bottomView.setMessageRedDot(true);
                }
            }
        }
    }

    /**
     * When all chats are read, the disturb count is queried. Otherwise the dot depends on
     * PushDataManager, the same way as for incoming messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUnReadNumBean pMessage) {
        if (isInvalid()) {
            return;
        }

        if (pMessage != null) {
            if (pMessage.isChatAllRead) {
                queryDisturbUnreadCount();
            } else {
                if (bottomView != null) {
                    if (PushDataManager.getInstance().hasUnread()) {
                        bottomView.setMessageRedDot(true);
                    } else {
                        queryDisturbUnreadCount();
                    }
                }
            }
        }
    }

    /**
     * The event payload is not read. Any switch-info event just re-requests the record-video
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveFuncSwitchInfo pMessage) {
        if (isInvalid()) {
            return;
        }

        requestRecordVideoSwitch();
    }

    /**
     * Both values of isAllDotNewsRead lead to the same check. The dot is set if PushDataManager
     * has unread messages, and otherwise the disturb count is queried.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUnReadDotBean pMessage) {
        if (isInvalid()) {
            return;
        }

        if (pMessage != null) {
            if (pMessage.isAllDotNewsRead) {
                if (bottomView != null) {
                    if (PushDataManager.getInstance().hasUnread()) {
                        bottomView.setMessageRedDot(true);
                    } else {
                        queryDisturbUnreadCount();
                    }
                }
            } else {
                if (bottomView != null) {
                    if (PushDataManager.getInstance().hasUnread()) {
                        bottomView.setMessageRedDot(true);
                    } else {
                        queryDisturbUnreadCount();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Beans.SipingText siping) {
        // The private content is shown only when it is non-empty and the simu view exists at the
        // time the event arrives.
        if (siping != null && liveSimuView != null) {
            if (!TextUtils.isEmpty(siping.private_content)) {
                weakHandler.postDelayed(() -> {

                    showPrivateContent(siping);
                }, siping.send_private_after * 1000);
            }
        }
    }
    Runnable pendingRunnable;
    private ViewGroup rootView;
    private ViewGroup containerView;
    private Set<Integer> typeSet = new HashSet<>();
    private HashMap<String, Boolean> statusMap = new HashMap<>();
    private String lastText = "";
    private int tipsPosition;

    /**
     * EventBus delivers this on a background thread, not the main thread. View work is therefore
     * posted through weakHandler, and changes to audienceList are made under its lock.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(BaseChat chat) {
        // Once the fragment is invalid, nothing is touched, including the counts and the push
        // receiver.
        if (isInvalid()) {
            return;
        }
        // Action 1 refreshes the push receiver's extra params first. The message then still goes
        // through the type switch below.
        if (chat.action == 1) {
            ChatRoomPushReceiver receiver = ChatRoomPushReceiver.getInstance(String.valueOf(liveId));
            TreeMap<String, String> map = buildExtraParams();
            receiver.setExtraParams(map);
        }

        // 记录消息从解析到处理的耗时
        ChatMessageLossManager.parseDelay = (chat.eventtime = System.currentTimeMillis()) - chat.prasetime;

        // This must run before chat.type is read on the next line. Otherwise the switch would see
        // the type as it was before replacement.
        chat.replaceDirectedMessageType();
        int type = chat.type;
        // Most cases drop messages whose roomId fails isCurrentUid. Cases without that check, such
        // as 14, 51, 68 and 104, are dispatched for any room.
        switch (type) {
            case 3: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 9:
            case 18:
            case 41:
            case 268: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof BaseChatText) {
                    BaseChatText bct = (BaseChatText) chat;

                    // Only type 9 comments are dropped for kicked users. Types 18, 41 and 268 from
                    // the same user still pass.
                    if (9 == chat.type && null != bct.mAuthorBean && KickUserListManager.getInstance().isKicked(bct.mAuthorBean.getUid())) {
                        return;
                    }

                    messageDispatchManager.dispatchComment(bct);
                }
            }
            break;
            case 10:/*加入直播间*/ {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatJoinQuit) {
                    ChatJoinQuit cjq = (ChatJoinQuit) chat;
                    // Skips a missing author, an isYouke author, the anchor and the logged-in
                    // user, so these never enter the audience list or the join comments.
                    if (cjq.mAuthorBean == null || cjq.mAuthorBean.isYouke || myUid.equals(cjq.mAuthorBean.getUid()) || TextUtils.equals(UserUtilsLite.getUserId(), cjq.mAuthorBean.getUid())) {
                        return;
                    }

                    if (KickUserListManager.getInstance().isKicked(cjq.mAuthorBean.getUid())) {
                        return;
                    }

                    // maxWatches is a high-water mark and is only ever raised, by both watches and
                    // memberCount. For example, maxWatches 120 with watches 100 and memberCount
                    // 150 ends at 150.
                    if (maxWatches <= cjq.watches) {
                        maxWatches = cjq.watches;
                    }
                    memberCount = chat.memberCount;
                    if (maxWatches < memberCount) {
                        maxWatches = memberCount;
                    }
                    // addAudienceBean runs under the audienceList lock because other threads may
                    // read or replace the list at the same time.
                    synchronized (audienceList) {
                        addAudienceBean(cjq.mAuthorBean);
                    }
                    messageDispatchManager.dispatchComment(cjq);
                    messageDispatchManager.dispatchAudienceChange(cjq);
                }
            }
            break;
            case 14:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 16: {
                /*退出直播间*/
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatJoinQuit) {
                    ChatJoinQuit cjq = (ChatJoinQuit) chat;
                    // The uid is removed only when present and non-empty. The counts are still
                    // updated and the change is still dispatched either way.
                    if (cjq.mAuthorBean != null && !TextUtils.isEmpty(cjq.mAuthorBean.getUid())) {
                        removeAudienceByUid(cjq.mAuthorBean.getUid());
                    }
                    if (maxWatches <= cjq.watches) {
                        maxWatches = cjq.watches;
                    }
                    memberCount = cjq.memberCount;
                    if (maxWatches < memberCount) {
                        maxWatches = memberCount;
                    }
                    messageDispatchManager.dispatchAudienceChange(cjq);
                }
            }
            break;
            case 17: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatFocus) {
                    ChatFocus focus = (ChatFocus) chat;
                    // Dispatched only when the anchor is the follower or the one being followed.
                    // Here break has the same effect as return.
                    if (!TextUtils.equals(focus.mAuthorBean.getUid(), myUid)
                            && !TextUtils.equals(focus.mFollowing.getUid(), myUid)) {
                        break;
                    }
                    messageDispatchManager.dispatchComment(focus);
                }
            }
            break;
            case 29: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatEarnings) {
                    ChatEarnings earnings = (ChatEarnings) chat;
                    // The balance is updated even when the text is empty. The comment is added
                    // only when there is text.
                    WalletManager.updateBalance(myUid, earnings.balance);
                    if (!TextUtils.isEmpty(chat.text)) {
                        messageDispatchManager.dispatchComment(earnings);
                    }
                    // A share earning is shown as a synthetic gift from the sharer to the current
                    // user.
                    if (earnings.isShareEarnings && earnings.mAuthorBean != null) {
                        messageDispatchManager.dispatchGift(TypeGiftHelper.createShareGift(earnings.mAuthorBean, CreateAuthorBeanHelper.createCurrentUser(false)));
                    }
                }
            }
            break;
            case 30: {
                /*送礼*/
                if (!(chat instanceof ChatGift)) {
                    return;
                }
                ChatGift gift = (ChatGift) chat;

                /*只允许本房间的礼物显示*/
                if (!isCurrentUid(chat.roomId) && !gift.isPKRoomInfo(liveId) && !gift.isMultiPk()) {
                    return;
                }

                // A penalty start message is consumed here and never shown as a gift; only the
                // penalty target gets the effect. An end message stops the effect for the target
                // and then carries on to normal gift display. The duration is multiplied by 1000,
                // so 30 becomes 30000.
                GiftPenalty mPenalty = GiftGroup.getPenalty(gift);
                if (null != mPenalty) {
                    boolean forFree = GiftGroup.isPenaltyTarget(gift, myUid);
                    if (mPenalty.isStart()) {
                        if (forFree) {
                            ILiveFaceu aLiveFaceuManager = faceuManager;
                            if (aLiveFaceuManager != null) {
                                aLiveFaceuManager.startPenaltyEffect(mPenalty.effect, mPenalty.duration * 1000);
                            }
                        }
                        return;
                    } else if (mPenalty.isEnd()) {
                        if (forFree) {
                            ILiveFaceu aLiveFaceuManager = faceuManager;
                            if (aLiveFaceuManager != null) {
                                aLiveFaceuManager.stopPenaltyEffect();
                            }
                        }
                    }
                }

                // Fills in the supported player's anchor from the cached PK info before dispatch,
                // so gift views receive it. Nothing happens until pkInfoBean is set.
                if (null != gift.mPkInfo && gift.mPkInfo.hasSupportPlayer() && null != pkInfoBean) {
                    LinkPkGetPkInfoBean.ContextBean.PkinfoBean pkinfoBean = pkInfoBean
                            .getSupportPkinfoBean(gift.mPkInfo.getSupport_player());
                    if (null != pkinfoBean) {
                        gift.mPkInfo.getSupportPkinfoBean().setAuchorBean(pkinfoBean.getAuchorBean());
                    }
                }

                if (null != gift.mGiftBean) {
                    if (null != gift.mGiftBean.relativeInfo
                            && gift.mGiftBean.relativeInfo.isSupportRepeatSendGift()) {
                        // A repeat-sendable gift adds a comment only for the first message with a
                        // given repeatId. The key is cached only for gifts that are not
                        // effect-only, so an effect-only message does not block the later comment
                        // for the same repeatId. This method only ever adds to cachedKeys.
                        if (!cachedKeys.contains(gift.mGiftBean.relativeInfo.repeatId)) {
                            messageDispatchManager.dispatchComment(gift);
                            if (!gift.isOnlyEffect()) {
                                cachedKeys.add(gift.mGiftBean.relativeInfo.repeatId);
                            }
                        }
                    } else {
                        // A gift that is not repeat-sendable and is effect-only gets no comment,
                        // but it still reaches dispatchGift below.
                        if (!gift.isOnlyEffect()) {
                            messageDispatchManager.dispatchComment(gift);
                        }
                    }
                }

                messageDispatchManager.dispatchGift(gift);
                // An audience change is sent only when the sender is already in audienceList,
                // matched by AuchorBean equality, and has a positive rank.
                if (audienceList.contains(gift.mAuthorBean) && gift.mAuthorBean.rank > 0)
                    messageDispatchManager.dispatchAudienceChange(gift);
            }
            break;
            case 31: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 36:/*等级*/{
                if(!isCurrentUid(chat.roomId)){
                    return;
                }
                if(chat instanceof  ChatLevel){
                    ChatLevel levelChat = (ChatLevel)chat;
                    if(levelChat.mAuthorBean==null ){
                        return;
                    }
                    // Rank type 1 is dropped. Rank type 2 is shown as a comment without touching
                    // stored values. Any other rank type may update the stored level and
                    // experience.
                    if(levelChat.mRankType==1){
                        return;
                    }else if(levelChat.mRankType==2){
                        messageDispatchManager.dispatchComment((BaseChatText)chat) ;
                        return;
                    }

                    if (myUid.equals(levelChat.mAuthorBean.getUid())) {
                        // The stored level and experience are only ever raised, so an older
                        // message cannot lower them.
                        if (UserUtilsLite.getLevel() < levelChat.mAuthorBean.level) {
                            UserUtils.setLevel(levelChat.mAuthorBean.level);
                        }
                        if (UserUtilsLite.getExp() < levelChat.mAuthorBean.exp) {
                            UserUtils.setExp(levelChat.mAuthorBean.exp);
                        }
                    }
                    messageDispatchManager.dispatchComment(levelChat);
                }
            }
            break;
            case 37: {
                /*踢出*/
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatKickOut) {
                    ChatKickOut cs = (ChatKickOut) chat;
                    if (cs.mAuthorBean != null && !TextUtils.isEmpty(cs.mAuthorBean.getUid())) {
                        removeAudienceByUid(cs.mAuthorBean.getUid());
                    }
                    // A kick refreshes memberCount but not watches, and maxWatches can only rise
                    // from it.
                    memberCount = chat.memberCount;
                    if (maxWatches < memberCount) {
                        maxWatches = memberCount;
                    }
                    messageDispatchManager.dispatchComment(cs);
                    messageDispatchManager.dispatchAudienceChange(cs);
                }
            }
            break;
            case 43: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof BaseChatText) {
                    messageDispatchManager.dispatchComment((BaseChatText) chat);
                }
            }
            break;
            case 51:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 66: {
                /*付费私信*/
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatSimiPay) {
                    ChatSimiPay csp = (ChatSimiPay) chat;
                    if(TextUtils.equals(myUid, csp.mReceiver.getUid())){
                        messageDispatchManager.dispatchChat(chat);

                        WalletManager.updateBalance(myUid,csp.receiverBalance);

                        messageDispatchManager.dispatchChat(chat);
                    }
                }
            }
            break;
            case 68:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 73: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatTips) {
                    ChatTips tips = (ChatTips) chat;
                    // 记录最靠前的有效位置
                    if (tips.position > 0 && (tipsPosition <= 0 || tipsPosition > tips.position)) {
                        tipsPosition = tips.position;
                    }
                    messageDispatchManager.dispatchChat(tips);
                }
            }
            break;
            case 80: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if(chat instanceof ChatTips){
                    int sendRank = ((ChatTips)chat).send_gift_rank;
                    // Only send_gift_rank values 1 to 3 are dispatched. Anything else, including
                    // 0, is dropped.
                    if (sendRank > 3 || sendRank < 1)
                        return;
                    messageDispatchManager.dispatchChat(chat);
                }
            }
            break;
            case 84: {

                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                // These messages are ignored while the screen is horizontal.
                if (isHorizontal) {
                    return;
                }

                messageDispatchManager.dispatchChat(chat);

            }
            break;
            case 91: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 104:
            case 105:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 110:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 119: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 123:
            case 131: {
                if (chat instanceof ChatActiveNotice) {
                    ChatActiveNotice notice = (ChatActiveNotice) chat;
                    // Type 123 always takes the chat path whatever pos is. For type 131, pos 1
                    // goes to chat, pos 2 becomes a comment plus the room effect, and any other
                    // pos is dropped.
                    if (notice.pos == 1 || type == 123) {
                        messageDispatchManager.dispatchChat(chat);
                    } else if (notice.pos == 2) {
                        messageDispatchManager.dispatchComment(notice);
                        GiftEffectModel effect = notice.funny_repeat_room_effect;
                        if (effect != null && giftGroup != null) {
                            giftGroup.playRoomEffect(effect);
                        }
                    }
                }
            }
            break;
            case 127:
            case 134:
            case 265:
            case 266:
            case 269:
            case 270:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 159: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof ChatFansGroupMemberLevel) {
                    ChatFansGroupMemberLevel memberLevel = (ChatFansGroupMemberLevel) chat;
                    messageDispatchManager.dispatchComment(memberLevel);
                }
            }
            break;
            case 174:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 193: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatJoinQuit) {
                    ChatJoinQuit cjq = (ChatJoinQuit) chat;
                    // Only messages that carry a tourist label are counted and added to the
                    // audience list in this case.
                    if (cjq.mTouristUserLabel == null) {
                        return;
                    }
                    if (maxWatches <= cjq.watches) {
                        maxWatches = cjq.watches;
                    }
                    memberCount = chat.memberCount;
                    if (maxWatches < memberCount) {
                        maxWatches = memberCount;
                    }
                    synchronized (audienceList) {
                        addAudienceBean(cjq.mAuthorBean);
                    }
                    messageDispatchManager.dispatchComment(cjq);
                    messageDispatchManager.dispatchAudienceChange(cjq);
                }
            }
            break;
            case 195:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 196:{
                if (chat instanceof ChatNewAnchorGuide)
                    messageDispatchManager.dispatchComment((ChatNewAnchorGuide)chat);
            }
            break;
            case 199: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof BaseChatText) {
                    messageDispatchManager.dispatchComment((BaseChatText) chat);
                }
            }
            break;
            case 200: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof BaseChatText) {
                    BaseChatText text = (BaseChatText) chat;
                    messageDispatchManager.dispatchComment(text);
                }
            }
            break;
            case 209:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 217: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof ChatLottery) {
                    final ChatLottery lotteryChat = (ChatLottery) chat;
                    if (lotteryChat.info == null) {
                        return;
                    }
                    // Posted through weakHandler because it touches views and the lottery manager.
                    // It runs later and reads the lottery info from the captured message.
                    weakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LotteryBean info = lotteryChat.info;
                            int status = info.status;
                            // Status 5 only shows the instruction and status 1 starts the
                            // countdown. Other statuses do nothing.
                            if (status == 5) {
                                if (lotterySettingManager != null) {
                                    lotterySettingManager.showInstruction(lotteryChat.info.instruction);
                                }
                            } else if (status == 1) {
                                HostFocusView focusView = hostFocusView;
                                if (focusView != null) {
                                    // 60L makes the multiplication long, so a large countdown
                                    // cannot overflow int. For example, countdown 3 gives 180.
                                    focusView.startLottery(LotteryNetManager.getLeftSeconds(lotteryChat.time, info.lottery_time, 60L * info.countdown),
                                            true);
                                }
                                if (lotterySettingManager != null) {
                                    lotterySettingManager.onLotteryStarted();
                                }
                            }
                        }
                    });
                }
            }
            break;
            case 220:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 250:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 267:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 275: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 282:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 290:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 291:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 308: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 312: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof BaseChatText) {
                    BaseChatText text = (BaseChatText) chat;
                    messageDispatchManager.dispatchComment(text);
                }
            }
            break;
            case 351:
            case 352: {
                if (chat instanceof ChatEmperorWorship) {
                    updateEmperorWorship((ChatEmperorWorship) chat);
                }
                break;
            }
            case 354: {
                if (chat instanceof ChatEmperorExit) {
                    // The banner, the dragon's mount and the audience row are views: on weakHandler.
                    weakHandler.post(() -> onEmperorExit((ChatEmperorExit) chat));
                }
                break;
            }
            case 355: {
                if (chat instanceof ChatEmperorDragonBegin) {
                    weakHandler.post(() -> showEmperorDragon((ChatEmperorDragonBegin) chat));
                }
                break;
            }
            case 356: {
                if (chat instanceof ChatEmperorDragonEnd) {
                    weakHandler.post(() -> onEmperorDragonEnd((ChatEmperorDragonEnd) chat));
                }
                break;
            }
            case 1401: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof ChatAudiences) {
                    ChatAudiences chatAudiences= (ChatAudiences) chat;
                    long nextVersion=chatAudiences.version;
                    // Only a strictly newer version replaces the audience list and the counts. An
                    // older or duplicate snapshot is ignored here, but it still sets the maixu
                    // wait time and still dispatches an audience change below.
                    if(this.audiencesVersion<nextVersion){
                        this.audiencesVersion =  nextVersion;
                        AudienceFileter.filter(chatAudiences);
                        if (maxWatches <= chatAudiences.watches) {
                            maxWatches = chatAudiences.watches;
                        }
                        memberCount = chat.memberCount;
                        if (maxWatches < memberCount) {
                            maxWatches = memberCount;
                        }
                        // The list cap decides how the audience list is sorted, and is stored for
                        // later use.
                        audienceSortType = chatAudiences.getListCap();
                        synchronized (audienceList) {
                            updateAnchorList(chatAudiences.audiences);
                        }
                    }

                    // Runs for every snapshot, including ones the version check skipped. The L
                    // suffix keeps the product long, so 15 becomes 15000.
                    MaixuManager.getInstance().setWaitTime(liveId, chatAudiences.maixuWaittime * 1000L);
                    messageDispatchManager.dispatchAudienceChange(chatAudiences);
                }
                break;
            }
            case 10001: {
                // Unlike action 1, this case only refreshes the extra params and dispatches
                // nothing.
                ChatRoomPushReceiver receiver = ChatRoomPushReceiver.getInstance(liveId);
                TreeMap<String, String> map = buildExtraParams();
                receiver.setExtraParams(map);
            }
            break;
            default:
                break;
        }
    }
    private boolean success;
    private String mPlaysource;
    private String mRerordUrl;
    private int topMemberCount;
    private ViewGroup mTopHeadContainer;
    private boolean isResume;
    private boolean audio_room = false;
    private String cameraState = "";
    private boolean isAttraverse = false;
    public boolean mUseMediaPlayer = false;
    private boolean startAfterClosed = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeInputMode changeInputMode){
        int inputMode = changeInputMode.mode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userbean) {
        // Events arriving once isInvalid() reports true are dropped before chatManager or any view
        // is touched.
        if (isInvalid()) return;
        LivingLog.debug("LiveFragment","onEventMainThread(UserBean userbean)");
        // Only events of type 8 or 42 are handled. For type 8, errno 0 is success and any other
        // value is failure. All other types are ignored.
        if (userbean.type == 8 && userbean.errno == 0) {
            ChatForgid chat = new ChatForgid();
            chat.type = 18;
            AuchorBean sender = new AuchorBean();
            sender.nickname = userbean.mUserName;
            chatManager.addChat(chat);
            LivingLog.debug("LiveFragment","onEventMainThread(UserBean userbean) ban+1");
            ToastUtils.showToast(getActivity(), StringUtils.getString(cn.ruzuo.hj.R.string.ban_user_success, userbean.mUserName));
            // The id is appended on every successful event. A repeated event adds it again,
            // because nothing here checks for duplicates.
            audienceIds.add(userbean.mUserId);
        } else if (userbean.type == 8 && userbean.errno != 0) {
            LivingLog.debug("LiveFragment","onEventMainThread(UserBean userbean) ban failed");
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
        if (DisplayUtils.isLandscape()) screenW = screenW / 2;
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
            liveStickerPannel.refreshStickers();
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
            LiveFragment.this.onRedPacketClick();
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
        void onBeautyParamChanged(int type, float level);

        void onFilterChanged(String filterName, int index);

        void resetBeauty();

        void onEffectValueChanged(String key, float value);

        void onBeautyValueChanged(int type, float level);

        void attachOverlay(View overlay);

        boolean isLinkOrPk();

        void startRecorder();

        void showHostInfo(AuchorBean auchorBean, String liveId);

        void sendSei(boolean isShowDialog, String liveId, String linkId);

        boolean isPkMode();

        void setOgreEnabled(boolean enabled);

        boolean isPlaying();

        Rect getViewBounds(String uid);

        void resetEffect();

        void setRemoteAudioMuted(String peerId, boolean muted);

        void playSong(Songs song);

        /**
         * Implementations may throw JSONException, and callers must handle it.
         */
        JSONObject processJson(JSONObject object) throws JSONException;

        TargetScreenSurface getRenderSurface();

        void sendJsonMessage(JSONObject jsonObject);

        boolean isMultiPk();

        JSONObject onH5Message(JSONObject config);

        void setLayerVisible(int layer, boolean visible);

        void setFlipEnabled(boolean enabled);

        void stopRecorder();

        void restoreDefaultEffect();

        boolean isRecorderPrepared();

        void resumePreview();

        /** The H5 page shows or hides the screen's view of that name. */
        void setViewVisible(String viewName, boolean visible);

        /** The overlay's control request (its handler's message 800). */
        void onControlRequest();

        /** The faceu choice was cancelled (message 701; cancel: its arg1 is 1). */
        void onFaceuCancel(boolean cancel);
    }

    public interface onBackgroupToSurfaceListener {
        void onBackgroundChanged(String path, String id);

        void onSurfaceVisibilityChanged(boolean visible);
    }

    /**
     * Holds the song picked in the bottom dialog and acts on it only when the dialog is dismissed.
     */
    class DianGeDialogListener extends CustomBottomDialog.DismissListener {
        Songs songs;

        @Override
        public void onDismiss() {
            // With no song set, or songs set back to null, dismissal does nothing. Result and
            // cancel callbacks never take a song.
            if (songs != null) {
                // The song leaves the pending set and is loaded (not played). After that, the music
                // menu switches to the "barrage" tab if it exists.
                LiveFragment.this.removeKmusicId(songs);
                LiveFragment.this.playKMusicSong(songs, false);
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
