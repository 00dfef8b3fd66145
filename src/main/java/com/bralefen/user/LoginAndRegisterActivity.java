/*
 * Runs the login entry screen, where every login path waits on a privacy-agreement checkbox. A tap
 * on the login button goes to a one-tap mobile-cert login, a one-key login screen or an SMS login
 * screen, depending on the cached phone number and on how fresh the last pre-login is. Agreeing
 * starts statistics, channel activation and the startup permission request. Once permissions are
 * settled, the guest manager starts and a mobile-cert pre-login runs on a worker thread. Outcomes
 * come back through onActivityResult from child screens and through UserBean and JgLoginInfo
 * events on the event bus. JgLoginInfo events are fed to LRAuthListener, which sends the account
 * activation request, and success either returns RESULT_OK to the caller or opens the main screen
 * before finishing.
 */
package com.bralefen.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.ruzuo.hj.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rallavel.lib.asocial.auth.AuthListener;
import com.rallavel.lib.asocial.auth.AuthManager;
import com.rallavel.lib.asocial.auth.JIguangAuthor;
import com.rallavel.lib.asocial.auth.JgLoginInfo;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.YouKeManager;
import com.bralefen.base.permission.PermissionManager;
import com.bralefen.base.permission.dialog.AppListPermissionMgr;
import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.bean.AuchorMeBean;
import com.bralefen.cover.AdActive;
import com.bralefen.cover.CoverActivity;
import com.bralefen.cover.PermissionFallback;
import com.bralefen.dialog.LoginMoreDialog;
import com.bralefen.env.AppEnvLite;
import com.bralefen.h5.H5UrlConstants;
import com.bralefen.live.faceu.FaceuListManager;
import com.bralefen.main.MainActivity;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.me.BannedActivity;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.optimizelogin.OptimizeService;
import com.bralefen.optimizelogin.TouristEventBusBean;
import com.bralefen.privacy.PrivacyConfig;
import com.bralefen.push.core.BralefenPushUtils;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Statistics;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.user.bean.UserBean;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.user.net.UserRequestActiveParams;
import com.bralefen.user.safety.DoUnsuspendActivity;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.views.common.BlackBGViewLoading;
import com.qihoo.sdk.report.QHStatAgent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The route path lets the router open this screen by path, alongside the static start helpers
 * below.
 */
@Route(path = "/activity/login_and_register")
public class LoginAndRegisterActivity extends FragmentActivity implements View.OnClickListener,WeakHandler.IHandler{
    private View loginButton;
    private BlackBGViewLoading loadingView;
    private TextView changePhoneText;
    private TextView phoneNumberText;
    /**
     * The three tourist fields are filled by LRAuthListener.onSuccess and later forwarded by
     * startSmsLogin when a code login answers with errno 1144.
     */
    private String touristRid;
    private String touristSource;
    private String touristCode;
    private TextView loginTipText;
    private View privacyLayout;
    private ImageView privacyCheckBox;
    private Vibrator vibrator;
    /**
     * Starts false, is set true in initView when the agreement is pre-checked, and is flipped by
     * toggleAgreement; it gates preloadMobileCert, the cached-number display and both login
     * clicks.
     */
    private boolean privacyAgreed;
    private LoginMoreDialog loginMoreDialog;
    /**
     * Recomputed by updateLoginTip: it is true only when a cached security phone number exists and
     * the agreement is checked, and onClick uses it to pick the one-tap certificate login.
     */
    private boolean hasPhoneNumber = false;
    private TextView agreementText;
    /**
     * Runs on the main looper and passes what 201 (hide the tip) and 202 (refresh the tip) to
     * handleMessage; onDestroy clears its queue.
     */
    private final WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private TextView tipText;

    /**
     * Built when the field is initialised, so the OptimizeService nick name and live user id are
     * read once per activity and reused in every activation request this listener sends.
     */
    LRAuthListener authListener = new LRAuthListener(this, OptimizeService.getNickName(), OptimizeService.getLiveUserID());

    /**
     * Shifts the view horizontally between -10 and 10 pixels, 50 ms per pass, reversing each time;
     * a repeat count of 10 gives 11 passes, about 550 ms of shaking.
     */
    private void shakeView(View view) {
        if ( null != view ) {
            Animation shake = new TranslateAnimation(-10, 10, 0, 0);
            shake.setDuration(50);
            shake.setRepeatCount(10);
            shake.setRepeatMode(Animation.REVERSE);
            view.startAnimation(shake);
        }
    }

