/*
 * Turns incoming push messages into system notifications and, for some types, into in-app popup
 * banners. handlePushMessage drops a few types, then picks one of two paths.
 * sendLivingNotification builds a standard notification, optionally with a fetched right-side
 * picture. sendNotificationWithAvatar builds one with a RemoteViews layout, optionally with a
 * fetched avatar. Both paths check child mode, the system push channel, whether the type is
 * enabled and whether createPushIntent returned an Intent, and both may finish later in image-load
 * callbacks that call back into buildAndShowNotification or showCustomNotification. Every
 * notification posted here uses message.mnID as both its id and its PendingIntent request code, so
 * a later message with the same id replaces it, and live pushes get a stop action whose broadcast
 * is caught by the receiver registered in the constructor.
 */
package com.bralefen.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cn.ruzuo.hj.R;

import com.engine.logfile.LogManager;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.bralefen.base.BaseApplication;
import com.bralefen.cloudcontrol.BlackWhiteList;
import com.bralefen.detail.WatchesListActivity;
import com.bralefen.dispatch.ActivityH5Inner;
import com.bralefen.dispatch.ActivityJumpCenter;
import com.bralefen.env.AppEnvLite;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.main.message.chatlist.ChatSessionListActivity;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.newimchat.main.ImChatActivity;
import com.bralefen.push.PushShareAwardsDialogBean;
import com.bralefen.push.PushStatistic;
import com.bralefen.push.PushWeakUpBean;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.push.bean.PushLiveBean;
import com.bralefen.push.bean.PushMessageBean;
import com.bralefen.push.bean.PushPlayWithOrderNotice;
import com.bralefen.push.bean.PushPopWindowBean;
import com.bralefen.push.core.PushInitManager;
import com.bralefen.snackbar.bar.SnackBarHelper;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserHttpManager;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推送通知类
 *
 */
public class PushNotification  {

    /**
     * Set once by the constructor and used for builders, PendingIntents, resources and receiver
     * registration.
     */
    private Context context = null;

    /**
     * Comes from Utils.getNotificationManager() rather than from context; every notify and cancel
     * here goes through it, including the cancel in the receiver.
     */
    public NotificationManager notificationManager = null;
    /**
     * Shared by the broadcast built in addStopLiveAction and the IntentFilter in
     * registerNoticeReceiver; if the two differ, the stop button's broadcast never reaches the
     * receiver.
     */
    private String stopLiveActionName = "action_stop_live_begin_notify";
    /**
     * Inner-class instance, so it can reach notificationManager and the action name of this
     * PushNotification.
     */
    NoticeBroadcastReceiver noticeReceiver = new NoticeBroadcastReceiver();

