/*
 * Shows an advanced settings screen made of switches, each backed by a stored preference. onCreate
 * finds every view, draws it with b6w when its stored value is on and b6v when it is off, and
 * registers this activity as the one click listener. onClick chooses a branch by view id, reads
 * the stored value again, writes the opposite value and redraws the image. The stored preference
 * is the only record of each switch, so the screen keeps no state of its own. Some switches are
 * linked: the two live h265 switches exclude each other, and the foreground-service and Messenger
 * switches turn each other off.
 */
package com.bralefen.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.engine.logfile.LogManager;
import com.bralefen.base.BaseActivity;
import com.bralefen.cloudcontrol.ImMessengerSwitchControlProcessor;
import com.bralefen.env.AppEnvLite;
import com.bralefen.host.HostErrorCounter;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.me.dialog.ResolutionDialog;
import com.bralefen.push.core.PushInitManager;
import com.bralefen.push.service.BusinessHJReceiver;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.VideoRenderSurfaceViewPlugin;
import com.bralefen.views.TopBarView;
import com.bralefen.virtualpreload.preload.VirtualPreLoadStateMachine;

/**
 * 高级设置界面
 */
public class ActivityLibrary extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar whose title text is set once in onCreate.
     */
    private TopBarView topBar;

    /**
     * Each ImageView field below shows one stored flag. b6w marks the on state and b6v the off
     * state, the same pattern every branch in onCreate and onClick uses.
     */
    private ImageView liveH265Toggle;
    private ImageView disableLiveH265Toggle;
    /**
     * Tapping this row opens the resolution dialog. resolutionText then shows the label for the
     * chosen value.
     */
    private View resolutionButton;
    private TextView resolutionText;
    private ImageView afiToggle;
    private ImageView afhToggle;
    private ImageView bnbToggle;
    private ImageView d9iToggle;
    private ImageView d9hToggle;
    private ImageView lowFrameToggle;
    private ImageView bp8Toggle;
    private ImageView foregroundServiceToggle;
    private ImageView messengerToggle;
    private ImageView smallGiftToggle;
    private ImageView blackListPbrToggle;
    private ImageView hostinLogToggle;
    /**
     * Tapping this clears two stored version keys and restarts the virtual preload state machine.
     * It has no on/off image.
     */
    private TextView clearCacheButton;
    private ImageView huaweiNova5RepairToggle;
    private ImageView httpHostLocalToggle;
    private ImageView qhvcTraceLogToggle;

    /**
     * Only a stored int of exactly 1 counts as enabled. A missing key falls back to 0, so a fresh
     * install reads as disabled, and any value other than 1 also reads as disabled. It is static,
     * so it can be called without an instance.
     */
    public static boolean isForegroundServiceEnabled() {
        return PreferenceManagerLite.getIntPref("service_start_foreground", 0) == 1;
    }

    /**
     * Stores the new Messenger setting and redraws its switch. It marks the setting as changed by
     * the user whatever the new value, logs the change, and passes it to
     * ImMessengerSwitchControlProcessor with true as the first argument. Both the
     * foreground-service branch and the Messenger branch of onClick use it, so all of these side
     * effects happen on either path.
     */
    private void setImMessengerByUser(boolean enable) {
        PreferenceManagerLite.setSettingImMessenger(enable);
        messengerToggle.setImageResource(enable ? R.drawable.b6w : R.drawable.b6v);
        PreferenceManager.setHasUserChangedImMessenger(true);
        LogManager.getInstance2().logEvent("ImMessenger:setImMessengerByUser:imMessenger:" + enable);
        ImMessengerSwitchControlProcessor.updateSwitch(true, enable);
    }

    /**
     * Writes 1 or 0 under service_start_foreground, which is the key isForegroundServiceEnabled
     * reads, so the two stay consistent. It also passes the same flag to PushInitManager.
     */
    private void setForegroundServiceEnabled(boolean enable) {
        if (!enable) {
            foregroundServiceToggle.setImageResource(R.drawable.b6v);
            PreferenceManagerLite.putIntPref("service_start_foreground", 0);
            PushInitManager.getInstance().setStartForeground(false);
        } else {
            foregroundServiceToggle.setImageResource(R.drawable.b6w);
            PreferenceManagerLite.putIntPref("service_start_foreground", 1);
            PushInitManager.getInstance().setStartForeground(true);
        }
        // Runs on both branches, after the new mode is stored and handed to PushInitManager, and
        // stops the BusinessHJReceiver service.
        stopService(new Intent(this, BusinessHJReceiver.class));
    }

    /**
     * Only 360, 504 and 720 map to a label (standard, high and ultra definition). Any other value,
     * for example 480, matches no case and leaves the text as it was. At startup that is whatever
     * the layout already shows.
     */
    private void updateResolutionText(int resolution) {

        switch (resolution) {
            case 360: {
                resolutionText.setText("标清");
                break;
            }
            case 504: {
                resolutionText.setText("高清");
                break;
            }
            case 720: {
                resolutionText.setText("超清");
                break;
            }
        }
    }

    /**
     * The callback only refreshes the label with the chosen value. This activity writes no
     * resolution preference itself; onCreate reads the stored value through
     * PreferenceManager.getResolutionSelect.
     */
    private void showResolutionDialog() {
        ResolutionDialog dialog = new ResolutionDialog(this);
        dialog.setOnSelectResolution(new ResolutionDialog.OnSelectResolution() {
            @Override
            public void onResolutionSelected(int resolution) {
                updateResolutionText(resolution);
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the lookups would return
        // null.
        setContentView(R.layout.cf);
        topBar = (TopBarView) findViewById(R.id.cz);
        topBar.titleView.setText("高级设置");
        liveH265Toggle = (ImageView) findViewById(R.id.afj);
        // The default of 0 means a missing key shows as off. That matches onClick, which removes
        // the key instead of writing 0 when this switch is turned off.
        if (PreferenceManagerLite.getIntPref("key_live_h265_switch", 0) == 1) {
            liveH265Toggle.setImageResource(R.drawable.b6w);
        } else {
            liveH265Toggle.setImageResource(R.drawable.b6v);
        }
        liveH265Toggle.setOnClickListener(this);
        disableLiveH265Toggle = (ImageView) findViewById(R.id.aaf);
        if(PreferenceManagerLite.getIntPref("key_disable_live_h265_switch", 0)==1){
            disableLiveH265Toggle.setImageResource(R.drawable.b6w);
        }else {
            disableLiveH265Toggle.setImageResource(R.drawable.b6v);
        }
        disableLiveH265Toggle.setOnClickListener(this);

        resolutionButton = findViewById(R.id.ctv);
        resolutionButton.setOnClickListener(this);
        resolutionText = (TextView) findViewById(R.id.ctw);
        // Sets the label from the stored resolution. A value outside 360, 504 and 720 leaves the
        // layout's text unchanged.
        updateResolutionText(PreferenceManager.getResolutionSelect());

        afiToggle = (ImageView) findViewById(R.id.afi);
        if (PreferenceManager.isCanLoadH5Plugin()) {
            afiToggle.setImageResource(R.drawable.b6w);
        } else {
            afiToggle.setImageResource(R.drawable.b6v);
        }
        afiToggle.setOnClickListener(this);
        afhToggle = (ImageView) findViewById(R.id.afh);
        if (PreferenceManager.isH5LayerTypeHardwareEnabled()) {
            afhToggle.setImageResource(R.drawable.b6w);
        } else {
            afhToggle.setImageResource(R.drawable.b6v);
        }
        afhToggle.setOnClickListener(this);

        bnbToggle = (ImageView) findViewById(R.id.bnb);
        if (PreferenceManagerLite.isPlayerHardDecode()) {
            bnbToggle.setImageResource(R.drawable.b6w);
        } else {
            bnbToggle.setImageResource(R.drawable.b6v);
        }
        bnbToggle.setOnClickListener(this);

        d9iToggle = (ImageView) findViewById(R.id.d9i);
        if (PreferenceManager.isGiftToprenderSupported()) {
            d9iToggle.setImageResource(R.drawable.b6w);
        } else {
            d9iToggle.setImageResource(R.drawable.b6v);
        }
        d9iToggle.setOnClickListener(this);

        d9hToggle = (ImageView) findViewById(R.id.d9h);
        if (PreferenceManager.isSupport3dGift()) {
            d9hToggle.setImageResource(R.drawable.b6w);
        } else {
            d9hToggle.setImageResource(R.drawable.b6v);
        }
        d9hToggle.setOnClickListener(this);

        lowFrameToggle = (ImageView) findViewById(R.id.bw0);
        if (PreferenceManager.isLowPhoneMode()) {
            lowFrameToggle.setImageResource(R.drawable.b6w);
        } else {
            lowFrameToggle.setImageResource(R.drawable.b6v);
        }
        lowFrameToggle.setOnClickListener(this);

        bp8Toggle = (ImageView) findViewById(R.id.bp8);
        if (PreferenceManager.isLiveVoiceUseOpengles()) {
            bp8Toggle.setImageResource(R.drawable.b6w);
        } else {
            bp8Toggle.setImageResource(R.drawable.b6v);
        }
        bp8Toggle.setOnClickListener(this);

        foregroundServiceToggle = (ImageView) findViewById(R.id.d3r);
        if (isForegroundServiceEnabled()) {
            foregroundServiceToggle.setImageResource(R.drawable.b6w);
        } else {
            foregroundServiceToggle.setImageResource(R.drawable.b6v);
        }
        foregroundServiceToggle.setOnClickListener(this);

        messengerToggle = (ImageView) findViewById(R.id.di5);
        // Uses the same on and off images as the other switches, written as a conditional
        // expression.
        messengerToggle.setImageResource(PreferenceManagerLite.isSettingImMessengerEnabled() ? R.drawable.b6w : R.drawable.b6v);
        messengerToggle.setOnClickListener(this);

        smallGiftToggle = (ImageView) findViewById(R.id.ck5);
        // Unlike the other flags, this one defaults to 1, so the small-gift switch shows as on
        // when the key has never been written.
        if (PreferenceManagerLite.getIntPref("proom_smallgift_new", 1) == 1) {
            smallGiftToggle.setImageResource(R.drawable.b6w);
        } else {
            smallGiftToggle.setImageResource(R.drawable.b6v);
        }
        smallGiftToggle.setOnClickListener(this);

        blackListPbrToggle = (ImageView) findViewById(R.id.cb4);
        // The switch shows as on when isBlackWhiteListOff returns true.
        if (PreferenceManager.isBlackWhiteListOff()) {
            blackListPbrToggle.setImageResource(R.drawable.b6w);
        } else {
            blackListPbrToggle.setImageResource(R.drawable.b6v);
        }
        blackListPbrToggle.setOnClickListener(this);

        hostinLogToggle = (ImageView) findViewById(R.id.axv);
        if (PreferenceManagerLite.getBooleanPref("hostin_log", false)) {
            hostinLogToggle.setImageResource(R.drawable.b6w);
        } else {
            hostinLogToggle.setImageResource(R.drawable.b6v);
        }
        hostinLogToggle.setOnClickListener(this);

        clearCacheButton = (TextView) findViewById(R.id.ecx);
        clearCacheButton.setOnClickListener(this);

        huaweiNova5RepairToggle = (ImageView) findViewById(R.id.b1t);
        if (PreferenceManagerLite.getBooleanPref("huawei_nova5_repair", false)) {
            huaweiNova5RepairToggle.setImageResource(R.drawable.b6w);
        } else {
            huaweiNova5RepairToggle.setImageResource(R.drawable.b6v);
        }
        huaweiNova5RepairToggle.setOnClickListener(this);

        // The listener is attached before the image is chosen. The order does not matter, because
        // the listener only acts on a later tap.
        httpHostLocalToggle = (ImageView) findViewById(R.id.b11);
        httpHostLocalToggle.setOnClickListener(this);

        RelativeLayout httpHostLocalLayout = (RelativeLayout) findViewById(R.id.beq);
        if (PreferenceManagerLite.getBooleanPref("httphost_local_switch", false)) {
            httpHostLocalToggle.setImageResource(R.drawable.b6w);
        } else {
            httpHostLocalToggle.setImageResource(R.drawable.b6v);
        }
    }

    /**
     * Finishes the activity and returns to the previous screen.
     */
    public void onClickTopLeftListener(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // There is a single handler for every view. Each case reads the current value from
        // preferences rather than from the image, so a tap always flips the stored value.
        switch (v.getId()) {
            case R.id.afj:
                // Turning this on also turns off the disable switch. For example, if live is 0 and
                // disable is 1, a tap on live stores live as 1, removes the disable key and draws
                // both images as on and off. Turning it off removes the key, which reads back as
                // 0.
                if (PreferenceManagerLite.getIntPref("key_live_h265_switch", 0) == 1) {
                    liveH265Toggle.setImageResource(R.drawable.b6v);
                    PreferenceManagerLite.removeKey("key_live_h265_switch");
                } else {
                    liveH265Toggle.setImageResource(R.drawable.b6w);
                    PreferenceManagerLite.putIntPref("key_live_h265_switch", 1);
                    disableLiveH265Toggle.setImageResource(R.drawable.b6v);
                    PreferenceManagerLite.removeKey("key_disable_live_h265_switch");
                }
                break;
            case R.id.aaf:
                // This mirrors the case above. Turning disable on clears the live switch, so at
                // most one of the two keys holds 1 after any tap.
                if (PreferenceManagerLite.getIntPref("key_disable_live_h265_switch", 0) == 1) {
                    disableLiveH265Toggle.setImageResource(R.drawable.b6v);
                    PreferenceManagerLite.removeKey("key_disable_live_h265_switch");
                } else {
                    disableLiveH265Toggle.setImageResource(R.drawable.b6w);
                    PreferenceManagerLite.putIntPref("key_disable_live_h265_switch", 1);
                    liveH265Toggle.setImageResource(R.drawable.b6v);
                    PreferenceManagerLite.removeKey("key_live_h265_switch");
                }
                break;
            case R.id.ctv:
                showResolutionDialog();
                break;
            case R.id.afi:
                // Here and in the next cases, each PreferenceManager flag is flipped through its
                // own getter and setter pair, and the image is redrawn to match.
                if (PreferenceManager.isCanLoadH5Plugin()) {
                    afiToggle.setImageResource(R.drawable.b6v);
                    PreferenceManager.setCanLoadH5Plugin(false);
                } else {
                    afiToggle.setImageResource(R.drawable.b6w);
                    PreferenceManager.setCanLoadH5Plugin(true);
                }
                break;
            case R.id.afh:
                if (PreferenceManager.isH5LayerTypeHardwareEnabled()) {
                    afhToggle.setImageResource(R.drawable.b6v);
                    PreferenceManager.setH5PluginHardware(false);
                } else {
                    afhToggle.setImageResource(R.drawable.b6w);
                    PreferenceManager.setH5PluginHardware(true);
                }
                break;
            case R.id.bnb:
                if (PreferenceManagerLite.isPlayerHardDecode()) {
                    bnbToggle.setImageResource(R.drawable.b6v);
                    PreferenceManagerLite.setPlayerHardDecode(false);
                } else {
                    bnbToggle.setImageResource(R.drawable.b6w);
                    PreferenceManagerLite.setPlayerHardDecode(true);
                }
                break;
            case R.id.d9i:
                if (PreferenceManager.isGiftToprenderSupported()) {
                    d9iToggle.setImageResource(R.drawable.b6v);
                    PreferenceManager.setSupportGiftToprender(false);
                } else {
                    d9iToggle.setImageResource(R.drawable.b6w);
                    PreferenceManager.setSupportGiftToprender(true);
                }
                break;
            case R.id.d9h:
                if (PreferenceManager.isSupport3dGift()) {
                    d9hToggle.setImageResource(R.drawable.b6v);
                    PreferenceManager.setSupport3dGift(false);
                } else {
                    d9hToggle.setImageResource(R.drawable.b6w);
                    PreferenceManager.setSupport3dGift(true);
                }
                break;
            case R.id.bw0:
                // Besides the stored flag, this also sets the static
                // VideoRenderSurfaceViewPlugin.IS_LOW_FRAME to the same value, so the change
                // applies in memory at once.
                if (PreferenceManager.isLowPhoneMode()) {
                    lowFrameToggle.setImageResource(R.drawable.b6v);
                    PreferenceManager.setLowPhoneMode(false);
                    VideoRenderSurfaceViewPlugin.IS_LOW_FRAME = false;
                } else {
                    lowFrameToggle.setImageResource(R.drawable.b6w);
                    PreferenceManager.setLowPhoneMode(true);
                    VideoRenderSurfaceViewPlugin.IS_LOW_FRAME = true;
                }
                break;
            case R.id.bp8:
                if (PreferenceManager.isLiveVoiceUseOpengles()) {
                    bp8Toggle.setImageResource(R.drawable.b6v);
                    PreferenceManager.setLiveVoiceUseOpengles(false);
                } else {
                    bp8Toggle.setImageResource(R.drawable.b6w);
                    PreferenceManager.setLiveVoiceUseOpengles(true);
                }
                break;
            case R.id.d3r: {
                // The new value is the opposite of the stored one. If the service was off, enable
                // becomes true, 1 is stored and the service is stopped through
                // setForegroundServiceEnabled.
                boolean enable = !isForegroundServiceEnabled();
                setForegroundServiceEnabled(enable);
                // 前台服务与Messenger通信互斥
                if (enable && PreferenceManagerLite.isSettingImMessengerEnabled()) {
                    setImMessengerByUser(false);
                    ToastUtils.showToast(AppEnvLite.getContext(),
                            "前台服务模式和Messenger通信方式互斥，现已关闭Messenger通信，请重启花伴App");
                }
                break;
            }
            case R.id.di5: {
                // Every tap shows the restart toast. Enabling Messenger while foreground mode is
                // on also turns foreground mode off, which again stops the service. Disabling
                // Messenger does not touch foreground mode.
                boolean enable = !PreferenceManagerLite.isSettingImMessengerEnabled();
                setImMessengerByUser(enable);
                ToastUtils.showToast(AppEnvLite.getContext(),
                        "通信方式变更，请重启花伴App");
                if (enable && isForegroundServiceEnabled()) {
                    setForegroundServiceEnabled(false);
                }
                break;
            }
            case R.id.axv: {
                // Flips the boolean hostin_log preference. A missing key counts as false, so the
                // first tap turns it on.
                if (PreferenceManagerLite.getBooleanPref("hostin_log", false)) {
                    PreferenceManagerLite.putBooleanPref("hostin_log", false);
                    hostinLogToggle.setImageResource(R.drawable.b6v);
                } else {
                    PreferenceManagerLite.putBooleanPref("hostin_log", true);
                    hostinLogToggle.setImageResource(R.drawable.b6w);
                }
                break;
            }
            case R.id.ck5:
                // Writes an explicit 0 instead of removing the key. Because the default here is 1,
                // a removed key would read back as on and the switch could never be turned off.
                if (PreferenceManagerLite.getIntPref("proom_smallgift_new", 1) == 1) {
                    smallGiftToggle.setImageResource(R.drawable.b6v);
                    PreferenceManagerLite.putIntPref("proom_smallgift_new", 0);
                } else {
                    smallGiftToggle.setImageResource(R.drawable.b6w);
                    PreferenceManagerLite.putIntPref("proom_smallgift_new", 1);
                }
                break;
            case R.id.cb4:
                // When isBlackWhiteListOff returns true, this draws b6v and stores black_list_pbr
                // as true; otherwise it draws b6w and stores false. The stored key is
                // black_list_pbr, written through PreferenceManagerLite.
                if (PreferenceManager.isBlackWhiteListOff()) {
                    blackListPbrToggle.setImageResource(R.drawable.b6v);
                    PreferenceManagerLite.putBooleanPref("black_list_pbr", true);
                } else {
                    blackListPbrToggle.setImageResource(R.drawable.b6w);
                    PreferenceManagerLite.putBooleanPref("black_list_pbr", false);
                }
                break;
            case R.id.ecx:
                // Both version keys are removed before the preload state machine restarts, so the
                // restart finds them already gone.
                PreferenceManagerLite.removeKey("goodsversion");
                PreferenceManagerLite.removeKey("preloadversion");
                VirtualPreLoadStateMachine.getInstance().restart();
                break;
            case R.id.btg:
                // Shows the uploading toast first, then uploads the log for the current user id
                // with 1 as the second argument. The case below is the same except that it passes
                // 0.
                ToastUtils.showToast(ActivityLibrary.this, "正在上传,请稍候...", true);
                LogManager.getInstance2().uploadLog(UserUtilsLite.getUserId(), 1, true);
                break;
            case R.id.bth:
                ToastUtils.showToast(ActivityLibrary.this, "正在上传,请稍候...", true);
                LogManager.getInstance2().uploadLog(UserUtilsLite.getUserId(), 0, true);
                break;
            case R.id.b1t:
                // Flips the boolean huawei_nova5_repair preference and redraws its switch.
                if (PreferenceManagerLite.getBooleanPref("huawei_nova5_repair", false)) {
                    PreferenceManagerLite.putBooleanPref("huawei_nova5_repair", false);
                    huaweiNova5RepairToggle.setImageResource(R.drawable.b6v);
                } else {
                    PreferenceManagerLite.putBooleanPref("huawei_nova5_repair", true);
                    huaweiNova5RepairToggle.setImageResource(R.drawable.b6w);
                }
                break;
            case R.id.b11:
                // Besides the stored flag, this also sets HostErrorCounter.INSTANCE's local switch
                // to the same value, so the counter follows the new setting without waiting for a
                // reread.
                if (PreferenceManagerLite.getBooleanPref("httphost_local_switch", false)) {
                    PreferenceManagerLite.putBooleanPref("httphost_local_switch", false);
                    HostErrorCounter.INSTANCE.setLocalSwitch(false);
                    httpHostLocalToggle.setImageResource(R.drawable.b6v);
                } else {
                    PreferenceManagerLite.putBooleanPref("httphost_local_switch", true);
                    HostErrorCounter.INSTANCE.setLocalSwitch(true);
                    httpHostLocalToggle.setImageResource(R.drawable.b6w);
                }
                break;
            case R.id.cll: {
                if (PreferenceManagerLite.getBooleanPref("qhvc_trace_log", false)) {
                    PreferenceManagerLite.putBooleanPref("qhvc_trace_log", false);
                    qhvcTraceLogToggle.setImageResource(R.drawable.b6v);
                } else {
                    PreferenceManagerLite.putBooleanPref("qhvc_trace_log", true);
                    qhvcTraceLogToggle.setImageResource(R.drawable.b6w);
                }
                break;
            }
        }
    }

}
