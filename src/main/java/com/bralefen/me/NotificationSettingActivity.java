/*
 * Shows and edits the stored per-category reminder preferences, and sends the user to the app's
 * system notification settings when system notifications are off. initViews paints each switch
 * from its stored flag, and onClick flips the flags. Turning a flag off always works, but turning
 * one on first checks that system notifications are enabled; if they are not, it shows the enable
 * dialog instead. pendingSource records which entry point sent the user to system settings, and
 * onResume compares the current system state with the one captured in onCreate to show a toast and
 * log analytics. onStop uploads the full option set plus a timezone offset.
 */
package com.bralefen.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.NotificationPointManager;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtils;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.utils.NotificationsUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.views.TopBarView;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class NotificationSettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TopBarView topBar;
    private ImageView noticeSwitch;
    private ImageView replySwitch;
    private ImageView followSwitch;
    private ImageView officialNewsSwitch;
    private ImageView privateLetterSwitch;
    private ImageView mentionSwitch;
    private RelativeLayout instationLayout;
    private RelativeLayout systemNotificationLayout;
    private RelativeLayout startLiveLayout;

    /**
     * System notification state, captured once in onCreate before any onResume reads it. onResume
     * compares against this value, not against the previous resume, so the confirmation toast can
     * only appear if notifications were off when this screen was created.
     */
    private boolean initialNotificationEnabled = true;
    // 1: opened from the system notification entry, 2: opened from the dialog
    private int pendingSource = 0;

    /**
     * Builds an intent for this app's page in system settings and starts it immediately; nothing
     * in this method checks whether an activity can handle it.
     */
    private void openAppNotificationSettings(Context context) {
        Intent settingIntent = new Intent();
        // NEW_TASK lets the intent start even when the given context is not an Activity, since
        // callers pass either this activity or a plain context.
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above uses the public application-details action; the else branch covers older
        // devices with the legacy settings component.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // android 2.3
            settingIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Uri.fromParts with a null fragment yields a package:<this app's package> URI, which
            // the details action needs to open the right app's page.
            settingIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            // android 2.2
            settingIntent.setAction(Intent.ACTION_VIEW);
            settingIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            // The legacy component reads the package name from this extra instead of from intent
            // data.
            settingIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(settingIntent);
    }

    /**
     * 开播提醒设置
     */
    private void openStartLiveNotificationSettings() {
        Intent intent = new Intent(this, StartLiveNotificationActivity.class);
        startActivity(intent);
    }

    /**
     * Binds the views and sets each switch image from its stored flag, with b6w when on and b6v
     * when off. onClick keeps the same pairing, so the image always mirrors the flag after each
     * tap. Every listener routes to this activity's onClick, which dispatches on view id.
     */
    private void initViews() {
        topBar = findViewById(R.id.cz);
        topBar.titleView.setText(StringUtils.getString(R.string.b4r));

        noticeSwitch = (ImageView) findViewById(R.id.di6);
        replySwitch = (ImageView) findViewById(R.id.dhv);
        followSwitch = (ImageView) findViewById(R.id.dhw);
        officialNewsSwitch = (ImageView) findViewById(R.id.die);
        privateLetterSwitch = (ImageView) findViewById(R.id.dio);
        instationLayout = (RelativeLayout) findViewById(R.id.cvi);
        mentionSwitch = (ImageView) findViewById(R.id.dht);
        startLiveLayout = (RelativeLayout) findViewById(R.id.bcc);
        systemNotificationLayout = (RelativeLayout) findViewById(R.id.c76);

        if (UserUtils.getOptionSixin()) {
            privateLetterSwitch.setImageResource(R.drawable.b6w);
        } else {
            privateLetterSwitch.setImageResource(R.drawable.b6v);
        }
        if (UserUtils.getOptionNotice()) {
            noticeSwitch.setImageResource(R.drawable.b6w);
        } else {
            noticeSwitch.setImageResource(R.drawable.b6v);
        }
        if (UserUtils.getOptionReply()) {
            replySwitch.setImageResource(R.drawable.b6w);
        } else {
            replySwitch.setImageResource(R.drawable.b6v);
        }
        if (UserUtils.isOptionFollow()) {
            followSwitch.setImageResource(R.drawable.b6w);
        } else {
            followSwitch.setImageResource(R.drawable.b6v);
        }
        if (UserUtils.getOptionMessage()) {
            officialNewsSwitch.setImageResource(R.drawable.b6w);
        } else {
            officialNewsSwitch.setImageResource(R.drawable.b6v);
        }
        if (UserUtils.getOptionMention()) {
            mentionSwitch.setImageResource(R.drawable.b6w);
        } else {
            mentionSwitch.setImageResource(R.drawable.b6v);
        }

        // Listeners are attached only after the images reflect the stored state, so a tap never
        // toggles from a stale picture.
        noticeSwitch.setOnClickListener(this);
        replySwitch.setOnClickListener(this);
        followSwitch.setOnClickListener(this);
        officialNewsSwitch.setOnClickListener(this);
        privateLetterSwitch.setOnClickListener(this);
        instationLayout.setOnClickListener(this);
        mentionSwitch.setOnClickListener(this);
        startLiveLayout.setOnClickListener(this);
        systemNotificationLayout.setOnClickListener(this);
    }

    /**
     * Asks the user to turn on system notifications. Touch-outside dismissal is disabled, so the
     * dialog closes only through a button. Only OK leaves the app: it sets pendingSource to 2 and
     * opens system settings, and onResume can then credit a later enable to this dialog. Display,
     * OK and cancel each log their own analytics event.
     */
    public void showEnableNotificationDialog() {
        CustomDialogNew customDialogNew = new CustomDialogNew(this);
        customDialogNew.setContent("第一时间获得主播动态、私信聊天、好友动态等消息通知");
        customDialogNew.setCancelText("下次再说");
        customDialogNew.setOkText("立即开启");
        customDialogNew.setCanceledOnTouchOutside(false);
        customDialogNew.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void onCLickOk() {
                // Set before leaving for settings because onResume runs on return and reads this
                // value to pick the event.
                pendingSource = 2;
                EventAgentWrapper.onEvent(NotificationSettingActivity.this, "push_new_pop_click");
                openAppNotificationSettings(NotificationSettingActivity.this);
            }

            @Override
            public void onClickCancel() {
                EventAgentWrapper.onEvent(NotificationSettingActivity.this, "push_new_pop_click_no");
            }

            @Override
            public void Trigger(Object obj) {
            }
        });
        customDialogNew.show();
        EventAgentWrapper.onEvent(this, "push_new_pop_dispaly");
    }


    /**
     * Every reminder switch follows one rule. If the flag is on, it is turned off with no check.
     * If it is off, it is turned on only when system notifications are enabled; otherwise the flag
     * and image stay unchanged and the enable dialog appears. For example, with system
     * notifications off, tapping an off switch shows the dialog, while tapping an on switch still
     * turns it off.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.di6:
                if (UserUtils.getOptionNotice()) {
                    UserUtils.setOptionNotice(false);
                    noticeSwitch.setImageResource(R.drawable.b6v);
                    // The notice switch updates NotificationPointManager instead of logging an
                    // analytics event, unlike the other switches.
                    NotificationPointManager.disableNotice();
                } else {
                    // System state is re-read on each tap rather than taken from
                    // initialNotificationEnabled, so a change made in settings is seen at once.
                    if (NotificationsUtils.isNotificationEnabled(AppEnvLite.getContext())) {
                        UserUtils.setOptionNotice(true);
                        NotificationPointManager.enableNotice();

                        noticeSwitch.setImageResource(R.drawable.b6w);
                    } else {
                        showEnableNotificationDialog();
                    }
                }
                break;
            case R.id.dhv:
                if (UserUtils.getOptionReply()) {
                    UserUtils.setOptionReply(false);
                    replySwitch.setImageResource(R.drawable.b6v);
                    EventAgentWrapper.onEvent(this, "commentRemind_unset");
                } else {
                    if (NotificationsUtils.isNotificationEnabled(AppEnvLite.getContext())) {
                        UserUtils.setOptionReply(true);
                        replySwitch.setImageResource(R.drawable.b6w);
                        EventAgentWrapper.onEvent(this, "commentRemind_set");
                    } else {
                        showEnableNotificationDialog();
                    }
                }
                break;
            case R.id.dhw:
                if (UserUtils.isOptionFollow()) {
                    UserUtils.setOptionFollow(false);
                    followSwitch.setImageResource(R.drawable.b6v);
                    EventAgentWrapper.onEvent(this, "followRemind_unset");
                } else {
                    if (NotificationsUtils.isNotificationEnabled(AppEnvLite.getContext())) {
                        UserUtils.setOptionFollow(true);
                        followSwitch.setImageResource(R.drawable.b6w);
                        EventAgentWrapper.onEvent(this, "followRemind_set");
                    } else {
                        showEnableNotificationDialog();
                    }
                }
                break;
            case R.id.die:
                if (UserUtils.getOptionMessage()) {
                    UserUtils.setOptionMessage(false);
                    officialNewsSwitch.setImageResource(R.drawable.b6v);
                    EventAgentWrapper.onEvent(this, "officailNewsRemind_unset");
                } else {
                    if (NotificationsUtils.isNotificationEnabled(AppEnvLite.getContext())) {
                        UserUtils.setOptionMessage(true);
                        officialNewsSwitch.setImageResource(R.drawable.b6w);
                        EventAgentWrapper.onEvent(this, "officailNewsRemind_set");
                    } else {
                        showEnableNotificationDialog();
                    }
                }
                break;
            case R.id.dio:
                if (UserUtils.getOptionSixin()) {
                    UserUtils.setOptionSixin(false);
                    privateLetterSwitch.setImageResource(R.drawable.b6v);
                    EventAgentWrapper.onEvent(this, "privateLetterRemind_unset");
                } else {
                    if (NotificationsUtils.isNotificationEnabled(AppEnvLite.getContext())) {
                        UserUtils.setOptionSixin(true);
                        privateLetterSwitch.setImageResource(R.drawable.b6w);
                        EventAgentWrapper.onEvent(this, "privateLetterRemind_set");
                    } else {
                        showEnableNotificationDialog();
                    }
                }
                break;
            case R.id.cvi:
                // The in-station options live on their own screen; nothing here waits for a result
                // from it.
                Intent intent = new Intent(this, ToggleInstationSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.dht:
                if (UserUtils.getOptionMention()) {
                    UserUtils.setOptionMention(false);
                    mentionSwitch.setImageResource(R.drawable.b6v);
                    EventAgentWrapper.onEvent(this, "mention_unset");
                } else {
                    if (NotificationsUtils.isNotificationEnabled(AppEnvLite.getContext())) {
                        UserUtils.setOptionMention(true);
                        mentionSwitch.setImageResource(R.drawable.b6w);
                        EventAgentWrapper.onEvent(this, "mention_set");
                    } else {
                        showEnableNotificationDialog();
                    }
                }
                break;
            case R.id.bcc:
                openStartLiveNotificationSettings();
                break;
            case R.id.c76:
                // Marks this row as the source before leaving, then has the point manager record
                // the click and clear its system-setting point.
                pendingSource = 1;
                NotificationPointManager.recordSystemSettingClick();
                NotificationPointManager.clearSystemSettingPoint();
                openAppNotificationSettings(this);
                break;
            default:
                break;
        }
    }

    /**
     * The system state is read before initViews and before the first onResume, so onResume never
     * sees the field's default value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.db);
        initialNotificationEnabled = NotificationsUtils.isNotificationEnabled(AppEnvLite.getContext());
        initViews();
    }

    /**
     * Runs on first display and on each return from system settings. With notifications on, the
     * system-notification row is hidden; if they were off at creation, a toast confirms the change
     * and an event is logged according to pendingSource: 1 for the settings row, 2 for the dialog,
     * and none for 0. With notifications off, the row is shown and a display event is logged on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NotificationsUtils.isNotificationEnabled(AppEnvLite.getContext())) {
            systemNotificationLayout.setVisibility(View.GONE);
            if (!initialNotificationEnabled) {
                ToastUtils.showToast(AppEnvLite.getContext(), "系统通知已打开");
                if (pendingSource == 1) {
                    EventAgentWrapper.onEvent(this, "push_new_open_", "push_new_open_", "settings");
                } else if (pendingSource == 2) {
                    EventAgentWrapper.onEvent(this, "push_new_pop_open");
                }
            }
        } else {
            systemNotificationLayout.setVisibility(View.VISIBLE);
            EventAgentWrapper.onEvent(this, "push_new_dispaly_", "push_new_dispaly_", "settings");
        }
    }


    /**
     * Uploads a snapshot of every stored option each time the screen stops, whether or not
     * anything changed. Each flag is sent as Y or N. The three top-banner flags are read and sent
     * here even though this screen never edits them.
     */
    @Override
    public void onStop() {
        Map<String, String> params = new HashMap<>();
        if (UserUtils.getOptionNotice()) {
            params.put("option_notice", "Y");
        } else {
            params.put("option_notice", "N");
        }
        if (UserUtils.getOptionReply()) {
            params.put("option_reply", "Y");
        } else {
            params.put("option_reply", "N");
        }
        if (UserUtils.isOptionFollow()) {
            params.put("option_follow", "Y");
        } else {
            params.put("option_follow", "N");
        }
        if (UserUtils.getOptionMessage()) {
            params.put("option_message", "Y");
        } else {
            params.put("option_message", "N");
        }
        if (UserUtils.getOptionSixin()) {
            params.put("option_sixin", "Y");
        } else {
            params.put("option_sixin", "N");
        }
        if (UserUtils.getOptionMention()) {
            params.put("option_mention", "Y");
        } else {
            params.put("option_mention", "N");
        }
        if (UserUtils.isTopBannerSilence()) {
            params.put("top_banner_silence", "Y");
        } else {
            params.put("top_banner_silence", "N");
        }
        if (UserUtils.isTopBannerSilenceImGift()) {
            params.put("top_banner_silence_im_gift", "Y");
        } else {
            params.put("top_banner_silence_im_gift", "N");
        }
        if (UserUtils.isTopBannerSilenceImFollowed()) {
            params.put("top_banner_silence_im_followed", "Y");
        } else {
            params.put("top_banner_silence_im_followed", "N");
        }
        //时区信息
        TimeZone tz = TimeZone.getDefault();
        // The raw offset excludes daylight saving, and integer division truncates toward zero. For
        // example, UTC+8 gives 28800000 ms, then 8, then "+8"; UTC+5:30 gives 19800000 ms, then 5,
        // then "+5"; UTC-3 gives "-3".
        int timeZoneOffset = tz.getRawOffset() / 1000 / 60 / 60;
        // %+d always prints a sign, so UTC is sent as "+0".
        params.put("timezone", String.format("%+d", timeZoneOffset));


        // The upload is issued before super.onStop, while the activity's state is still fully
        // available.
        UserNetHelper.updateUserOptions(params);
        super.onStop();
    }
}