    static {
        BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.ahc);
    }

    /**
     * Every instance registers its own receiver at construction, so the context passed in must be
     * able to register receivers.
     */
    public PushNotification(Context context) {
        this.context = context;

        notificationManager = Utils.getNotificationManager();

        registerNoticeReceiver();
    }

    /**
     * True only when both Build.MANUFACTURER and Build.BRAND equal the same literal, ignoring
     * case; showCustomNotification uses it to choose between two RemoteViews layouts.
     */
    private boolean isXiaomiDevice(){
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)&& "xiaomi".equalsIgnoreCase(Build.BRAND);
    }
    
    /**
     * Maps mType to the Intent that the notification opens. A null return means no notification,
     * and both send paths stop on it; a null message or an unlisted type also yields null.
     */
    public static Intent createPushIntent(Context context, BasePushMessage message) {
        Intent intent = null;
        if (message != null) {
            switch (message.mType) {
                case -9999:
                    intent = new Intent(context, ChatSessionListActivity.class);
                    break;
                case 2:
                case 6:
                    // Types 2 and 6 require a PushLiveBean; any other subclass fails this cast
                    // with ClassCastException.
                    PushLiveBean push = (PushLiveBean)message;
                    if (TextUtils.equals(UserUtilsLite.getUserId(),push.mUserid)){//如果推送过来的是自己的通知  就不跳直播间
                        return null;
                    }
                    intent = new Intent(context, ActivityJumpCenter.class);
                    intent.putExtra("from", "push_startlive");
                    intent.putExtra("playtid", push.mLiveid);
                    // tjdot falls back to "push" when the message has none, so both branches put
                    // the extra.
                    if (TextUtils.isEmpty(push.tjdot)){
                        intent.putExtra("tjdot","push");
                    }else {
                        intent.putExtra("tjdot",push.tjdot);
                    }
                    if (!TextUtils.isEmpty(push.livetype)){
                        intent.putExtra("livetype",push.livetype);
                    }
                    intent.putExtra("userid", push.mUserid);
                    intent.putExtra("live_message_live_id",push.mTid);
                    break;
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 28:
                case 233:
                case 252:
                case 118:
                case 1:
                    intent = new Intent(context, ChatSessionListActivity.class);
                    break;
                case 39:
                case 44:
                    intent = new Intent(context, ImChatActivity.class);
                    intent.putExtra("showType", 3);
                    intent.putExtra("receiverUid", message.sendUserId);
                    if (message instanceof PushMessageBean) {
                        PushMessageBean pmb = (PushMessageBean) message;
                        if (pmb.sxType == 10) {
                            intent.putExtra("isPengpengNotice", true);
                        }
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                // Type 304 gets an Intent only for a PushPlayWithOrderNotice while the app is in
                // the background; in the foreground, or for another class, intent stays null and
                // nothing is shown.
                case 304 :
                    if (message instanceof PushPlayWithOrderNotice){
                        boolean isBackground = BaseApplication.getInstance().isBackground();
                        if (isBackground){
                            PushPlayWithOrderNotice item = (PushPlayWithOrderNotice) message;
                            try {
                                // The app's own launch Intent is preferred; if it throws or
                                // returns null, the VIEW Intent with the fixed deep link below is
                                // used.
                                intent = context.getPackageManager().getLaunchIntentForPackage(AppEnvLite.getPackageName());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (intent == null) {
                                intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse("lumo://lumo.example/goto/pushmain?selectSquareTab=true");
                                intent.setData(uri);
                            }
                        }
                    }
                    break;
                case 83:
                case 85:
                    // Types 83 and 85 assume a PushWeakUpBean. An empty scheme opens the same deep
                    // link as the type 304 fallback; otherwise ActivityH5Inner builds the Intent
                    // from the scheme.
                    PushWeakUpBean pushWeakUpBean = (PushWeakUpBean) message;
                    if (pushWeakUpBean == null) {
                        break;
                    }
                    if (TextUtils.isEmpty(pushWeakUpBean.scheme)){
                        intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("lumo://lumo.example/goto/pushmain?selectSquareTab=true");
                        intent.setData(uri);
                    }else {
                        intent = ActivityH5Inner.createIntent(context,pushWeakUpBean.scheme,false);
                    }
                    break;
            }
            // Every non-null Intent gets NEW_TASK plus the type, trace id and batch id; castid and
            // content are added only as a pair, when both are non-empty.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("notification_type", message.mType);
                intent.putExtra("notification_traceid", message.mTraceid);
                intent.putExtra("notification_batch", message.batchid);

                if (!TextUtils.isEmpty(message.pushCastid) && !TextUtils.isEmpty(message.pushContent)) {
                    intent.putExtra("castid", message.pushCastid);
                    intent.putExtra("content", message.pushContent);
                }
            }
        }
        return intent;
    }

    /**
     * targetTime is in seconds, hence the factor of 1000. The result is "HH:mm" when the push
     * falls on today's date in the default time zone, else "yyyy-MM-dd"; a push at 09:05 today
     * gives "09:05", and one from an earlier day gives that day's date.
     */
    private String formatPushTime(long targetTime) {
        Date date = new Date(System.currentTimeMillis());
        Date pushDate = new Date(targetTime * 1000);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
        String dateString = format.format(date);
        String pushDateString = format.format(pushDate);
        String pushHMString = formatHM.format(pushDate);

        String result = null;
        if (pushDateString.equals(dateString)) {
            result = pushHMString;
        } else {
            result = pushDateString;
        }
        return result;
    }

    /**
     * Returns mAvatar for a PushLiveBean or logo for a PushWeakUpBean, otherwise "", which makes
     * sendNotificationWithAvatar skip the fetch. The weak-up check runs second, so its value wins
     * if both match.
     */
    private String getPushAvatar(BasePushMessage message) {
        String url = "";
        if (message instanceof PushLiveBean) {
            PushLiveBean bean = (PushLiveBean) message;
            url = bean.mAvatar;
                LivingLog.log("PushNotification","PushLiveBean----"+url);
        }
        if (message instanceof PushWeakUpBean){
            PushWeakUpBean bean = (PushWeakUpBean) message;
            url = bean.logo;
            LivingLog.warn("pushdev", "PushWeakUpBean.logo:" + url);
        }
        return url;
    }

    private void showNotificationWithTitle(BasePushMessage message, Intent intent, String title) {
        buildAndShowNotification(message, intent, title,null);
    }

    /**
     * Posts the standard notification under message.mnID; NotificationImageFailureTask also calls
     * it after a failed picture load. A null icon is replaced by the bundled drawable, so callers
     * may pass null.
     */
    public final void buildAndShowNotification(BasePushMessage message, Intent intent, String title, Bitmap icon) {
        NotificationChannel channel =  null;
        // On API 26+ the channel is created on every call; below that createChannel returns null
        // and the builder gets no channel id.
        channel = createChannel(notificationManager,"lumolive", "lumolive");
        NotificationCompat.Builder mBuilder = createNotificationBuilder(context, channel);
        mBuilder.setOngoing(false);
        // 2 equals NotificationCompat.PRIORITY_MAX; on API 26+ the channel's importance governs
        // instead.
        mBuilder.setPriority(2);
        mBuilder.setColor(Color.parseColor("#EAA935"));
        if (icon == null){
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ahc);
        }
        mBuilder.setSmallIcon(R.drawable.b2r);
        mBuilder.setLargeIcon(icon);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message.mText);
        // mTime is in seconds; the 1000L factor converts it to milliseconds in long arithmetic.
        mBuilder.setWhen(message.mTime * 1000L);
        addStopLiveAction(mBuilder, message);

        Notification notification = mBuilder.build();
        // Runs after build() because it edits the built Notification's fields; true means screen
        // on and app in foreground, with nothing added.
        if (applyLightAndSound(message, notification)) {
            onNotificationPosted(message);
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Request code mnID with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the
        // same id, so a tap carries this message's extras. An explicit mutability flag such as
        // FLAG_IMMUTABLE is required on API 31+.
        notification.contentIntent = PendingIntent.getActivity(context, message.mnID, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // An id already on screen is replaced, not duplicated.
        notificationManager.notify(message.mnID, notification);

        // 推送通知展示后，统计上报
        PushStatistic.reportShow(message, context);

        // 推送通知到达上报
        EventAgentWrapper.onDisplayNotification(context, message.mType, message.mTraceid, message.batchid);
    }

    /**
     * Standard-notification path. The gates run in this order: child mode, system push channel
     * (type 304 is exempt), type enabled, non-null Intent. The client-received event is reported
     * only after all of them pass.
     */
    private void sendLivingNotification(BasePushMessage msg){
        // 设置了开启儿童模式，则不权限关闭弹出消息。
        if(PreferenceManagerLite.isChildModeEnabledWithPassword()) {
            LivingLog.warn("PushInitManager","child mode, sendLivingNotificationB, don't send Notification");
            return;
        }

        if (msg != null && PushInitManager.getInstance().isSystemPushNew(msg.push_channel) && msg.mType != 304) {
            LivingLog.debug("PushInitManager", "isSystemPush is true, don't send Notification");
            return;
        }

        if(!isNotificationEnabled(msg)){
            LivingLog.debug("pushpush","sendLivingNotificationNew notification switch is off");
            return;
        }
        Intent intent = createPushIntent(context, msg);
        if(intent == null){
            LivingLog.debug("pushpush","sendLivingNotificationNew intent is null");
            return;
        }else {
            EventAgentWrapper.onClientPushReceived(AppEnvLite.getContext(),"lumo_channel",String.valueOf(msg.mType),msg.mTraceid);
        }

        formatPushTime(msg.mTime);

        // A non-empty headline on a PushWeakUpBean or PushLiveBean replaces mTitle; e.g. a live
        // push with a null headline keeps mTitle.
        String headLine = null;
        String headLineTitle = msg.mTitle;
        if (msg instanceof PushWeakUpBean) {
            PushWeakUpBean bean = (PushWeakUpBean) msg;
            headLine = bean.headline;
            headLineTitle = TextUtils.isEmpty(headLine) ? msg.mTitle : headLine;
        } else if(msg instanceof PushLiveBean) {//直播推送的headline属性
            PushLiveBean liveBean = (PushLiveBean) msg;
            headLine = liveBean.headline;
            headLineTitle = TextUtils.isEmpty(headLine) ? msg.mTitle : headLine;
        } else {
            headLineTitle = msg.mTitle;
        }


        // Without a picture URL the notification is shown at once with the bundled default large
        // icon.
        if (TextUtils.isEmpty(msg.mRightPic)) {
            showNotificationWithTitle(msg, intent, headLineTitle);
            return;
        }

        // CallerThreadExecutor runs the subscriber's callbacks on whichever thread delivers the
        // result, and the subscriber hands each outcome to JobWorker.
        ImageRequest cover_request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(msg.mRightPic)).setProgressiveRenderingEnabled(true).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(cover_request, context);
        // Decoded before subscribing so that a failed fetch still shows the notification, with
        // this bitmap as the large icon.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bxg);
        dataSource.subscribe(new NotificationImageSubscriber(this, msg, intent, headLineTitle, defaultBitmap), CallerThreadExecutor.getInstance());
    }

    /**
     * Custom-layout path. Unlike sendLivingNotification, a system push is dropped for every type
     * including 304, and the title is chosen later in showCustomNotification.
     */
    private void sendNotificationWithAvatar(final BasePushMessage msg, String avatarUrl) {
        // 设置了开启儿童模式，则不权限关闭弹出消息。
        if(PreferenceManagerLite.isChildModeEnabledWithPassword()) {
            LivingLog.warn("PushInitManager","child mode, sendLivingNotificationNew, don't send Notification");
            return;
        }

        if (msg != null && PushInitManager.getInstance().isSystemPushNew(msg.push_channel)) {
            LivingLog.debug("PushInitManager", "isSystemPush is true, don't send Notification");
            return;
        }
        if(!isNotificationEnabled(msg)){
            LivingLog.debug("pushpush","sendLivingNotificationNew notification switch is off");
            return;
        }
        final Intent intent = createPushIntent(context, msg);
        if(intent == null){
            LivingLog.debug("pushpush","sendLivingNotificationNew intent is null");
            return;
        }
        // A non-empty URL defers display to NotificationIconSubscriber, whose failure or
        // null-bitmap path calls showCustomNotification with no bitmap; an empty URL shows that
        // same variant immediately.
        if (!TextUtils.isEmpty(avatarUrl)) {
            LivingLog.log("pushpush","加载头像----"+avatarUrl);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).setProgressiveRenderingEnabled(true).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
            NotificationIconSubscriber subscriber = new NotificationIconSubscriber(this, intent, msg);
            dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
        } else {
            showCustomNotification(intent, msg, null);
        }
    }

    /**
     * Fills a RemoteViews layout with title, text, formatted time and an optional picture, then
     * posts it. The child-mode check is repeated here, so it also applies when an image callback
     * reaches this method later.
     */
    final void showCustomNotification(Intent intent, BasePushMessage message, Bitmap bitmap) {
        // 设置了开启儿童模式，则不权限关闭弹出消息。
        if (PreferenceManagerLite.isChildModeEnabledWithPassword()) {
            LivingLog.warn("PushInitManager", "child mode, sendNotification, don't send Notification");
            return;
        }

        String timeString = formatPushTime(message.mTime);
        RemoteViews remoteView;
        // Both layouts are filled through the same view ids below, so they must share them.
        if (isXiaomiDevice()) {
            remoteView = new RemoteViews(BaseApplication.getContext().getPackageName(),
                    R.layout.a6j);
        } else {
            remoteView = new RemoteViews(BaseApplication.getContext().getPackageName(),
                    R.layout.a6i);
        }
        String headLine = null;
        String headLineTitle = message.mTitle;
        if (message instanceof PushWeakUpBean) {
            PushWeakUpBean bean = (PushWeakUpBean) message;
            headLine = bean.headline;
            headLineTitle = TextUtils.isEmpty(headLine) ? message.mTitle : headLine;
        } else if(message instanceof PushLiveBean) {//直播推送的headline属性
            PushLiveBean liveBean = (PushLiveBean) message;
            headLine = liveBean.headline;
            headLineTitle = TextUtils.isEmpty(headLine) ? message.mTitle : headLine;
        } else {
            headLineTitle = message.mTitle;
        }
        remoteView.setTextViewText(R.id.ax_, headLineTitle);
        remoteView.setTextViewText(R.id.ax5, message.mText);
        remoteView.setTextViewText(R.id.ax9, timeString);
        remoteView.setImageViewResource(R.id.ax8, R.drawable.ahc);
        // Text is white on a dark notification theme and black otherwise; isDarkNotificationTheme
        // is called once for each view.
        remoteView.setTextColor(R.id.ax_, NotificationUtil.isDarkNotificationTheme(context) ? 0xFFFFFFFF : 0xFF000000);
        remoteView.setTextColor(R.id.ax5, NotificationUtil.isDarkNotificationTheme(context) ? 0xFFFFFFFF : 0xFF000000);
        remoteView.setTextColor(R.id.ax9, NotificationUtil.isDarkNotificationTheme(context) ? 0xFFFFFFFF : 0xFF000000);
        // setTextViewTextSize exists only from API 16; the body text is set to 13sp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            remoteView.setTextViewTextSize(R.id.ax5, TypedValue.COMPLEX_UNIT_SP, 13);
        }
        // A null bitmap hides the picture view with GONE instead of leaving an empty slot.
        if (bitmap != null) {
            remoteView.setImageViewBitmap(R.id.ax6, bitmap);
        } else {
            remoteView.setInt(R.id.ax6, "setVisibility", View.GONE);
        }

        NotificationCompat.Builder builder = createNotificationBuilder(context,
                createChannel(notificationManager, "lumolive", "lumolive"));
        builder.setOngoing(false);
        builder.setPriority(2);
        builder.setSmallIcon(R.drawable.b2r);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ahc));
        // The custom view becomes the collapsed content; the small and large icons are still set
        // on the builder.
        builder.setContent(remoteView);
        addStopLiveAction(builder, message);

        Notification notification = builder.build();
        // The sound, auto-cancel, PendingIntent and notify steps match buildAndShowNotification,
        // keyed by message.mnID.
        if (applyLightAndSound(message, notification)) {
            onNotificationPosted(message);
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = PendingIntent.getActivity(context, message.mnID, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationManager.notify(message.mnID, notification);

        // 推送通知展示后，统计上报
        PushStatistic.reportShow(message, context);

        // 推送通知到达上报
        EventAgentWrapper.onDisplayNotification(context, message.mType, message.mTraceid, message.batchid);
    }

    /** A live's notice carries the stop-notice (its id and the anchor), which the receiver below hears. */
    private void addStopLiveAction(NotificationCompat.Builder builder, BasePushMessage message) {
        if (message instanceof PushLiveBean) {
            // setPackage keeps the broadcast inside the app, which the not-exported receiver
            // needs; the extras carry the id to cancel and the live's mUserid.
            Intent stop = new Intent(stopLiveActionName).setPackage(context.getPackageName())
                    .putExtra("notify_id", message.mnID).putExtra("uid", ((PushLiveBean) message).mUserid);
            // Request code mnID gives each notification id its own broadcast; FLAG_UPDATE_CURRENT
            // refreshes the extras when an id is reused.
            builder.addAction(0, context.getString(R.string.push_stop_live_notice),
                    PendingIntent.getBroadcast(context, message.mnID, stop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * False for a null message or type 0; every other type counts as enabled.
     */
    private boolean isNotificationEnabled(BasePushMessage msg) {
        if (msg == null) {
            return false;
        }
        if (msg.mType == 0) {
            return false;
        }
        return true;
    }


    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    /**
     * A channel id is passed only when a channel exists on API 26+; otherwise the builder gets a
     * null id, which is used below API 26.
     */
    public NotificationCompat.Builder createNotificationBuilder(Context context, NotificationChannel channel) {
        if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context, channel.getId());
        } else {
            return new NotificationCompat.Builder(context, (String) null);
        }
    }

    /**
     * Returns true only when the screen is on and the app is in the foreground, adding nothing in
     * that case; null or type 0 returns false unchanged. With the screen off, types 2, 6 and 274
     * get a green LED blinking 1000 ms on and 1000 ms off. In every non-foreground case
     * DEFAULT_SOUND is added if UserUtils.isSettingSound() is true.
     */
    public boolean applyLightAndSound(BasePushMessage message, Notification notification) {
        if (message == null || message.mType == 0) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();
        boolean isNotificationSounding = UserUtils.isSettingSound();
        //屏幕不亮
        if (!screenOn) {
            if(message.mType == 2 ||
                message.mType == 6||
                message.mType == 274) {
                // These LED fields take effect only below API 26; from API 26 the channel's light
                // settings apply.
                notification.ledARGB = 0xFF00FF00;
                notification.ledOnMS = 1000;
                notification.ledOffMS = 1000;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                if (isNotificationSounding) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
            } else {
                if (isNotificationSounding) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
            }
        } else {
            if (isAppInForeground(context)) {
                return true;
            } else {
                if (isNotificationSounding) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
            }
        }
        return false;
    }
    /**
     * Creating a channel with an id that already exists does not change its importance or lights,
     * so repeated calls keep the first settings. Returns null below API 26.
     */
    public NotificationChannel createChannel(NotificationManager notificationManager,String channelID, String channelName){
        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            //渠道ID，渠道名称，渠道等级（重要性）
            channel = new NotificationChannel(channelID, channelName, importance);
            //控制灯光
            channel.enableLights(true);
            //灯光颜色
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);
        }
        return channel;
    }
    

    /**
     * The context argument is not used; the answer comes only from BaseApplication.isBackground().
     */
    public boolean isAppInForeground(Context context) {
        if (BaseApplication.getInstance().isBackground()) {
            return false;
        }
        return true;
    }

    /**
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the filter holds only the stop
     * action.
     */
    public void registerNoticeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(stopLiveActionName);
        context.registerReceiver(noticeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Type -9999 is dropped when the user is logged out or when WatchesListActivity.isWatching or
     * HardLiveActivity.isLiveActive is set, and type 118 is always dropped. A null message goes
     * down either path and stops at isNotificationEnabled, showing nothing.
     */
    public void handlePushMessage(BasePushMessage message) {
        if (message != null && message.mType == -9999) {
            if (!UserUtilsLite.isLogin() || WatchesListActivity.isWatching || HardLiveActivity.isLiveActive) {
                return;
            }
        }

        if (message != null && message.mType == 118) {
            return;
        }
        if (BlackWhiteList.useLiveNotificationChannel()) {//如果是用的直播通知的渠道
            sendLivingNotification(message);
        } else {
            sendNotificationWithAvatar(message, getPushAvatar(message));
        }
        //UserUtilsLite.getLivePush()是小喇叭设置的开关
        LogManager.getInstance2().logMessage("push_startlive", "PushNotification--UserUtils.getLivePush()==" + UserUtilsLite.getLivePush() + "用户是否正在直播===" + LiveFragment.isFragmentActive());
        // Separately from the notification, these branches queue an in-app popup through
        // SnackBarHelper. A PushLiveBean of type 2 needs isTopBannerSilence() true, LiveFragment
        // inactive, a non-empty live id and a popup bean. A PushShareAwardsDialogBean of type 201
        // needs the same banner check and a popup bean. A PushPopWindowBean of type 274 is queued
        // without that check.
        if (UserUtilsLite.getLivePush()) {//如果小喇叭开关没有开启的画就不做推送
            if(message instanceof PushLiveBean) {
                if (message.mType == 2 && UserUtils.isTopBannerSilence()) {
                    if (!LiveFragment.isFragmentActive()) {//如果用户处于直播的页面就不处理
                        PushLiveBean pushLiveBean = (PushLiveBean) message;
                        String liveId = pushLiveBean.mLiveid;
                        LivingLog.log("PushNotification","直播推送PushLiveBean----liveid==="+liveId);
                        if (!TextUtils.isEmpty(liveId)) {
                            LogManager.getInstance2().logMessage("push_startlive", "PushNotification--进入提醒队列，等候显示");
                            PushPopWindowBean pushPopWindowBean = pushLiveBean.pushPopWindowBean;
                            if (pushPopWindowBean != null) {
                                SnackBarHelper.getInstance().enqueue(pushPopWindowBean);
                            }
                        }
                    }
                }
            }else if (message instanceof PushShareAwardsDialogBean) {
                if (((PushShareAwardsDialogBean) message).mType==201 && UserUtils.isTopBannerSilence()){
                    PushPopWindowBean pushPopWindowBean = ((PushShareAwardsDialogBean) message).pushPopWindowBean;
                    if (pushPopWindowBean != null) {
                        SnackBarHelper.getInstance().enqueue(pushPopWindowBean);
                    }
                }
            }
            else if (message instanceof PushPopWindowBean) {
                if (message.mType == 274) {
                    LogManager.getInstance2().logMessage("push_startlive", "PushNotification--进入提醒队列，等候显示");
                    PushPopWindowBean pushPopWindowBean = (PushPopWindowBean) message;
                    SnackBarHelper.getInstance().enqueue(pushPopWindowBean);
                }
            }
        }
    }

    public void onNotificationPosted(BasePushMessage message) {
        if (message == null) {
            return;
        }
        switch (message.mType) {
        case 0:
            break;
        default:
            break;

        }
    }

    /**
     * Handles the stop action: it cancels the notification with notify_id (Integer.MIN_VALUE if
     * the extra is missing) and sends the uid with "N" to UserHttpManager.updateLiveNotify. Any
     * Throwable is caught and dropped, so onReceive never throws.
     */
    class NoticeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LivingLog.debug("fjh", "NoticeBroadcastReceiver onReceive action:" + intent.getAction());
            try {
                if (intent != null && stopLiveActionName.equals(intent.getAction())) {
                    int id = intent.getIntExtra("notify_id", Integer.MIN_VALUE);
                    String uid = intent.getStringExtra("uid");
                    LivingLog.debug("fjh", "NoticeBroadcastReceiver onReceive notify_id:"+id+", uid:"+uid);
                    notificationManager.cancel(id);
                    UserHttpManager.getInstance().updateLiveNotify(uid, "N", null);
                }
            } catch (Throwable t) {
            }
        }
    }

}
