/*
 * Acts as an invisible trampoline screen that turns an incoming link into a jump to another
 * screen, dialog, event or request, and then closes itself. onCreate splits the data URI's path
 * into two segments and keeps the URI; each onResume passes them to checkPrivacyPolicy. That runs
 * the policy dialog if one is needed, then the startup permission requests, and finally
 * dispatchUri, which branches on the second path segment. Most branches end by calling finish; the
 * others fall through to startActivityAndFinish. fromSource and isVivo are set during dispatch and
 * read by the launch helpers, and permissionManager doubles as a one-dispatch-per-link guard.
 */
package com.bralefen.dispatch;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;

import cn.ruzuo.hj.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rallavel.lib.tabindiactorlib.bean.SubCategory;
import com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.ComponentStatistic;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.YouKeManager;
import com.bralefen.base.disturb.DialogDisturbWatcher;
import com.bralefen.base.disturb.PushActiveDialogBean;
import com.bralefen.base.permission.PermissionManager;
import com.bralefen.base.permission.dialog.PrivatePolicyDialogNewWelcome;
import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.VoiceSignatureBean;
import com.bralefen.bean.event.GiftViewEventBean;
import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.FocusData;
import com.bralefen.childmode.ChildModeDialogHelper;
import com.bralefen.deeplink.BaseDeepLinkManager;
import com.bralefen.detail.WatchesHotParams;
import com.bralefen.detail.WatchesListLoadMoreManager;
import com.bralefen.detail.gift.BackpackManager;
import com.bralefen.detail.gift.model.backpack.BackpackItem;
import com.bralefen.detail.gift.model.backpack.BackpackUseBean;
import com.bralefen.detail.refactor.livefeature.proom.manager.PartyRoomOrderManager;
import com.bralefen.dialog.GuideSettingDialog;
import com.bralefen.dynamic.DynamicDetailActivity;
import com.bralefen.effvideo.LocalVideoManager;
import com.bralefen.embroidered.EmbroideredConstants;
import com.bralefen.env.AppEnvLite;
import com.bralefen.feedback.FeedbackActivity;
import com.bralefen.focuslottery.LotteryPastWinnerActivity;
import com.bralefen.guard.MyVirtualPKActivity;
import com.bralefen.home.channels.hot.HotFeedParams;
import com.bralefen.imchat.ui.OfficalMsgActivity;
import com.bralefen.kotlin.Either;
import com.bralefen.kotlin.Failure;
import com.bralefen.live.WatchesPagerManager;
import com.bralefen.main.ConfigFeedsKt;
import com.bralefen.main.MainActivity;
import com.bralefen.main.exploretag.ChannelPageActivity;
import com.bralefen.main.hotfeedslist.HotFeedsActivity;
import com.bralefen.main.message.chatlist.ChatSessionListActivity;
import com.bralefen.main.message.chatlist.MessageUtils;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.NotificationPointManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.VoiceSignatureManager;
import com.bralefen.me.ModifyUserActivity;
import com.bralefen.me.UserPlayVoiceSignActvity;
import com.bralefen.me.UserRecordVoiceSignActivity;
import com.bralefen.me.realname.UnApplyRealNameActivity;
import com.bralefen.me.realname.ZhimaVerificationInputActivity;
import com.bralefen.me.voicerecognition.VoiceSignViewModel;
import com.bralefen.mytask.MyAssignmentActivity;
import com.bralefen.mytask.MyTaskDialogActivity;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.network.Request.ModelAdapterRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.newimchat.main.ImChatActivity;
import com.bralefen.newimchat.newsyahello.SayHelloDialogManager;
import com.bralefen.newuser.manager.NewUserManager;
import com.bralefen.payment.FastPaymentActivity;
import com.bralefen.payment.PaymentActivity;
import com.bralefen.payment.PaymentDialogActivity;
import com.bralefen.picturecreate.ActivityPictureDetail;
import com.bralefen.pk.square.PKSquareActivity;
import com.bralefen.privacy.PrivacyCommon;
import com.bralefen.privacy.PrivacyConfig;
import com.bralefen.profile.loader.AuchorBeanParser;
import com.bralefen.profile.me.KotlinHelper;
import com.bralefen.profile.me.account.NewAccountActivity;
import com.bralefen.profile.ta.PersonalActivity;
import com.bralefen.push.PushStatistic;
import com.bralefen.replay.ReplayActivity;
import com.bralefen.songhigh.SongHighActivity;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.tagging.SetMakingsTagsActivity;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.topic.twocoloum.TwoColumnFeedActivity;
import com.bralefen.topic.ui.TopicListCategoryActivity;
import com.bralefen.user.LoginManager;
import com.bralefen.user.RegisterActivity;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video.utils.VideoUtil;
import com.bralefen.virtualimage.VirtualEditActivity;
import com.bralefen.welcome.video.GetWelcomeVideoUseCase;
import com.bralefen.welcome.video.WelcomeVideo;
import com.bralefen.welcome.video.WelcomeVideoActivity;
import com.bralefen.welcome.video.WelcomeVideoRequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity that shows nothing and exists only to route one link. It implements
 * WeakHandler.IHandler with an empty handleMessage, so its handler is used only to post runnables.
 */
public class ActivityH5Dispatch extends FragmentActivity implements WeakHandler.IHandler {
    private static final String TAG = ActivityH5Dispatch.class.getSimpleName();
    /**
     * These hold the first and second path segments of the data URI: "/goto/live" gives "goto" and
     * "live". dispatchUri receives them as host and action, so "host" here is a path segment, not
     * the URI authority.
     */
    private String pathFirst, pathSecond;
    private Uri dataUri;
    /**
     * Set from the link's "from" query value, and overwritten per action (by new_join_from, by
     * "newuser", or by a "banner" default). startActivityAndFinish and openMainWithBundle forward
     * it as the "from" extra.
     */
    private String fromSource;
    /**
     * True only between onResume and onStop. The welcome-video callback reads it through
     * isActivityResumed before it starts a screen.
     */
    private boolean resumed = false;
    /**
     * Set true in onDestroy. Async callbacks check it so they do nothing after this activity is
     * gone.
     */
    protected boolean destroyed = false;
    private final PrivatePolicyManager privatePolicyManager = PrivatePolicyManager.getInstance();
    /**
     * A weak handler bound to this activity. Only the sayhello branch posts a delayed runnable on
     * it.
     */
    private final WeakHandler handler = new WeakHandler(this);
    /**
     * Built lazily on the first mobile_notice link and reused if that branch runs again in this
     * instance.
     */
    private GuideSettingDialog guideDialog;