    private void showTipThenHide() {
        tipText.setVisibility(View.VISIBLE);
        // Removing the pending 201 first restarts the 2-second timer, so taps at 0 s and 1.5 s
        // hide the tip at 3.5 s rather than at 2 s.
        handler.removeMessages(201);
        handler.sendEmptyMessageDelayed(201, 2000);
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setLoadingText(StringUtils.getString(R.string.cgt));
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by every caller of the throttled launcher, in uptime milliseconds.
     */
    public static long lastLaunchTime = 0;

    public static void startLoginActivity(Activity activity, Intent intent) {
        startLoginActivityThrottled(activity, intent, -1);
    }

    /**
     * Ignores any launch within 500 ms of the last one: with the last at 1000 and now 1400 the gap
     * is 400, so it returns; at 1600 it proceeds. The time is stored before the null and finishing
     * checks, so those calls also use up the window.
     */
    public static void startLoginActivityThrottled(Activity activity, Intent intent, int requestCode) {
        long now = SystemClock.uptimeMillis();
        if (now - lastLaunchTime <= 500) return;
        lastLaunchTime = now;
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // A null intent becomes an empty one, so callers may pass null.
        if (intent == null) intent = new Intent();
        intent.setClass(activity, LoginAndRegisterActivity.class);
        // A request code of -1 means a plain start with no result expected back.
        if (requestCode == -1) activity.startActivity(intent);
        else activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Has no time window, unlike the throttled helper, and calls setClass directly, so the intent
     * must not be null.
     */
    public static void launchLoginActivity(Context context, Intent intent) {
        intent.setClass(context, LoginAndRegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shared by the agreement text and the checkbox. Agreeing clears the declined flag, sets up
     * statistics with the channel, requests startup permissions and refreshes the tip. Disagreeing
     * notifies the policy manager and refreshes the tip, which hides any cached number.
     */
    private void toggleAgreement() {
        privacyAgreed = !privacyAgreed;
        if (privacyCheckBox != null) {
            privacyCheckBox.setImageResource(privacyAgreed ? R.drawable.bzq : R.drawable.bzr);
        }
        if (privacyAgreed) {
            PrivatePolicyManager.getInstance().setDeclined(false);
            BaseApplication.getInstance().saveSubChannelInfo();
            Context context = getApplicationContext();
            Statistics.setAppChannel(context, AppEnvLite.getChannel());
            Statistics.init(context);
            // With no channel known yet, it is fetched asynchronously; the callback stores it in
            // Utils.adChannel and activates ad attribution with it.
            if (!Statistics.hasChannel()) {
                Statistics.fetchChannel(context, channel -> {
                    Utils.adChannel = channel;
                    AdActive.activate(context, channel);
                });
            }
            EventAgentWrapper.onEvent(context, "private_dlg_agree", "private_dlg_last_state", String.valueOf(PreferenceManager.getPrivateDlgLastState()));
            // Each agree starts a new permission request; onPermissionsGranted keeps its one-time
            // work behind permissionHandled, so toggling off and on does not repeat it.
            requestPrivateAndPermission2();
            updateLoginTip();
        } else {
            PrivatePolicyManager.getInstance().onDisagree();
            updateLoginTip();
        }
        // Stored after either branch, so the persisted state always matches the checkbox.
        PrivatePolicyManager.setAgreeState(privacyAgreed);
    }

    private void initView() {
        loginTipText = (TextView) findViewById(R.id.ccs);
        privacyLayout = findViewById(R.id.eo);
        // When pre-checked, the agreement row is made INVISIBLE, so it keeps its space; because
        // shakeAgreementIfUnchecked needs the row to be shown, the gate never blocks clicks in
        // this mode.
        if (PrivacyConfig.INSTANCE.isAgreementPreChecked()) {
            if (privacyLayout != null) {
                privacyLayout.setVisibility(View.INVISIBLE);
            }
            privacyAgreed = true;
        }
        agreementText = findViewById(R.id.eq);
        // Renders the agreement sentence in two colours; a tap on it toggles the agreement just as
        // the checkbox does.
        AgreementTextUtils.setAgreementText(this, agreementText, StringUtils.getString(R.string.b5k), "", getResources().getColor(R.color.kn),
                getResources().getColor(R.color.a2b), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleAgreement();
                    }
                });

        privacyCheckBox = (ImageView) findViewById(R.id.d3q);
        if (privacyCheckBox != null) {
            privacyCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleAgreement();
                }
            });
        }