    /**
     * Common tail of dispatchUri for branches that only pick a target class. The (parName, value)
     * extra is added only when both are non-empty, so feedback, which clears parName, gets no
     * relateid. finish runs even when clazz is null, which is how branches that launch nothing
     * themselves still close this screen.
     */
    private void startActivityAndFinish(Class clazz, String parName, String value, int requestCode) {
        if (clazz != null) {
            Intent intent = new Intent(ActivityH5Dispatch.this, clazz);
            if (!TextUtils.isEmpty(parName) && !TextUtils.isEmpty(value))
                intent.putExtra(parName, value);
            if (!TextUtils.isEmpty(fromSource)) {
                intent.putExtra("from", fromSource);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * Opens the main screen with an optional single string extra plus the current fromSource, then
     * closes this screen. pushmain uses it to pass selectSquareTab = "true".
     */
    private void openMainWithBundle(String parName, String value) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(parName) && !TextUtils.isEmpty(value))
            bundle.putString(parName, value);
        if (!TextUtils.isEmpty(fromSource)) {
            bundle.putString("from", fromSource);
        }
        MainActivity.start(ActivityH5Dispatch.this, bundle);
        finish();
    }

    /**
     * Starts local video creation from this activity through a fixed set of LocalVideoManager
     * arguments. Only the origin, labels, music id, face id, setting and go-focus flag vary per
     * caller.
     */
    private void openLocalVideo(String from, ArrayList<String> label, String musicId, String faceId, int setting, boolean goFocus) {
        LocalVideoManager.startLocalVideo(ActivityH5Dispatch.this, true, from, label, musicId, faceId, setting, 2, 1, false, goFocus);
    }

    /**
     * When isVivo is set, the profile intent is built and routed through startIntentWithWakeMain,
     * which can delay it. Otherwise PersonalActivity starts itself. This screen closes in both
     * cases.
     */
    private void openProfile(String uid, int follow) {
        if (isVivo) {
            Intent intent = PersonalActivity.buildPersonalIntent(this, uid, "", follow);
            startIntentWithWakeMain(isVivo, intent);
        } else {
            PersonalActivity.startPersonalActivity(this, uid, "", follow);
        }
        finish();
    }

    /**
     * Shows the VR-not-supported toast and closes. Any exception from the toast is swallowed so
     * that finish is still reached.
     */
    private void showVrUnsupportedToast(boolean isVr, String liveId, String vrType, String authorId) {
        try {
            ToastUtils.showToast(ActivityH5Dispatch.this, StringUtils.getString(R.string.vr_unsupported));
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * Returns null when rank_name is empty, so the channelPage branch then just closes. sub must
     * be a JSON array of objects. Each object goes through SubCategory.fromJSON, and null results
     * are dropped. An empty or absent array leaves the bean's sub field unassigned. A
     * JSONException is logged and the bean is still returned, with whatever entries were parsed
     * before it.
     */
    private TitleCategoryBean buildTitleCategory(String rank_name, String name, String card_name, String sub, String type) {
        if (TextUtils.isEmpty(rank_name)) {
            return null;
        }
        TitleCategoryBean titleCategoryBean = new TitleCategoryBean();
        titleCategoryBean.rank_name = rank_name;
        titleCategoryBean.name = name;
        titleCategoryBean.card_name = card_name;
        titleCategoryBean.type = type;
        try {
            if (!TextUtils.isEmpty(sub)) {
                JSONArray subJsonArray = new JSONArray(sub);
                if (subJsonArray.length() > 0) {
                    // The list is created only once there is at least one element, so an empty
                    // "[]" does not replace sub with an empty list.
                    titleCategoryBean.sub = new ArrayList<>();
                    for (int i = 0; i < subJsonArray.length(); i++) {
                        SubCategory subCategory = SubCategory.fromJSON((JSONObject) (subJsonArray.get(i)));
                        if (subCategory != null) {
                            titleCategoryBean.sub.add(subCategory);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return titleCategoryBean;
    }

    // 开始声音签名录音
    private void requestAudioAnalyze() {
        // Asks the audio-analyze endpoint, with scene=audio_analyze and no retry, whether another
        // voice test is allowed today. On a response, a data object whose "limited" flag is false
        // opens the recording screen in non-link mode (isSchema false, status 0). A true flag
        // shows a fixed toast instead. A response without "data" does nothing. A network failure
        // shows the network-error toast.
        JsonRequestListener jsonRequestListener = new JsonRequestListener() {

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, JSONObject errdata) {
                ToastUtils.showToast(AppEnvLite.getContext(), getResources().getString(R.string.network_error), false);
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                JSONObject voiceObject = jsonObject.optJSONObject("data");
                if (voiceObject != null) {
                    // optBoolean returns false when the key is absent, so a data object without
                    // "limited" is treated as allowed.
                    boolean isLimited = voiceObject.optBoolean("limited");
                    if (!isLimited) {
                        // 跳转到录制声音签名界面
                        Intent intent = new Intent(getBaseContext(), UserRecordVoiceSignActivity.class);
                        intent.putExtra("isSchema", false);
                        intent.putExtra("status", 0);
                        VoiceSignViewModel.Companion companion = VoiceSignViewModel.Companion;
                        intent.putExtra("fromWhere", companion.getFromWhereRecord());
                        intent.putExtra("reportScene", companion.getSceneRecognition());
                        ActivityH5Dispatch.this.startActivity(intent);
                    } else {
                        ToastUtils.showToast(AppEnvLite.getContext(), "今日声鉴次数已用完，请明天再试", false);
                    }
                }
            }
        };
        // The request only runs asynchronously here, and the voiceRecognition branch calls finish
        // right after this method returns.
        HttpRequest request = new JsonRequest(HttpConstant.AudioAnalyze.ANALYZE, jsonRequestListener);
        request.addGetParameter("scene", "audio_analyze");
        request.setRetry(false);
        HttpClient.addRequest(request);
    }

    /**
     * Does nothing unless isvivo is true and the intent is non-null. It tags the intent with
     * wakemain = true and asks PushActivityJumpCenter for a delay: zero or less jumps at once, a
     * positive value posts the jump that many milliseconds later through ThreadUtils. Callers call
     * finish right after, without waiting for the delayed jump.
     */
    private void startIntentWithWakeMain(boolean isvivo, final Intent intent) {
        if (isvivo && intent != null) {
            intent.putExtra("wakemain", true);
            int delay = PushActivityJumpCenter.getJumpDelay(intent);
            if (delay <= 0) {
                PushActivityJumpCenter.jumpWithIntent(ActivityH5Dispatch.this, intent);
            } else {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PushActivityJumpCenter.jumpWithIntent(ActivityH5Dispatch.this, intent);
                    }
                }, delay);
            }
        }
    }

    /**
     * Queues a page or dialog for DialogDisturbWatcher instead of showing it while the watcher
     * reports it is busy. endtime is in seconds and defaults to five minutes ahead: at now =
     * 1,000,000 s it becomes 1,000,300. With no disturb JSON the mode is "runnow". Otherwise the
     * mode comes from the JSON, and a positive "expire" replaces the default, so expire 60 gives
     * 1,000,060. Unparseable JSON is logged and the defaults are kept.
     */
    private void enqueueDisturbDialog(String method, String realUrl, String disturbString, HashMap<String, Object> params) {
        PushActiveDialogBean pushDialog = new PushActiveDialogBean();
        pushDialog.method = method;
        pushDialog.postcard = params;
        pushDialog.scheme = realUrl;
        pushDialog.endtime = System.currentTimeMillis() / 1000L + 5 * 60L;
        if (TextUtils.isEmpty(disturbString)) {
            pushDialog.mode = "runnow";
        } else {
            JSONObject disturbJson = null;
            try {
                disturbJson = new JSONObject(disturbString);
                // mode is assigned before expire is read, so a JSON object without "mode" leaves
                // mode as the empty string optString returns.
                pushDialog.mode = disturbJson.optString("mode");

                if (disturbJson.has("expire")) {
                    long expire = disturbJson.optLong("expire");
                    if (expire > 0) {
                        pushDialog.endtime = System.currentTimeMillis() / 1000L + expire;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DialogDisturbWatcher.getInstance().addDialog(pushDialog);
    }

    /**
     * Handles only goto/live links whose lowercased "from" BaseDeepLinkManager accepts as a
     * deep-link source; every other link returns false. backurl and btn_name are URL-decoded only
     * for sources that need it, and a decode error blanks the value. The chosen type, from,
     * channel, back URL and button name are stored in static BaseDeepLinkManager fields, then main
     * opens on a category tab or, for type 1, as a back stack. The caller closes this screen when
     * true is returned.
     */
    private boolean handleLiveDeepLink(String host, String action, Uri uri) {
        String from = uri.getQueryParameter("from");
        if (!TextUtils.isEmpty(from)) from = from.toLowerCase();
        if (BaseDeepLinkManager.isDeepLinkSource(from) && TextUtils.equals(host, "goto") && TextUtils.equals(action, "live")) {
            String channel = uri.getQueryParameter("channel");
            String userId = uri.getQueryParameter("userid");
            String backUrl = uri.getQueryParameter("backurl");
            String btnName = uri.getQueryParameter("btn_name");
            if (!TextUtils.isEmpty(backUrl) && (BaseDeepLinkManager.needDecode(from))) {
                try {
                    backUrl = URLDecoder.decode(backUrl, "UTF-8");
                } catch (Exception e) {
                    backUrl = "";
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(btnName) && BaseDeepLinkManager.needDecode(from)) {
                try {
                    btnName = URLDecoder.decode(btnName, "UTF-8");
                } catch (Exception e) {
                    btnName = "";
                    e.printStackTrace();
                }
            }
            String type = uri.getQueryParameter("type");
            // type defaults to 2. A missing or unparseable value keeps 2, because the parse error
            // is only logged.
            int typeInt = 2;
            try {
                if (!TextUtils.isEmpty(type)) {
                    typeInt = Integer.parseInt(type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Type 1 targets a specific user, so without userid it falls back to 2 and drops the
            // back URL.
            if (typeInt == 1 && TextUtils.isEmpty(userId)) {
                typeInt = 2;
                backUrl = "";
            }

            // Clamps to 1..4: type=7 or type=0 becomes 2 with backUrl cleared. This makes the
            // default case below unreachable in practice.
            if (typeInt > 4 || typeInt < 1) {
                typeInt = 2;
                backUrl = "";
            }
            BaseDeepLinkManager.backUrl = backUrl;
            BaseDeepLinkManager.from = from;
            BaseDeepLinkManager.channel = channel;
            BaseDeepLinkManager.type = typeInt;
            BaseDeepLinkManager.btnName = btnName;
            // Missing backurl and userid are stored as empty strings. from and channel are put as
            // they are and may be null.
            HashMap<String, String> params = new HashMap<>();
            params.put("from", from);
            params.put("channel", channel);
            params.put("backurl", TextUtils.isEmpty(backUrl) ? "" : backUrl);
            params.put("userid", TextUtils.isEmpty(userId) ? "" : userId);
            switch (typeInt) {
                case 3:
                    openMainWithCategory(params, "tag_jingxuan");
                    break;
                case 4:
                    openMainWithCategory(params, "tag_跳舞");
                    break;
                case 2:
                    openMainWithCategory(params, "live");
                    break;
                case 1:
                    // Type 1 starts main with ActivityJumpCenter above it. That call does not
                    // finish this screen, and handleDecodedUri calls finish after it returns.
                    startBackStackLaunch(params);
                    break;
                default:
                    openMainWithCategory(params, "live");
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * URL-decodes the whole original link once before checking it as a live deep link, so
     * percent-encoded query values come out in plain form. If decoding throws
     * IllegalArgumentException, for a malformed "%" sequence, a fixed fallback link is parsed
     * instead. fromSource is taken from the decoded link; if the deep link is handled this closes
     * the screen and returns true. A null URI returns false.
     */
    private boolean handleDecodedUri(String host, String action, Uri originUri) {
        if (originUri != null) {
            String url = originUri.toString();
            LivingLog.info("deeplink", "uriStr===" + url);
            String uriStr = "demoapp://app.example/goto/square";
            try {
                try {
                    uriStr = URLDecoder.decode(url, "UTF-8");
                } catch (IllegalArgumentException e) {
                    // 解码失败时使用默认地址
                }
                LivingLog.info("deeplink", "url===" + uriStr);
                Uri uri = Uri.parse(uriStr);
                fromSource = uri.getQueryParameter("from");
                if (handleLiveDeepLink(host, action, uri)) {
                    finish();
                    return true;
                }
                return false;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Reads the top running task through ActivityManager.getRunningTasks(1). It returns true only
     * when that task's base activity is in this package and it holds more than one activity. A
     * task of just this screen, or no matching task, gives false. Callers use false to build a
     * back stack with main underneath, so Back does not leave the app.
     */
    @SuppressLint("NewApi")
    private boolean hasOtherActivitiesInTask() {
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) {
                if (task.numActivities <= 1) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Set in dispatchUri when the push's fromsys value equals the one vendor name checked there,
     * ignoring case. When true, the live, profile and chat launches go through
     * startIntentWithWakeMain instead of startActivity.
     */
    boolean isVivo = false;

    /**
     * A plain case-sensitive substring test. "/goto/localvideo" and "/goto/songPublish" give true,
     * "/goto/LocalVideo" gives false, and null or empty gives false.
     */
    public static boolean isLocalVideoOrSongPublish(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean localVideo = path.contains("localvideo");
        boolean songPublish = path.contains("songPublish");
        return (localVideo || songPublish);
    }

    /**
     * Copies every entry of the map into both the ActivityJumpCenter intent and a statistics
     * bundle for main. TaskStackBuilder then starts main with the jump center above it, so Back
     * from the jump center lands on main.
     */
    private void startBackStackLaunch(HashMap<String, String> masterDeep) {
        Intent masterTestDeepIntent = new Intent(this, ActivityJumpCenter.class);
        Bundle statisticsBundle = new Bundle();
        if (masterDeep != null) {
            for (Map.Entry<String, String> entry : masterDeep.entrySet()) {
                if (entry != null) {
                    masterTestDeepIntent.putExtra(entry.getKey(), entry.getValue());
                    statisticsBundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        Intent mainIntent = MainActivity.createIntent(this, statisticsBundle);
        taskStackBuilder.addNextIntent(mainIntent);
        taskStackBuilder.addNextIntent(masterTestDeepIntent);
        taskStackBuilder.startActivities();
    }

    /**
     * Opens main on tab index "1" with a nested bundle, stored under key "1", that names the
     * category. For rank_name "live" the bundle holds tab_index="1", "1"={category="live"}, plus
     * the from, channel, backurl and userid entries. The map entries are put after tab_index, so a
     * map key named tab_index would replace it.
     */
    private void openMainWithCategory(HashMap<String, String> masterDeep, String rank_name) {
        Log.e(" jumpDeepLinkType234 ", "rank_name " + rank_name);
        Bundle mBundle = new Bundle();
        Bundle statisticsBundle = new Bundle();
        statisticsBundle.putString("category", rank_name);
        mBundle.putBundle(String.valueOf(1), statisticsBundle);
        mBundle.putString("tab_index", String.valueOf(1));
        if (masterDeep != null) {
            for (Map.Entry<String, String> entry : masterDeep.entrySet()) {
                if (entry != null) {
                    mBundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        MainActivity.start(ActivityH5Dispatch.this, mBundle);
        ActivityH5Dispatch.this.finish();
    }

    /**
     * Static so other code can open a topic list. "titlet" is always "#". title and name_source
     * are added only when non-empty, while the other extras are always put, even when null. The
     * caller supplies the already prefixed tag and banner keys.
     */
    public static void startTopicList(Context context, String tagname, String tag, String banner, String title, boolean category, boolean isSuper, String from, String namesource) {
        Intent intent = new Intent(context, TopicListCategoryActivity.class);
        intent.putExtra("tagname", tagname);
        intent.putExtra("tag_", tag);
        intent.putExtra("titlet", "#");
        intent.putExtra("banner", banner);
        intent.putExtra("isCategory", category);
        intent.putExtra("isSuper", isSuper);
        intent.putExtra("from", from);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(namesource)) {
            intent.putExtra("name_source", namesource);
        }
        context.startActivity(intent);
    }

    /**
     * Fetches the feeds for a comma-style id list given by the link. On a non-empty result, the
     * whole list is stored under the "liveloop" key in WatchesPagerManager before the first feed
     * is opened, so the player can page through the rest. An empty result or a failure does
     * nothing.
     */
    private void loadLiveLoop(String ids, final String trans_type) {
        VideoUtil.requestFeeds(ids, new ModelRequestListener<FocusData>() {
            @Override
            public void onAsyncResponse(final FocusData focusData) {
            }

            @Override
            public void onResponse(final FocusData focusData) {
                if (focusData != null && focusData.feeds != null && focusData.feeds.size() > 0) {
                    WatchesPagerManager.getInstance().putFeeds("liveloop", focusData.feeds);
                    KotlinHelper.openLiveFeed(focusData.feeds.get(0), ActivityH5Dispatch.this, "liveloop", "liveloop", 0, "", trans_type);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, FocusData errObject) {

            }
        });
    }

    /**
     * Routes one link. First come the pksquare pre-launch and the decoded live deep-link check.
     * Then push-click statistics are recorded, isVivo and fromSource are set, and the link is
     * matched on host and action. Branches either finish and return themselves, or set
     * clazz/parName/value and fall through to startActivityAndFinish. A branch that does neither
     * falls through with clazz null, which only finishes. uri must be non-null: handleDecodedUri
     * accepts null, but the query reads after it do not.
     */
    final void dispatchUri(String host, String action, Uri uri) {
        // This launch does not return, so dispatch continues. No goto branch below matches
        // "pksquare", so for host goto it ends in startActivityAndFinish with clazz null, which
        // only finishes.
        if ("pksquare".equals(action)) {
            Intent intent = new Intent(this, PKSquareActivity.class);
            startActivity(intent);
        }
        if (handleDecodedUri(host, action, uri))
            return;

        // A non-empty fromsys marks a tap on a push that the system delivered. The click is
        // reported once with msgtype and traceID, and once with castid and the "content" value as
        // the message id.
        String sysfrom = uri.getQueryParameter("fromsys");
        if (!TextUtils.isEmpty(sysfrom)) {
            // 点击通知消息第三方渠道-系统打开消息
            String msgtype = uri.getQueryParameter("msgtype");
            String traceID = uri.getQueryParameter("traceID");
            String castid = uri.getQueryParameter("castid");
            String msgid = uri.getQueryParameter("content");
            EventAgentWrapper.onClientPushClick(AppEnvLite.getContext(), sysfrom, msgtype, traceID);
            LivingLog.debug(TAG, "syspush=" + sysfrom + " - " + msgtype + " - " + traceID);

            PushStatistic.onSystemPushClick(castid, msgid);
        }
        // 只有打开是vivo才需要进行切后台操作
        if (!TextUtils.isEmpty(sysfrom) && sysfrom.toLowerCase().equals("vivo"))
            isVivo = true;
        // Re-reads "from" from the raw URI, replacing the value handleDecodedUri took from the
        // decoded link.
        fromSource = uri.getQueryParameter("from");
        EventAgentWrapper.onUriJump(this, uri);
        // These are the defaults for fall-through branches: a branch that sets only clazz and
        // value, like image, sends its value under "relateid".
        Class clazz = null;
        String parName = "relateid";
        String value = null;
        if (TextUtils.equals(host, "goto")) {
            if (TextUtils.equals(action, "live")) {
                // When live is disabled app-wide, a toast is shown and nothing is opened, whatever
                // the query holds.
                if (AppEnvLite.isLiveDisabled()) {
                    ToastUtils.showToastRes(AppEnvLite.getContext(), R.string.live_unavailable);
                    finish();
                    return;
                }
                String isvr = uri.getQueryParameter("isvr");
                String vrType = uri.getQueryParameter("vrtype");
                String liveId = uri.getQueryParameter("liveid");
                String from_anhao = uri.getQueryParameter("from_anhao");
                String callback = uri.getQueryParameter("callback");
                String settings = uri.getQueryParameter("settings");
                String new_join_from = uri.getQueryParameter("new_join_from");
                String tjdot = uri.getQueryParameter("tjdot");
                String authorId = uri.getQueryParameter("userid");
                // Only the exact string "1" enables going back to the previous room; "true" or
                // "01" do not.
                boolean canGobackPreviousRoom = "1".equals(uri.getQueryParameter("canGobackPreviousRoom"));
                // new_join_from, when present, replaces "from" as the source passed on to the
                // player.
                if (!TextUtils.isEmpty(new_join_from)) {
                    fromSource = new_join_from;
                }

                // isvr equal to "1" stops the live jump and only shows the unsupported toast.
                if (!TextUtils.isEmpty(isvr) && TextUtils.equals(isvr, "1")) {
                    showVrUnsupportedToast(true, liveId, vrType, authorId);
                    return;
                }
                Intent intent = new Intent(this, ActivityJumpCenter.class);
                String tag = uri.getQueryParameter("from");
                // A "from" of newuser, in any case, seeds an empty feed list and hot-feed paging
                // params under the "newuser" key before the jump. The player can then load that
                // list on demand, and the intent is tagged to use it.
                if (tag != null && TextUtils.equals("newuser", tag.toLowerCase())) {
                    fromSource = "newuser";
                    HotFeedParams params = new HotFeedParams("", String.valueOf(0), 0, new ArrayList<String>(), 40, false);
                    WatchesPagerManager.getInstance().putFeeds("newuser", new ArrayList<BaseFeed>());
                    WatchesHotParams newParams = new WatchesHotParams(params, true);
                    WatchesListLoadMoreManager.Companion.putParams("newuser", newParams);
                    intent.putExtra("tag", "newuser");
                }
                // The live jump happens only with a liveid. Without one, the branch falls out of
                // the chain with clazz null and the screen just closes.
                if (!TextUtils.isEmpty(liveId)) {
                    intent.putExtra("playtid", liveId);
                    intent.putExtra("from", fromSource);
                    intent.putExtra("subtag", "follow");
                    intent.putExtra("from_anhao", from_anhao);
                    intent.putExtra("callback", callback);
                    intent.putExtra("tjdot", tjdot);
                    if (!TextUtils.isEmpty(settings)) {
                        try {
                            intent.putExtra("settings", settings);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String uId = uri.getQueryParameter("userid");
                    if (!TextUtils.isEmpty(uId)) {
                        intent.putExtra("userid", uId);
                    }

                    String livetype = uri.getQueryParameter("livetype");
                    if (!TextUtils.isEmpty(livetype)) {
                        intent.putExtra("livetype", livetype);
                    }
                    intent.putExtra("canGobackPreviousRoom", canGobackPreviousRoom);
                    // The else branch matters because startIntentWithWakeMain starts nothing when
                    // isVivo is false.
                    if (isVivo) {
                        startIntentWithWakeMain(isVivo, intent);
                    } else {
                        startActivity(intent);
                    }
                    finish();
                    return;
                }
            } else if (TextUtils.equals(action, "replay")) {
                String isVr = uri.getQueryParameter("isvr");
                String vrType = uri.getQueryParameter("vrtype");
                if (!TextUtils.isEmpty(isVr) && TextUtils.equals(isVr, "1")) {
                    showVrUnsupportedToast(true, uri.getQueryParameter("liveid"), vrType, uri.getQueryParameter("userid"));
                    return;
                }
                clazz = ReplayActivity.class;
                parName = "replayid";
                value = uri.getQueryParameter(parName);
                fromSource = uri.getQueryParameter("from");
            } else if (TextUtils.equals(action, "profile")) {
                String userId = uri.getQueryParameter("userid");
                String follow = uri.getQueryParameter("flag");

                int ifollow = 0;
                if (!TextUtils.isEmpty(follow)) {
                    ifollow = NumberUtils.parseInt(follow, 0);
                }
                openProfile(userId, ifollow);
                return;

            } else if (TextUtils.equals(action, "pushSuggest")) {
                // Everything between the first and second "?" is handed on:
                // ".../goto/pushSuggest?a=1&b=2" passes "a=1&b=2". A link without a query, or with
                // an empty one, opens nothing.
                String[] splits = uri.toString().split("\\?");
                if (splits != null && splits.length >= 2 && !TextUtils.isEmpty(splits[1])) {
                    ActivityJumpCenter.jumpPushSuggest(ActivityH5Dispatch.this,
                            splits[1]);
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "topic")) {
                String tagname = uri.getQueryParameter("tagname");
                String title = uri.getQueryParameter("title");
                // The keys are built by prefixing. tagname "music" gives tag "tag_music" and
                // banner "banner_tag_music", and a missing tagname gives "tag_null".
                String tag = "tag_" + tagname;
                String banner = "banner_" + tag;
                String from = uri.getQueryParameter("from");
                String namesource = uri.getQueryParameter("name_source");
                startTopicList(this, tagname, tag, banner, title, true, true, from, namesource);
                finish();
                return;
            } else if (TextUtils.equals(action, "startlive")) {
                ToastUtils.showToastRes(AppEnvLite.getContext(), R.string.start_live_unsupported);
                finish();
                return;
            } else if (TextUtils.equals(action, "image")) {
                // parName keeps its default, so the image id reaches ActivityPictureDetail as
                // "relateid".
                clazz = ActivityPictureDetail.class;
                value = uri.getQueryParameter("imageid");
            } else if (TextUtils.equals(action, "video") || TextUtils.equals(action, "videodetail")) {
                String videoid = uri.getQueryParameter("videoid");
                String loop = uri.getQueryParameter("loop");
                // The task check tells VideoUtil whether other screens of this app already sit
                // under this one.
                VideoUtil.openVideo(this, videoid, loop, hasOtherActivitiesInTask());
                finish();
                return;
            } else if (TextUtils.equals(action, "wallet")) {
                // Opens the wallet screen with the link's userid under the same key.
                clazz = PaymentActivity.class;
                parName = "userid";
                value = uri.getQueryParameter(parName);
            } else if (TextUtils.equals(action, "inner")) {
                // This is the in-app web page. The target URL is rebuilt with the author, live,
                // party-room, gift, pay-for and pk ids.
                clazz = ActivityH5Inner.class;
                parName = "URL";
                value = uri.getQueryParameter("url");
                String authorId = uri.getQueryParameter("authorId");
                String liveId = uri.getQueryParameter("liveId");
                String proomId = uri.getQueryParameter("proomId");
                String topicext = uri.getQueryParameter("gift");
                String payForUid = uri.getQueryParameter("pay_for_uid");
                String pkid = uri.getQueryParameter("pkid");
                String singleShared = null;
                value = JumpUtils.H5Inner.buildUrl(value, authorId, liveId, proomId, topicext, payForUid, pkid, null, singleShared, "");

                try {
                    // Only when this screen is alone in its task: in the foreground the page is
                    // either queued with the disturb watcher or opened with main underneath it. In
                    // the background nothing is opened, and this screen closes in both cases. If
                    // other activities exist, or this block throws, control falls through to
                    // startActivityAndFinish, which opens ActivityH5Inner with the URL extra.
                    if (!hasOtherActivitiesInTask()) {
                        if (!BaseApplication.getInstance().isBackground()) {
                            if (DialogDisturbWatcher.getInstance().isDisturbing()) {
                                enqueueDisturbDialog(action, value, uri.getQueryParameter("disturb"), null);
                            } else {
                                Intent innerIntent = new Intent(ActivityH5Dispatch.this, ActivityH5Inner.class);
                                innerIntent.putExtra("URL", value);
                                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                                Intent mainIntent = MainActivity.createIntent(this, null);
                                taskStackBuilder.addNextIntent(mainIntent);
                                taskStackBuilder.addNextIntent(innerIntent);
                                taskStackBuilder.startActivities();
                            }
                        }
                        finish();
                        return;
                    }
                } catch (Exception e) {

                }
            } else if (TextUtils.equals(action, "half_inner")) {
                String url = uri.getQueryParameter("url");
                String authorId = uri.getQueryParameter("authorId");
                String liveId = uri.getQueryParameter("liveId");
                String proomId = uri.getQueryParameter("proomId");
                String giftId = uri.getQueryParameter("gift");
                String payForUid = uri.getQueryParameter("pay_for_uid");
                String pkid = uri.getQueryParameter("pkid");
                String singleShared = null;
                url = JumpUtils.H5Inner.buildUrl(url, authorId, liveId, proomId, giftId, payForUid, pkid, null, singleShared, "");

                // The half-screen size defaults to ratio 0.5. A non-zero hwRatio wins and marks
                // the size as height-to-width: hwRatio=1.2 gives ratio 1.2 with isHwRatio true,
                // and "ratio" is not read. A zero or unparseable hwRatio falls back to "ratio",
                // and if that is also bad, 0.5 stays.
                boolean isHwRatio = false;
                float ratio = 0.5f;
                String transparent = uri.getQueryParameter("transparent");
                // transparent is appended whenever the key is present, even with an empty value,
                // since only null skips it.
                if (transparent != null) {
                    Map<String, String> data = new HashMap<>();
                    data.put("transparent", transparent);
                    url = JumpUtils.H5Inner.appendParams(url, data);
                }

                String hwStr = uri.getQueryParameter("hwRatio");
                float hwRatio = 0f;
                if (!TextUtils.isEmpty(hwStr)) {
                    try {
                        hwRatio = Float.parseFloat(hwStr);
                    } catch (Exception e) {

                    }
                }
                if (hwRatio != 0f) {
                    isHwRatio = true;
                    ratio = hwRatio;
                }

                if (!isHwRatio) {
                    String ratioStr = uri.getQueryParameter("ratio");
                    if (!TextUtils.isEmpty(ratioStr)) {
                        try {
                            ratio = Float.parseFloat(ratioStr);
                        } catch (Exception e) {

                        }
                    }
                }
                // In the background nothing is shown. When the disturb watcher is busy, the ratio
                // settings ride along in the queued entry's postcard.
                if (!BaseApplication.getInstance().isBackground()) {
                    if (DialogDisturbWatcher.getInstance().isDisturbing()) {
                        HashMap<String, Object> extra = new HashMap<>();
                        extra.put("dialog_ratio", ratio);
                        extra.put("is_hwratio", isHwRatio);
                        enqueueDisturbDialog(action, url, uri.getQueryParameter("disturb"), extra);
                    } else {
                        // The half-screen page is cancelable, not full screen, and marked as
                        // opened from a link. It is sized against the current screen width.
                        JumpUtils.H5Inner inner = JumpUtils.SubscriptH5Inner.createHalfScreen(url);
                        inner.setDialog(true);
                        inner.setRatio(ratio);
                        inner.setHwRatio(isHwRatio);
                        inner.setScreenWidth(DisplayUtils.getScreenWidth());
                        inner.setAuthorId(authorId);
                        inner.setLiveId(liveId);
                        inner.setFullScreen(false);
                        inner.setFromSchema(true);
                        inner.setCancelable(true);
                        inner.startFrom(ActivityH5Dispatch.this);
                    }
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "center_inner")) {
                // Same id handling as half_inner, with "canreplace" also passed to the centered
                // dialog URL. It shows only in the foreground and is queued while the disturb
                // watcher is busy.
                String url = uri.getQueryParameter("url");
                String authorId = uri.getQueryParameter("authorId");
                String liveId = uri.getQueryParameter("liveId");
                String proomId = uri.getQueryParameter("proomId");
                String giftId = uri.getQueryParameter("gift");
                String payForUid = uri.getQueryParameter("pay_for_uid");
                String pkid = uri.getQueryParameter("pkid");
                String singleShared = null;
                String canReplace = uri.getQueryParameter("canreplace");
                url = JumpUtils.H5Inner.buildCenterUrl(url, authorId, liveId, proomId, giftId, payForUid, pkid, null, singleShared, canReplace, "");

                if (!BaseApplication.getInstance().isBackground()) {
                    if (DialogDisturbWatcher.getInstance().isDisturbing()) {
                        enqueueDisturbDialog(action, url, uri.getQueryParameter("disturb"), null);
                    } else {
                        JumpUtils.H5Dialog.createDialog(url).show();
                    }
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "mobile_notice")) {
                // This branch does not finish here. The guide dialog stays over this invisible
                // screen, and both of its buttons close it.
                showGuideSettingDialog();
                return;
            } else if (TextUtils.equals(action, "vr_yishi") || TextUtils.equals(action, "vr_shuidi")) {
                try {
                    ToastUtils.showToast(ActivityH5Dispatch.this, StringUtils.getString(R.string.vr_unsupported));
                } catch (Exception e) {
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "feedback")) {
                clazz = FeedbackActivity.class;
                // With parName null, startActivityAndFinish adds no id extra, only "from".
                parName = null;
            } else if (TextUtils.equals(action, "superstar")) {
                // label may repeat in the query, and every value is collected. Going to the focus
                // page stays on unless go_focus is exactly "false".
                List<String> labels = uri.getQueryParameters("label");
                ArrayList<String> alabels = new ArrayList<>();
                if (labels != null) {
                    alabels.addAll(labels);
                }
                boolean goFocus = !TextUtils.equals("false", uri.getQueryParameter("go_focus"));
                openLocalVideo("h5", alabels, null, null, 2, goFocus);
                return;
            } else if (TextUtils.equals(action, "nearby")) {
                // Opens main on tab index "1" with no category or source extras.
                Bundle params = new Bundle();
                params.putString("tab_index", String.valueOf(1));
                MainActivity.start(ActivityH5Dispatch.this, params);
                return;
            } else if (TextUtils.equals(action, "localvideo")) {
                // Creating a local video needs a logged-in user. Without one, the login screen
                // opens and the link is dropped.
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(this);
                    finish();
                    return;
                }
                List<String> labels = uri.getQueryParameters("label");
                ArrayList<String> alabels = new ArrayList<>();
                if (labels != null) {
                    alabels.addAll(labels);
                }
                String musicId = uri.getQueryParameter("musicid");
                String faceId = uri.getQueryParameter("faceuid");
                boolean goFocus = !TextUtils.equals("false", uri.getQueryParameter("go_focus"));
                openLocalVideo("h5", alabels, musicId, faceId, -1, goFocus);
                return;
            } else if (TextUtils.equals(action, "purchase")) {
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("from", uri.getQueryParameter("from"));
                startActivity(intent);
                finish();
                return;
            } else if (TextUtils.equals(action, "half_purchase")) {
                // amount defaults to 0, and an unparseable value such as "12.5" also leaves 0.
                String amountStr = uri.getQueryParameter("amount");
                int amount = 0;
                if (!TextUtils.isEmpty(amountStr)) {
                    try {
                        amount = Integer.parseInt(amountStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                PaymentDialogActivity.launchWithDefault(ActivityH5Dispatch.this, false, amount);
                finish();
                return;
            } else if (TextUtils.equals(action, "videolist")) {
                String tag = uri.getQueryParameter("tag");
                ActivityJumpUtils.jumpVideoFeedActivity(this, tag);
                finish();
                return;
            } else if (TextUtils.equals(action, "videoloop")) {
                String type = uri.getQueryParameter("type");
                // A videoloop link without type just closes. Only type 1 opens the loop player;
                // other numbers close without opening anything.
                if (TextUtils.isEmpty(type)) {
                    finish();
                    return;
                }
                int feedType = NumberUtils.parseInt(type, 0);
                if (feedType == 1) {
                    String loop = uri.getQueryParameter("loop");
                    String ids = uri.getQueryParameter("ids");
                    VideoUtil.openVideoLoop(this, ids, loop, hasOtherActivitiesInTask());
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "liveloop")) {
                String ids = uri.getQueryParameter("ids");
                String trans_type = uri.getQueryParameter("trans_type");
                // An empty ids value skips the request. The request callback outlives this call,
                // since finish runs right after it is sent.
                if (!TextUtils.isEmpty(ids)) {
                    loadLiveLoop(ids, trans_type);
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "usercert")) {
                // Chooses between the two verification screens by what isSupported reports for
                // this package manager.
                if (ZhimaVerificationInputActivity.isSupported(getPackageManager())) {
                    startActivity(new Intent(this, ZhimaVerificationInputActivity.class));
                } else {
                    UnApplyRealNameActivity.start(this);
                }

                finish();
                return;
            } else if (TextUtils.equals(action, "modifyuser")) {
                // Editing the profile needs a logged-in user; otherwise the login screen opens
                // instead.
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(this);
                    finish();
                    return;
                }
                startActivity(new Intent(this, ModifyUserActivity.class));
                finish();
                return;
            } else if (TextUtils.equals(action, "lotteryrecords")) {
                // This branch has no return, so after opening the winners list it falls through to
                // startActivityAndFinish with clazz null, which calls finish a second time.
                LotteryPastWinnerActivity.start(this, UserUtilsLite.getUserId());
                finish();
            } else if (TextUtils.equals(action, "lotteryrecordsbyuser")) {
                String userid = uri.getQueryParameter("userid");
                String avatar = uri.getQueryParameter("avatar");
                String nickname = uri.getQueryParameter("nickname");
                // The chat partner is built only from the link's userid, avatar and nickname, with
                // no server lookup. The branch also falls through to the final
                // startActivityAndFinish.
                AuchorBean mAuchorBean = new AuchorBean();
                mAuchorBean.uid = userid;
                mAuchorBean.avatar = avatar;
                mAuchorBean.nickname = nickname;
                Intent intent = new Intent(this, ImChatActivity.class);
                intent.putExtra("mAuchorBean", mAuchorBean);
                intent.putExtra("showType", 0);
                startActivity(intent);
                finish();
            } else if (TextUtils.equals(action, "pk_square")) {
                clazz = PKSquareActivity.class;
                fromSource = uri.getQueryParameter("from");
                // pk_square defaults the source to "banner", and startActivityAndFinish forwards
                // it as "from".
                if (TextUtils.isEmpty(fromSource)) {
                    fromSource = "banner";
                }
            } else if (TextUtils.equals(action, "use_item")) {
                String item_id = uri.getQueryParameter("item_id");
                String use_type = uri.getQueryParameter("use_type");
                String use_schema = uri.getQueryParameter("use_schema");
                String use_from = uri.getQueryParameter("use_from");
                String payforuid = uri.getQueryParameter("payforuid");
                BackpackItem item = new BackpackItem();
                // Each number is parsed on its own, and a failure is ignored. item_id "abc" leaves
                // the item's default id while use_type can still be set.
                try {
                    item.item_id = Long.parseLong(item_id);
                } catch (Exception e) {
                }
                try {
                    item.use_type = Integer.parseInt(use_type);
                } catch (Exception e) {
                }
                item.use_schema = use_schema;
                BackpackUseBean bean = new BackpackUseBean();
                bean.useFrom = use_from;
                bean.payforUid = payforuid;
                BackpackManager.useItem(bean, item);
                finish();
                return;
            } else if (TextUtils.equals(action, "mission")) {
                // Missing or bad mission_id and type become 0, and special is never null, so the
                // task screen always receives all three extras.
                int missionId = NumberUtils.parseInt(uri.getQueryParameter("mission_id"), 0);
                int type = NumberUtils.parseInt(uri.getQueryParameter("type"), 0);
                String special = uri.getQueryParameter("special");
                if (TextUtils.isEmpty(special)) {
                    special = "";
                }
                Intent intent = new Intent(this, MyAssignmentActivity.class);
                intent.putExtra("task_mission_id", missionId);
                intent.putExtra("task_type", type);
                intent.putExtra("task_special", special);
                startActivity(intent);
                finish();
                return;
            } else if (TextUtils.equals(action, "mission_half")) {
                int missionId = NumberUtils.parseInt(uri.getQueryParameter("mission_id"), 0);
                int type = NumberUtils.parseInt(uri.getQueryParameter("type"), 0);
                String special = uri.getQueryParameter("special");
                if (TextUtils.isEmpty(special)) {
                    special = "";
                }
                // Launched from the application context rather than this activity. The branch has
                // no return and closes through startActivityAndFinish with clazz null.
                MyTaskDialogActivity.launchWithMission(BaseApplication.getContext(), missionId, type, special, Boolean.TRUE);
            } else if (TextUtils.equals(action, "pushmain")) {
                String tag = "selectSquareTab";
                String on = "true";
                openMainWithBundle(tag, on);
                return;
            } else if (TextUtils.equals(action, "mobile_bind")) {
                clazz = RegisterActivity.class;
                Intent intent = new Intent(this, clazz);
                // Here "from" is the int 0, not fromSource, because this branch starts
                // RegisterActivity directly and skips startActivityAndFinish.
                intent.putExtra("type", 1);
                intent.putExtra("skip", false);
                intent.putExtra("from", 0);
                startActivity(intent);
                finish();
                return;
            } else if (TextUtils.equals(action, "fastPay")) {
                String tsId = uri.getQueryParameter("ts_id");
                String price = uri.getQueryParameter("price");
                String from = uri.getQueryParameter("from");
                FastPaymentActivity.start(this, tsId, price, from);
                finish();
                return;
            } else if (TextUtils.equals(action, "login")) {
                // The login screen opens unless dialog is exactly "false". In that case a user who
                // is not logged in starts the guest flow instead, and a logged-in user gets
                // nothing.
                boolean showDialog = !"false".equals(uri.getQueryParameter("dialog"));
                if (showDialog) {
                    ActivityJumpUtils.jumpLoginActivity(this);
                } else {
                    if (!UserUtilsLite.isLogin()) {
                        YouKeManager.getInstance().start();
                    }
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "hotfeeds")) {
                String tags = uri.getQueryParameter("tag");
                String markid = uri.getQueryParameter("markid");
                // tag and markid are added only when non-empty. fromSource is the value read from
                // the raw link at the top of dispatch.
                Intent intent = new Intent(this, HotFeedsActivity.class);
                if (!TextUtils.isEmpty("tag") && !TextUtils.isEmpty(tags))
                    intent.putExtra("tag", tags);
                if (!TextUtils.isEmpty(fromSource)) {
                    intent.putExtra("from", fromSource);
                }
                if (!TextUtils.isEmpty(markid)) {
                    intent.putExtra("markid", markid);
                }
                startActivity(intent);
                finish();
                return;
            } else if (TextUtils.equals(action, "channelPage")) {
                String rank_name = uri.getQueryParameter("rank_name");
                String name = uri.getQueryParameter("name");
                String card_name = uri.getQueryParameter("card_name");
                String sub = uri.getQueryParameter("sub");
                String namesource = uri.getQueryParameter("name_source");
                String type = uri.getQueryParameter("type");
                LivingLog.debug(TAG, "channelPage rank_name=" + rank_name + ",name=" + name + ",card_name="
                        + card_name + ",sub=" + sub + ",name_source=" + namesource);
                // buildTitleCategory returns null without a rank_name, and then nothing opens.
                TitleCategoryBean titleCategoryBean = buildTitleCategory(rank_name, name,
                        card_name, sub, type);
                if (titleCategoryBean != null) {
                    ChannelPageActivity.start(ActivityH5Dispatch.this, titleCategoryBean,
                            namesource);
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "trendsDetail")) {
                String relateid = uri.getQueryParameter("relateid");
                String more = uri.getQueryParameter("more");
                // A dynamic detail needs its relateid; without one the link is dropped.
                if (TextUtils.isEmpty(relateid)) {
                    finish();
                    return;
                }
                DynamicDetailActivity.start(this, relateid, more);
                finish();
                return;
            } else if (TextUtils.equals(action, "virtualdoll")) {
                // Records the entrance click with from = "2" before opening the avatar editor.
                EventAgentWrapper.onEvent(BaseApplication.getContext(), "MyImage_EntranceBtn_Click", "from", "2");
                VirtualEditActivity.start(this);
                finish();
                return;
            } else if (TextUtils.equals(action, "xiehou")) {
                finish();
                return;
            } else if (TextUtils.equals(action, "sayhello")) {
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(this);
                    finish();
                } else {
                    // finish runs before the dialog is scheduled, so the dialog is attached 200 ms
                    // later to the app's current activity, not to this one.
                    // removeCallbacksAndMessages cancels a still-pending dialog from an earlier
                    // sayhello, and nothing is shown if no current activity exists then.
                    finish();
                    String userid = uri.getQueryParameter("userid");
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BaseApplication.getInstance().getWeakCurrentActivity() != null) {
                                SayHelloDialogManager dialogManager = new SayHelloDialogManager(BaseApplication.getInstance().getWeakCurrentActivity(), userid);
                                dialogManager.show();
                            }
                        }
                    }, 200);
                }
                return;
            } else if (TextUtils.equals(action, "myaccount")) {
                startActivity(new Intent(this, NewAccountActivity.class));
                finish();
                return;
            } else if (TextUtils.equals(action, "addTag")) {
                String uid = uri.getQueryParameter("uid");
                // Without a uid, tags are edited for the logged-in user's own id. The branch then
                // falls through to startActivityAndFinish, which closes this screen.
                if (TextUtils.isEmpty(uid)) {
                    // NOTE: 没有用户信息 使用自己的ID信息
                    uid = UserUtilsLite.getUserId();
                    LivingLog.warn(TAG, "addTag no user id, use my self." + uid);
                }
                String msgid = uri.getQueryParameter("relateid");
                SetMakingsTagsActivity.start(this, uid, msgid, fromSource);
            } else if (TextUtils.equals(action, "welcomeVideo")) {
                // No finish here: the welcome-video callback closes this screen once the request
                // completes.
                showWelcomeVideo();
                return;
            } else if (TextUtils.equals(action, "songPublish")) {
                // The hook can turn this action off. Otherwise a login is required before anything
                // else is read.
                if (ActivityH5DispatchHook.shouldSkipSongPublish()) {
                    finish();
                    return;
                }
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(this);
                    finish();
                    return;
                }

                String audioPath = uri.getQueryParameter("song");
                String desc = uri.getQueryParameter("songDesc");
                String taskTitle = uri.getQueryParameter("title");
                boolean goFocus = uri.getBooleanQueryParameter("goFocus", true);
                finish();
                return;
            } else if (TextUtils.equals(action, "songRank")) {
                SongHighActivity.start(this);
                finish();
                return;
            } else if (TextUtils.equals(action, "partyroom_order_receive")) {
                // Shows the receive-order UI with this activity and then falls through to
                // startActivityAndFinish, which closes it.
                PartyRoomOrderManager.Companion.getInstance().showReceiveOrder(this);
            } else if (TextUtils.equals(action, "privateSession")) {
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(this);
                    finish();
                    return;
                }
                String uid = uri.getQueryParameter("uid");
                // Voice chat is requested only when voice is exactly "1". openPrivateChat closes
                // this screen once the user lookup answers.
                boolean chatWithVoice = "1".equals(uri.getQueryParameter("voice"));
                openPrivateChat(uid, chatWithVoice);
                return;
            } else if (TextUtils.equals(action, "privateList")) {
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(this);
                    finish();
                    return;
                }
                Intent intent = new Intent(this, ChatSessionListActivity.class);
                startActivity(intent);
                finish();
                return;
            } else if (TextUtils.equals(action, "showChat")) {
                String uid = uri.getQueryParameter("uid");
                // Nothing opens here. The uid is posted as an event on the shared bus, and this
                // screen closes.
                LiveAndWatchShowChatEventBus event = new LiveAndWatchShowChatEventBus(uid);
                EventBusManager.getInstance().getEventBus().post(event);
                finish();
                return;
            } else if (TextUtils.equals(action, "showGift")) {
                // 唤起礼物tab
                String type = uri.getQueryParameter("type");
                String bossclubStatus = uri.getQueryParameter("bossclubstatus");
                int typeInt = 1, bossclubStatuc = 0;
                // Both values are parsed in one try, so a bad type skips the second parse. type
                // missing with bossclubstatus=2 leaves typeInt 1 and bossclubStatuc 0, so the
                // guide event is not logged. A good type with a missing bossclubstatus keeps the
                // parsed type and a status of 0.
                try {
                    typeInt = Integer.parseInt(type);
                    bossclubStatuc = Integer.parseInt(bossclubStatus);
                } catch (Exception e) {

                }
                if (bossclubStatuc == 2) {
                    EventAgentWrapper.onEvent(AppEnvLite.getContext(), "ChatRoomPage_MsgActivateGuide");
                }
                EventBusManager.getInstance().getEventBus().post(new GiftViewEventBean(typeInt));
                finish();
                return;
            } else if (TextUtils.equals(action, "jd618")) {
                // If the external shopping app named by the package check is installed, its scheme
                // link opens in a new task, and a failure is only logged. Otherwise the h5 link
                // opens in the in-app web page.
                String schemeUrl = uri.getQueryParameter("scheme");
                String h5Url = uri.getQueryParameter("h5");
                if (Utils.isAppInstalled("com.jingdong.app.mall")) {
                    try {
                        Uri schemeUri = Uri.parse(schemeUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, schemeUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        LivingLog.info(TAG, e.getMessage());
                    }
                } else {
                    JumpUtils.H5Inner.create(h5Url).start();
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "pinduoduo")) {
                // Same pattern as the branch above, for a different external app package: a scheme
                // link when installed, the in-app web page otherwise.
                String schemeUrl = uri.getQueryParameter("scheme");
                String h5Url = uri.getQueryParameter("h5");
                if (Utils.isAppInstalled("com.xunmeng.pinduoduo")) {
                    try {
                        Uri schemeUri = Uri.parse(schemeUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, schemeUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        LivingLog.info(TAG, e.getMessage());
                    }
                } else {
                    JumpUtils.H5Inner.create(h5Url).start();
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "feeds")) {
                String feedName = uri.getQueryParameter("feedName");
                String feedTitle = uri.getQueryParameter("feedTitle");
                // The defaults apply only when the query value is absent. An empty feedName or
                // feedTitle is passed through as "".
                String feedNameFinal = feedName == null ? "search_trump_anchor" : feedName;
                String feedTitleFinal = feedTitle == null ? StringUtils.getString(R.string.feeds_default_title) : feedTitle;
                Intent intent = new Intent(this, TwoColumnFeedActivity.class);
                intent.putExtra("feedName", feedNameFinal);
                intent.putExtra("feedTitle", feedTitleFinal);

                Intent mainIntent = MainActivity.createIntent(this, null);
                // When this screen is alone in its task, main is placed under the feed page, so
                // Back returns into the app rather than leaving it.
                if (!hasOtherActivitiesInTask()) {
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addNextIntent(mainIntent);
                    taskStackBuilder.addNextIntent(intent);
                    taskStackBuilder.startActivities();
                } else {
                    startActivity(intent);
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "officalMsg")) {
                Intent intent = new Intent(this, OfficalMsgActivity.class);
                intent.putExtra("showType", 2);
                intent.putExtra("isZhubo", 1);
                intent.putExtra("horizonta", 0);
                startActivity(intent);
                // Notifications are marked read after the official-message screen has been
                // started.
                MessageUtils.markNotifyRead();
                finish();
                return;
            } else if (TextUtils.equals(action, "virtualpk")) {
                String actionType = uri.getQueryParameter("actionType");
                Intent intent = new Intent(this, MyVirtualPKActivity.class);
                // actionType is forwarded only when non-empty.
                if (!TextUtils.isEmpty(actionType))
                    intent.putExtra("actionType", actionType);
                startActivity(intent);
                finish();
                return;
            } else if (TextUtils.equals(action, "voiceSignature")) {
                VoiceSignatureBean signatureBean = VoiceSignatureManager.getVoiceSignature();
                // The cached signature decides the screen. Status 0 opens recording with the
                // signature scene. A positive status with a timbre opens the same screen in show
                // mode, carrying the signature. A positive status without a timbre opens the
                // playback screen. A null signature or a negative status opens nothing, and this
                // screen closes in every case.
                if (signatureBean != null) {
                    if (signatureBean.status == 0) {
                        Intent intent = new Intent(this, UserRecordVoiceSignActivity.class);
                        intent.putExtra("isSchema", true);
                        intent.putExtra("status", signatureBean.status);
                        VoiceSignViewModel.Companion companion = VoiceSignViewModel.Companion;
                        intent.putExtra("fromWhere", companion.getFromWhereRecord());
                        intent.putExtra("reportScene", companion.getSceneSignature());
                        startActivity(intent);

                    } else if (signatureBean.status > 0 && signatureBean.timbre != null) {
                        Intent intent = new Intent(this, UserRecordVoiceSignActivity.class);
                        intent.putExtra("voiceSignature", (android.os.Parcelable) signatureBean);
                        intent.putExtra("isSchema", true);
                        intent.putExtra("status", signatureBean.status);
                        intent.putExtra("fromWhere", VoiceSignViewModel.Companion.getFromWhereShow());
                        startActivity(intent);

                    } else if (signatureBean.status > 0 && signatureBean.timbre == null) {
                        Intent intent = new Intent(this, UserPlayVoiceSignActvity.class);
                        intent.putExtra("voiceSignature", (android.os.Parcelable) signatureBean);
                        intent.putExtra("isSchema", true);
                        intent.putExtra("status", signatureBean.status);
                        startActivity(intent);
                    }
                }
                finish();
                return;
            } else if (TextUtils.equals(action, "voiceRecognition")) {
                // The check runs asynchronously. Its callback starts the recording screen, or
                // shows a toast, after this screen has already finished.
                requestAudioAnalyze();
                finish();
                return;
            } else if (TextUtils.equals(action, "bossrank")) {
                finish();
                return;
            } else if (TextUtils.equals(action, "bossclubsetwish")) {
                EventAgentWrapper.onEvent(AppEnvLite.getContext(), "ChatRoomPage_SetWish");
                finish();
                return;
            } else if (TextUtils.equals(action, "privacyUpdate")) {
                // Routes by the ARouter path string, so the target screen is found by path, not by
                // class.
                ARouter.getInstance().build("/activity/privacyUpdate").navigation();
                finish();
                return;
            }
        } else {
            // Any first path segment other than "goto" is ignored, and the screen closes.
            finish();
            return;
        }
        LivingLog.debug(TAG, "action = " + host);
        LivingLog.debug(TAG, "method = " + action);
        LivingLog.debug(TAG, "value = " + value);
        // Reached by branches that set a target class and by those that fall through with none. In
        // the second case this call only finishes.
        startActivityAndFinish(clazz, parName, value, 34);
    }

    /**
     * Looks up the user through the user-info endpoint with with_living=1, posting the uid; a null
     * uid is sent as the string "null". On a response, the chat opens with the fetched user and
     * the voice flag, through the wake-main path when isVivo is set. On a failure, the screen only
     * closes. Until the response, this invisible screen stays open.
     */
    private void openPrivateChat(String uid, final boolean chatWithVoice) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        ModelAdapterRequest<AuchorBean> request = new ModelAdapterRequest<>(1, HttpConstant.Login.USER_INFO + "?with_living=1");
        request.setParser(new AuchorBeanParser());
        request.setPostParameters(params);
        request.setListener(new ModelRequestListener<AuchorBean>() {
            @Override
            public void onAsyncResponse(AuchorBean o) {

            }

            @Override
            public void onResponse(AuchorBean auchorBean) {
                Intent intent = new Intent(ActivityH5Dispatch.this, ImChatActivity.class);
                intent.putExtra("mAuchorBean", auchorBean);
                intent.putExtra("showType", 0);
                intent.putExtra("voice", chatWithVoice);
                if (isVivo) {
                    startIntentWithWakeMain(isVivo, intent);
                } else {
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, AuchorBean returnObject) {
                finish();
            }
        });
        HttpClient.addRequest(request);
    }

    private void showWelcomeVideo() {
        String appCurVersion = AppEnvLite.getVersionName();
        // Asks for welcome videos for the current app version name. fold sends a Failure to a
        // no-op and a list to the second function. After fold, the screen closes unless it is
        // already finishing, so it closes on both outcomes.
        new GetWelcomeVideoUseCase().execute(new WelcomeVideoRequestParams(appCurVersion), new Function1<Either<? extends Failure, ? extends List<WelcomeVideo>>, Unit>() {
            @Override
            public Unit invoke(Either<? extends Failure, ? extends List<WelcomeVideo>> either) {
                either.fold(new Function1<Failure, Object>() {
                    @Override
                    public Object invoke(Failure failure) {
                        return null;
                    }
                }, new Function1<List<WelcomeVideo>, Object>() {
                    @Override
                    public Object invoke(List<WelcomeVideo> welcomeVideoList) {
                        // The videos open only if the list is non-empty and this screen is still
                        // resumed and not destroyed. Channels listed in
                        // EmbroideredConstants.CHANNELS never get them. The list is handed over
                        // through a static setter rather than intent extras.
                        if (welcomeVideoList != null && welcomeVideoList.size() != 0 && isActivityResumed() && !destroyed) {
                            if (EmbroideredConstants.CHANNELS.contains(AppEnvLite.getChannel())) {
                                return null;
                            }
                            GetWelcomeVideoUseCase.setWelcomeVideos(welcomeVideoList);
                            Intent intent = new Intent(AppEnvLite.getContext(), WelcomeVideoActivity.class);
                            startActivity(intent);
                        }
                        return null;
                    }
                });
                if (!isFinishing()) {
                    finish();
                }
                return null;
            }
        });
    }

    /**
     * Null until the first permission request for this link. requestPermissionsThenDispatch checks
     * it to run dispatch at most once per instance.
     */
    PermissionManager permissionManager;

    /**
     * Logs the route, then asks for startup permissions. A refusal closes the screen. Startlive
     * links also need the live permissions. If those are refused but PrivacyConfig does not
     * require them, the application is initialised and dispatch runs anyway through the inner
     * onSuccess.
     */
    private void requestPermissionsThenDispatch(final String host, final String action, final Uri uri) {
        LogManager.getInstance().logMessage("dispatch", host + " - " + action + " - " + ((uri != null) ? uri.toString() : "uri is null"));
        if (permissionManager != null) return; // the link's route is asked (a resume under its answer): one link, one dispatch
        permissionManager = new PermissionManager();
        permissionManager.requestStartupPermissions(this, new PermissionManager.PermissionRequstCallBack() {
            @Override
            public void onFail() {
                finish();
            }

            @Override
            public void onSuccess() {
                if (TextUtils.equals(action, "startlive")) {
                    permissionManager.requestLivePermissions(ActivityH5Dispatch.this, new PermissionManager.PermissionRequstCallBack() {
                        @Override
                        public void onFail() {
                            if (PrivacyConfig.INSTANCE.isPermissionRequired()) {
                                finish();
                            } else {
                                BaseApplication.getInstance().initBaseApplication();
                                // Inside the anonymous callback, onSuccess() is this inner
                                // callback's own method, so this leads straight to dispatchUri.
                                onSuccess();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            dispatchUri(host, action, uri);
                        }
                    });
                } else {
                    dispatchUri(host, action, uri);
                }
            }
        });

    }

    private void showGuideSettingDialog() {
        // Built once per instance with the guide texts. Tapping outside does not dismiss it, so
        // only cancel or go-setting closes it. Each button reports its choice, dismisses the
        // dialog and finishes this screen.
        if (guideDialog == null) {
            guideDialog = new GuideSettingDialog(ActivityH5Dispatch.this);
            guideDialog.setTitle(StringUtils.getString(R.string.guide_setting_title));
            guideDialog.setContent(StringUtils.getString(R.string.guide_setting_content));
            guideDialog.setSubContent(StringUtils.getString(R.string.guide_setting_sub_content));
            guideDialog.setCancelText(StringUtils.getString(R.string.guide_setting_cancel));
            guideDialog.setConfirmText(StringUtils.getString(R.string.guide_setting_confirm));
            guideDialog.setCanceledOnTouchOutside(false);
            guideDialog.setDismissListener(new GuideSettingDialog.DismissListener() {
                @Override
                public void onCancel() {
                    NotificationPointManager.reportCancel();
                    guideDialog.dismiss();
                    finish();
                }

                @Override
                public void onGoSetting() {
                    NewUserManager.Companion.getInstance().onNotificationGuide();
                    NotificationPointManager.reportGoSetting();
                    guideDialog.dismiss();
                    // Settings opens in its own task (see openAppSettings), so finishing here does
                    // not close it.
                    openAppSettings();
                    finish();
                }
            });
        }
        guideDialog.show();
    }

    /**
     * When the policy still needs consent and there is no login record, the guest flow starts and
     * the link is dropped. With a login record, the policy dialog decides: agreeing accepts the
     * policy and continues to permissions and dispatch, declining closes the screen. When no
     * dialog is needed, permissions and dispatch follow at once.
     */
    public void checkPrivacyPolicy(String pathFirst, String pathSecond, Uri dataUri) {
        if (privatePolicyManager.needShowDialog()) {
            if (!LoginManager.hasLoginRecord()) {
                YouKeManager.getInstance().start();
                finish();
                return;
            }
            PrivacyCommon common = PrivacyConfig.INSTANCE;
            PrivatePolicyDialogNewWelcome dialog = new PrivatePolicyDialogNewWelcome(ActivityH5Dispatch.this, common.getTermsAgreed(), common.getSkipDialog(), common.getPrivacyDialogConfirmText());
            dialog.setDismissListener(new PrivatePolicyDialogNewWelcome.DismissListener() {
                @Override
                public void onClickCancel() {
                    // The analytics event carries the previously stored dialog state. The new
                    // state is saved only after the event is sent.
                    EventAgentWrapper.onEvent(getApplicationContext(), "private_dlg_disagree", "private_dlg_last_state",
                            String.valueOf(PreferenceManager.getPrivateDlgLastState()));
                    PreferenceManager.setPrivateDlgLastState(false);
                    finish();
                }

                @Override
                public void onClickOk() {
                    privatePolicyManager.acceptPolicy();
                    EventAgentWrapper.onEvent(getApplicationContext(), "private_dlg_agree", "private_dlg_last_state",
                            String.valueOf(PreferenceManager.getPrivateDlgLastState()));
                    PreferenceManager.setPrivateDlgLastState(true);
                    requestPermissionsThenDispatch(pathFirst, pathSecond, dataUri);
                }

                @Override
                public void onTrigger(Object d) {

                }
            });
            dialog.show();
            EventAgentWrapper.onEvent(getApplicationContext(), "private_dlg_show", "private_dlg_last_state",
                    String.valueOf(PreferenceManager.getPrivateDlgLastState()));
        } else {
            requestPermissionsThenDispatch(pathFirst, pathSecond, dataUri);
        }
    }

    protected void openAppSettings() {
        // 跳到设置界面
        Intent intent = new Intent();
        // NEW_TASK lets the settings page open outside this task, because this screen finishes
        // right after starting it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes settings show this app's own details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result returned here just closes the screen; no result code or data is read.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records creation for statistics and configures feeds. The screen is then made invisible,
        // so only the screens it opens are seen.
        super.onCreate(savedInstanceState);
        ComponentStatistic.onActivityCreate(this, getIntent());
        destroyed = false;
        ConfigFeedsKt.configFeeds();
        setVisible(false);
        // Child mode blocks every link: a tip is shown and nothing is dispatched.
        if (ChildModeDialogHelper.isChildModeOn()) {
            ToastUtils.showToast(ActivityH5Dispatch.this, getString(R.string.child_mode_tip));
            finish();
            return;
        }
        LivingLog.info("CihperParse", "暗号点击确定---222222");
        try {
            // Uri.parse(null) throws when the intent has no data, and the catch below then closes
            // the screen. Calling finish inside onCreate skips onResume, so dispatch never runs
            // without the path fields set here.
            String data = getIntent().getDataString();
            LivingLog.debug(TAG, "data = " + data);
            Uri uri = Uri.parse(data);
            if (uri != null) {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    // The leading "/" yields an empty first piece: "/goto/live" splits to ["",
                    // "goto", "live"], which passes. "/goto" gives two pieces and is rejected.
                    // Segments past the second are ignored.
                    String[] ss = path.split("/");
                    if (ss.length <= 2) {
                        finish();
                        return;
                    }
                    pathFirst = ss[1];
                    pathSecond = ss[2];
                    dataUri = uri;
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            LivingLog.debug(TAG, e.toString());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that async callbacks see the flag as early as possible.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, for example after the permission or policy dialogs return focus.
        // The permissionManager guard keeps dispatch to one per link. resumed is set only after
        // this call, so it is still false while dispatch runs synchronously.
        checkPrivacyPolicy(pathFirst, pathSecond, dataUri);
        resumed = true;
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, so an async callback that arrives after stopping starts
        // nothing.
        resumed = false;
        super.onStop();
    }

    /**
     * Left empty because the handler only carries posted runnables, never messages.
     */
    @Override
    public void handleMessage(Message msg) {
    }

}