        tipText = (TextView) findViewById(R.id.ep);
        loginButton = findViewById(R.id.mw);
        // Only the login button is wired here; the change-number link gets its listener in
        // updateLoginTip.
        loginButton.setOnClickListener(this);
        loadingView = (BlackBGViewLoading) findViewById(R.id.bse);
    }

    /**
     * Returns true, with a shake, a vibration and a 2-second tip, only while the agreement row is
     * visible and unchecked; callers stop handling the click when it returns true.
     */
    private boolean shakeAgreementIfUnchecked() {
        if (privacyLayout != null && privacyLayout.isShown() && !privacyAgreed) {
            shakeView(agreementText);
            vibrateDevice();
            showTipThenHide();
            return true;
        }
        return false;
    }

    /**
     * The 1-second delay leaves the loading view's success state on screen before finishing; the
     * run is skipped if the activity is already finishing by then.
     */
    private void finishLoginDelayed() {
        FaceuListManager.getInstance().setListener(null);
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LoginAndRegisterActivity.this.isFinishing()) {
                    return;
                }
                hideLoading();
                finishWithResult();
            }
        }, 1000);
    }

    /**
     * With no network it shows a toast and keeps the loading view hidden; otherwise the loading
     * view stays up until a result handler hides it.
     */
    private void startMobileCertLogin() {
        if (!HttpUtilsLite.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getString(R.string.bdb));
            return;
        }
        showLoading();
        new JIguangAuthor().login(AuthManager.AuthChannel.JG_MOBILE_CERT);
    }

    /**
     * A caller that used startActivityForResult gets RESULT_OK; a plain start opens the main
     * screen instead. The app-list permission prompt is offered after finish().
     */
    private void finishWithResult() {
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            MainActivity.start(this, null);
        }
        finish();
        AppListPermissionMgr.INSTANCE.showIfNeeded();
    }
    /**
     * Passes along the tourist rid, source and code from the last third-party auth success; the
     * result comes back under request 100.
     */
    private void startSmsLogin(boolean isSkip) {
        Intent intent = new Intent(this, SmsLoginActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("skip", isSkip);
        intent.putExtra("rid", touristRid);
        intent.putExtra("source", touristSource);
        intent.putExtra("code", touristCode);
        intent.putExtra("login_type", 0);
        startActivityForResult(intent, 100);
    }

    /**
     * Hands over the cached security phone number and operator; the pre-login flag is then
     * cleared, so the next click cannot reuse the same pre-login and falls back to phone login.
     */
    private void startOneKeyLogin() {
        Intent intent = new Intent(this, MobileCertActivity.class);
        intent.putExtra("login_type", 0);
        intent.putExtra("login_data_security_phone", PreferenceManagerLite.getSecurityPhoneNum());
        intent.putExtra("mobile_cert_operator", PreferenceManagerLite.getOperator());
        startActivityForResult(intent, 101);
        PreferenceManagerLite.setMobileCertPreLoginState(false);
    }

    /**
     * type 1 is added only for a new user; the result returns under request 103.
     */
    private void startNewSmsLogin(boolean isNewUser) {
        Intent intent = new Intent(this, NewSmsLoginActivity.class);
        if (isNewUser) {
            intent.putExtra("type", 1);
        }
        intent.putExtra("login_type", 0);
        startActivityForResult(intent, 103);
    }

    /**
     * Opens the same SMS screen as startNewSmsLogin, but without a type, under request 101 and
     * with a custom transition.
     */
    private void startPhoneLogin() {
        Intent intent = new Intent(this, NewSmsLoginActivity.class);
        intent.putExtra("login_type", 0);
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.m, R.anim.o);
    }

    /**
     * The immediate version of finishLoginDelayed, used when a child screen or an event reports
     * success.
     */
    private void finishLoginSuccess() {
        FaceuListManager.getInstance().setListener(null);
        hideLoading();
        finishWithResult();
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void preloadMobileCert() {
        // Runs only when either the policy manager or this screen records agreement; it is called
        // from onResume and from onPermissionsGranted.
        if (!PrivatePolicyManager.getInstance().isAgreed() && !privacyAgreed) {
            return;
        }
        JobWorker.submit(new JobWorker.Task<Object>() {
            @Override
            public Object doInBackground() {
                // Rechecks the cloud switch and the login state on the worker thread, so a user
                // who logged in meanwhile triggers no pre-login.
                if (PreferenceManager.isJgMobileQuickLoginSwitchOn() && !UserUtilsLite.isLogin()) {
                    LivingLog.debug("jgMobileCertPrelogin", "**LoginAndRegisterActivity**一键登录云控值=" +
                            PreferenceManager.isJgMobileQuickLoginSwitchOn() + ",isLogin=" + UserUtilsLite.isLogin());
                    // Passes 5*1000 = 5000 and null to the pre-login.
                    new JIguangAuthor().preLoginPhoneNum(5*1000, null);
                }
                return null;
            }
        });
    }

    private void requestPrivateAndPermission2() {
        LivingLog.debug("LoginAndRegisterActivity", "requestPrivateAndPermission() ");
        PermissionManager.PermissionRequstCallBack onRequestPermissions2 = new PermissionManager.PermissionRequstCallBack() {
            @Override
            public void onFail() {
                // On a failed permission request, the fallback screen is shown when enabled;
                // otherwise the base application is initialised here and setup continues as on
                // success.
                if (PrivacyConfig.INSTANCE.isPermissionFallbackEnabled()) {
                    PermissionFallback.show(LoginAndRegisterActivity.this, "cover_permission");
                } else {
                    BaseApplication.getInstance().initBaseApplication();
                    onPermissionsGranted();
                }
            }

            @Override
            public void onSuccess() {
                // On success, the statistics agent's M2 value is stored in Utils before setup
                // continues.
                Utils.setM2(QHStatAgent.getM2(getApplicationContext()));
                onPermissionsGranted();
            }
        };

        new PermissionManager().requestStartupPermissions(this, onRequestPermissions2);
        // Records that the phone permission was requested, unless config marks that permission as
        // skipped.
        if (!PrivacyConfig.INSTANCE.isPhonePermissionSkipped()) {
            PreferenceManagerLite.putBooleanPref("has_requested_phone_permission", true);
        }
    }

    /**
     * Keeps the one-time setup in onPermissionsGranted to a single run per activity instance.
     */
    private boolean permissionHandled = false;
    private void onPermissionsGranted() {
        // The pre-login runs on every call, ahead of the one-time guard, so each permission result
        // can start a pre-login.
        preloadMobileCert();
        if (permissionHandled) return;
        permissionHandled = true;

        CoverActivity.preloadCover(null, false);

        // The stored chat pull switch defaults to 7 when it has never been saved.
        BralefenPushUtils.applyChatPullSwitch(PreferenceManagerLite.getIntPref("chat_pull_message_switch", 7));
        YouKeManager.getInstance().attach(this);
        YouKeManager.getInstance().start();
    }
    /**
     * Looks the views up again on each call; it runs from onCreate, toggleAgreement and handler
     * message 202, and needs loginTipText already found by initView.
     */
    private void updateLoginTip() {
        phoneNumberText = (TextView) findViewById(R.id.c8x);
        changePhoneText = (TextView) findViewById(R.id.c_p);
        changePhoneText.setOnClickListener(this);

        if (!TextUtils.isEmpty(PreferenceManagerLite.getSecurityPhoneNum())) {
            hasPhoneNumber = true;
        } else {
            hasPhoneNumber = false;
        }
        // Without agreement the cached number is treated as absent, so the screen shows the plain
        // tip and onClick never takes the one-tap branch.
        if(!privacyAgreed){
            hasPhoneNumber=false;
        }
        if (hasPhoneNumber) {
            if (phoneNumberText != null) {
                // A cached value V is shown as "+86 V" alongside the change-number link.
                phoneNumberText.setText("+86 " + PreferenceManagerLite.getSecurityPhoneNum());
                phoneNumberText.setVisibility(View.VISIBLE);
            }
            loginTipText.setText(getString(R.string.ce2));
            if (changePhoneText != null) {
                changePhoneText.setVisibility(View.VISIBLE);
            }
            return;
        }
        if(phoneNumberText !=null){
            phoneNumberText.setVisibility(View.GONE);
        }
        loginTipText.setText(getString(R.string.c_x));
        if (changePhoneText != null) {
            changePhoneText.setVisibility(View.GONE);
        }
    }
    /**
     * True between onStop and onResume; the type-1 UserBean and JgLoginInfo handlers ignore events
     * while it is set.
     */
    protected boolean isStopped = false;
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
                if (tipText != null) {
                    tipText.setVisibility(View.GONE);
                }
                break;
            case 202:
                updateLoginTip();
                break;
        }
    }

    /**
     * Vibrates for 40 ms; from API 26 a one-shot effect with amplitude 100 is used, below that the
     * plain duration call.
     */
    private void vibrateDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, 100));
        } else {
            vibrator.vibrate(40);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
            case 101:
            case 102:
            case 103:
            case 106:
                if (resultCode == Activity.RESULT_OK) {// 登录成功
                    if (loginMoreDialog != null && loginMoreDialog.isShowing()) {
                        loginMoreDialog.dismiss();
                        finishLoginSuccess();
                        return;
                    }
                    finishLoginSuccess();
                }else if(resultCode == Activity.RESULT_CANCELED){
                    hideLoading();
                    if(data != null){
                        setResult(RESULT_CANCELED, data);
                        finish();
                    }
                }
                return;
        }


        if (requestCode == 106 && resultCode == 101) {
            if (loginMoreDialog != null && loginMoreDialog.isShowing()) {
                loginMoreDialog.dismiss();
                startActivityForResult(new Intent(this, LoginActivity.class), 101);
                return;
            }
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 101);
        } else if (resultCode == 2201) {
            finishLoginSuccess();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before super so a caller waiting for a result always sees a
        // cancel; if super throws IllegalStateException, finish() still closes the screen.
        setResult(RESULT_CANCELED);
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mw:
                if (shakeAgreementIfUnchecked()) return;
                if (hasPhoneNumber) {  //一键 本机号码
                    EventAgentWrapper.onEvent(LoginAndRegisterActivity.this, "phone_num_direct_new_log_in");
                    EventAgentWrapper.onEvent(LoginAndRegisterActivity.this, "request_log_in_new_bralefen", "from", "yijiandenglu");
                    startMobileCertLogin();
                } else {  //一键 本机号码 输入非本机号
                    if (PreferenceManager.isJgMobileQuickLoginSwitchOn() && (PreferenceManagerLite.getPreLoginTime() + 60 * 1000) > System
                            .currentTimeMillis() && PreferenceManagerLite.isMobileCertPreLoginState() && !TextUtils.isEmpty
                            (PreferenceManagerLite.getOperator())) {
                        EventAgentWrapper.onEvent(LoginAndRegisterActivity.this, "phone_num_log_in");
                        startOneKeyLogin();
                    } else {
                        EventAgentWrapper.onEvent(LoginAndRegisterActivity.this, "phone_num_log_in");
                        startPhoneLogin();
                    }
                }
                break;
            case R.id.c_p: // 切换手机号码
                // Changing the number is gated by the agreement just as the main button is; it
                // then goes straight to phone login.
                if (shakeAgreementIfUnchecked()) return;
                EventAgentWrapper.onEvent(LoginAndRegisterActivity.this, "phone_num_change_log_in");
                startPhoneLogin();
                break;
            // Opening the privacy page is allowed before agreeing, so it skips the agreement gate.
            case R.id.eo:
                openPrivacyAgreement();
                break;
        }
    }
    /**
     * Routes the close control through onBackPressed so it also reports RESULT_CANCELED.
     */
    public void onClickClose(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Fullscreen, theme and portrait orientation are set before super.onCreate; any failure to
        // set the window flag is ignored.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch (Exception exception){
        }
        super.setTheme(R.style.uf);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(arg0);
        // Registers with the bus only once, so a repeated create does not register twice;
        // onDestroy unregisters.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
        setContentView(R.layout.co);

        ImageView imageView = (ImageView)findViewById(R.id.lr);
        // The cast needs the layout view with this id to be a SimpleDraweeView.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView)imageView;
        FrescoImageLoader.getInstance().displayResourceId(simpleDraweeView, LoginManager.getLoginBackgroundRes());

        // The vibrator is fetched before initView, because clicks reach vibrateDevice through
        // shakeAgreementIfUnchecked.
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        initView();
        updateLoginTip();
        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "login_in_page_visit");
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages keeps a delayed 201 or 202 from reaching views of a destroyed
        // screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (agreementText != null){
            agreementText.clearAnimation();
        }
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
        // When a temporary login ran through OptimizeService, the flag is cleared and, if the user
        // is now logged in, a TouristEventBusBean carrying that state is posted; the service is
        // reset in every running case.
        if (OptimizeService.isRunning()) {
            if (OptimizeService.isTemporaryLogin()) {
                OptimizeService.setTemporaryLogin(false);
                if (UserUtilsLite.isLogin()) {  //临时一键  要 刷新游客id
                    EventBusManager.getInstance().getEventBus().post(new TouristEventBusBean().setValue(UserUtilsLite.isLogin()));
                }
            }
            OptimizeService.reset();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UserBean userBean) {
        switch (userBean.type) {
            case 45: // 收到finish登录界面的请求,可能存在于注册和登录两个界面
                if (loginMoreDialog != null && loginMoreDialog.isShowing()) {
                    loginMoreDialog.dismiss();
                    finishLoginSuccess();
                    return;
                }
                finishLoginSuccess();
                break;
            case 44:
                if (loginMoreDialog != null && loginMoreDialog.isShowing()) {
                    loginMoreDialog.dismiss();
                }
                break;
            case 1://使用验证码登录
                if (isStopped) {
                    return;
                }
                if (userBean.errno == 0) { // 成功
                    EventAgentWrapper.onEvent(LoginAndRegisterActivity.this, "success_log_in_new_bralefen", "from", "yanzhengma");
                    String source = UserUtils.getSource();
                    // For any source other than "qihu", an anchor with needbind set is sent to
                    // RegisterActivity under request 102 instead of finishing.
                    if (!TextUtils.equals("qihu", source)) {
                        AuchorMeBean anchorBean = userBean.anchorBean;
                        if (anchorBean != null && anchorBean.needbind == true) {
                            Intent intent = new Intent(this, RegisterActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("skip", true);
                            startActivityForResult(intent, 102);
                            return;
                        }
                    }

                    if(loadingView != null){
                        loadingView.setLoadingText(StringUtils.getString(R.string.cgs));
                        loadingView.showSuccess();
                    }
                    finishLoginDelayed();
                }else if(userBean.errno == 1144){
                    hideLoading();
                    startSmsLogin(false);
                }else if (userBean.errno == 1143) {
                    if (isStopped) {
                        return;
                    }
                    hideLoading();
                    startNewSmsLogin(true);
                } else if (userBean.errno == 1147) {
                    hideLoading();
                    Intent intent = new Intent(LoginAndRegisterActivity.this, DoUnsuspendActivity.class);
                    intent.putExtra("mobile", "login");
                    startActivityForResult(intent, 1147);
                } else if (userBean.errno == 1181) {
                    hideLoading();
                    startPhoneLogin();
                } else if (userBean.errno == 1105) {
                    hideLoading();
                    // LoginManager.isBannedPageEnabled returns true, so errno 1105 opens the
                    // banned page.
                    if (LoginManager.isBannedPageEnabled()) {
                        BannedActivity.start(this, userBean);
                    }
                } else {
                    hideLoading();
                    // Falls back to a default string when the server message is empty.
                    ToastUtils.showToast(this, TextUtils.isEmpty(userBean.errmsg) ? getString(R.string.ay5) : userBean.errmsg);
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
        // The pre-login is retried on each resume, so a switch or agreement change made elsewhere
        // takes effect on return.
        preloadMobileCert();
        EventAgentWrapper.onPagestart(this, this.getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    public void openPrivacyAgreement() {
        // Opens the privacy agreement as an in-app web page with sharing turned off.
        JumpUtils.H5Inner inner = JumpUtils.H5Inner.create(H5UrlConstants.PRIVACY_AGREEMENT);
        inner.setShowShare(false);
        inner.start();
    }
    /**
     * As a non-static inner class it writes the enclosing activity's tourist fields and calls its
     * startPhoneLogin directly; the weak reference serves the null check, hideLoading, toasts and
     * the unsuspend start.
     */
    class LRAuthListener implements AuthListener {
        WeakReference<LoginAndRegisterActivity> activityRef;
        String touristNickName;
        String liveUserId;

        LRAuthListener(LoginAndRegisterActivity activity, String tourNickName, String touristId) {
            activityRef = new WeakReference<LoginAndRegisterActivity>(activity);
            this.touristNickName = tourNickName;
            this.liveUserId = touristId;
        }

        @Override
        public void onFailure(String errCode, String errMsg, AuthManager.AuthChannel channel) {
            if (activityRef.get() == null) {
                return;
            }
            try {
                if (channel == AuthManager.AuthChannel.JG_MOBILE_CERT) {
                    EventAgentWrapper.onEvent(AppEnvLite.getContext(), "fail_log_in_new_bralefen", "from", "yijiandenglu");
                    LivingLog.debug("jgMobileCert", "AuthChannel.JG_MOBILE_CERT==" + "errCode:" + errCode +",errMsg:" + errMsg);
                    activityRef.get().hideLoading();
                    if (!errCode.equals("6002")) {
                        ToastUtils.showToast(AppEnvLite.getContext(), "手机号获取失败，请手机验证码登录");
                        PreferenceManagerLite.setSecurityPhoneNum(null);
                        startPhoneLogin();
                    }
                }else {
                    String source = "";
                    switch (channel) {
                        case WEIBO:
                            source = "sina";
                            break;
                        case WEIXIN:
                            source = "wx";
                            break;
                        case QQ:
                            source = "qq";
                            break;
                        case QIHOO:
                            source = "qihu";
                            break;
                        default:
                            break;
                    }
                    EventAgentWrapper.onEvent(AppEnvLite.getContext(), "fail_log_in_new_bralefen", "from", source);
                }
                if ("503".equals(errCode)) {
                    ToastUtils.showToast(activityRef.get(), errMsg);
                } else if ("1147".equals(errCode)) {
                    Intent intent = new Intent(activityRef.get(), DoUnsuspendActivity.class);
                    intent.putExtra("mobile", "login");
                    activityRef.get().startActivity(intent);
                    return;
                }
            } catch (NullPointerException e) {

            }
        }

        @Override
        public void onSuccess(String rid, String code, AuthManager.AuthChannel channel) {
            if (activityRef.get() == null) {
                return;
            }
            try {
                String source = "";
                switch (channel) {
                    case WEIBO:
                        source = "sina";
                        break;
                    case WEIXIN:
                        source = "wx";
                        break;
                    case QQ:
                        source = "qq";
                        break;
                    case QIHOO:
                        source = "qihu";
                        break;
                    case JG_MOBILE_CERT:
                        source = "jg_verify";
                        break;
                }

                if (channel == AuthManager.AuthChannel.JG_MOBILE_CERT){
                    EventAgentWrapper.onEvent(AppEnvLite.getContext(), "success_log_in_new_bralefen", "from", "yijiandenglu");
                }else {
                    EventAgentWrapper.onEvent(AppEnvLite.getContext(), "success_log_in_new_bralefen", "from", source);
                }
                touristRid = rid;
                touristSource = source;
                touristCode = code;
                EventAgentWrapper.onLogingSucessEvent(activityRef.get(), source);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
                UserRequestActiveParams params = new UserRequestActiveParams();
                params.rid = rid;
                params.source = source;
                params.code = code;
                params.loginType = 0;
                params.touristNickName = touristNickName;
                params.liveUserId = liveUserId;
                UserNetHelper.requestActive(params, null);
            } catch (NullPointerException e) {

            }
        }

        @Override
        public void onCancel() {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JgLoginInfo loginInfo) {
        if (!isStopped && loginInfo != null && !isFinishing()) {
            if (loginInfo.code == 6000) {
                authListener.onSuccess(String.valueOf(loginInfo.code),
                        !TextUtils.isEmpty(loginInfo.message) ? loginInfo.message : "", loginInfo.channel);
            }else {
                authListener.onFailure(String.valueOf(loginInfo.code),
                        !TextUtils.isEmpty(loginInfo.message) ? loginInfo.message : "", loginInfo.channel);
            }
        }
    }
}
