/*
 * Presents a bottom dialog where the user picks the link mode (video, audio or AR) and toggles
 * mute. currentMode and muted are set through setLinkInfo and setMuted before showing, and show()
 * turns them into icon selection once onCreate has bound the views. Clicking a mode other than
 * currentMode goes through changeMode, which updates the virtual-live managers, notifies the
 * listener and posts the change to the server. The mute toggle flips locally and reports to the
 * listener.
 */
package com.bralefen.detail.refactor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.ruzuo.hj.R;

import com.engine.logfile.LogManager;
import com.bralefen.env.AppEnvLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.virtuallive.http.VirtualLiveHttp;
import com.bralefen.virtuallive.manager.VirtualLiveManager;
import com.bralefen.virtuallive.manager.VirtualLiveModeStateManager;
import com.bralefen.virtuallive.view.VirtualLiveCircleProgress;
import com.lidroid.xutils.BaseBean;

public class LinkModeControlDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout videoOption = null;
    private RelativeLayout audioOption = null;
    private RelativeLayout arOption = null;
    private ImageView videoIcon = null;
    private ImageView audioIcon = null;
    private ImageView arIcon = null;
    private ImageView muteToggle = null;

    /**
     * Empty by default, so no mode icon is selected until setLinkInfo provides a mode.
     */
    private String currentMode = "";
    private String liveId = null;
    private String linkId = null;
    private VirtualLiveCircleProgress progressView = null;

    /**
     * Remembered so that a value set before onCreate is applied when bindViews runs.
     */
    private boolean optionsVisible = true;
    /**
     * Read only by updateSelection; mute clicks do not write it back.
     */
    private boolean muted = false;

    private ChangeModeListener changeModeListener = null;

    public LinkModeControlDialog(@NonNull Context context) {
        super(context, R.style.mc);
    }

    private void bindViews() {
        videoOption = findViewById(R.id.cq4);
        videoOption.setOnClickListener(this);
        audioOption = findViewById(R.id.cq2);
        audioOption.setOnClickListener(this);
        arOption = findViewById(R.id.cq3);
        arOption.setOnClickListener(this);

        videoIcon = findViewById(R.id.b1d);
        audioIcon = findViewById(R.id.b1b);
        arIcon = findViewById(R.id.b1c);

        muteToggle = findViewById(R.id.b0i);
        muteToggle.setOnClickListener(this);

        progressView = (VirtualLiveCircleProgress) findViewById(R.id.e_g);

        muteToggle = findViewById(R.id.b0i);
        // Applies visibility that may have been requested before the views existed.
        setOptionsVisible(optionsVisible);
    }

    /**
     * Local state and the listener change before the request is sent. The success callbacks are
     * empty, and a failure is only logged, so nothing is rolled back. currentMode itself changes
     * only through setLinkInfo. The room's mode picker sends its pick through it too.
     */
    public void changeMode(String mode) {
        VirtualLiveManager.setCurrentMode(mode);
        VirtualLiveModeStateManager.saveModeState(mode, liveId, linkId);
        if (changeModeListener != null) {
            changeModeListener.onModeChanged(mode);
        }

        ModelRequestListener changeRequestListener =
                new ModelRequestListener<BaseBean>() {

                    @Override
                    public void onAsyncResponse(BaseBean result) {

                    }

                    @Override
                    public void onResponse(BaseBean result) {

                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String msg, BaseBean data) {
                        LivingLog.log("TAG", "linkChangeMode, errno:" + errno + ", msg:" + msg);
                        LogManager.getInstance().logMessage("LinkModeControlDialog", ("linkChangeMode, errno:" + errno + ", msg:" + msg));
                    }
                };

        // liveId and linkId are whatever setLinkInfo last stored, which is null if it was never
        // called.
        HttpRequest request = new ModelRequest<>(1, VirtualLiveHttp.VirtualLive.LINK_CHANGE_MODE, changeRequestListener);
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("linkid", linkId);
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("mode", mode);
        // Only queues the request; the local state above has already changed whatever the
        // response.
        HttpClient.addRequest(request);
    }

    private void notifyToggle(boolean isClose) {
        if (changeModeListener != null) {
            changeModeListener.onMuteToggled(isClose);
        }
    }

    /**
     * Selects at most one mode icon, the one whose string equals currentMode, and selects none for
     * any other value. The mute toggle shows selected when not muted. Because clicks never update
     * muted, each show() resets the toggle from muted.
     */
    private void updateSelection() {
        if (videoIcon != null) {
            if (TextUtils.equals(currentMode, "video")) {
                videoIcon.setSelected(true);
            } else {
                videoIcon.setSelected(false);
            }
        }

        if (audioIcon != null) {
            if (TextUtils.equals(currentMode, "audio")) {
                audioIcon.setSelected(true);
            } else {
                audioIcon.setSelected(false);
            }
        }

        if (arIcon != null) {
            if (TextUtils.equals(currentMode, "ar")) {
                arIcon.setSelected(true);
            } else {
                arIcon.setSelected(false);
            }
        }

        if (muteToggle != null) {
            muteToggle.setSelected(!muted);
        }
    }

    /**
     * Sizes the dialog to the full screen width and its content height, pinned to the bottom. It
     * needs the window that exists once onCreate runs.
     */
    protected void setupWindow() {
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams minDialogParams = getWindow().getAttributes();
        minDialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        minDialogParams.width = DisplayUtils.getScreenWidth();
        minDialogParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(minDialogParams);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns true when AR resources are ready. Otherwise it restarts the circular progress from 0
     * toward 1.0, makes it visible and returns false. The view is looked up again if bindViews has
     * not set it.
     */
    public boolean checkAndShowProgress() {
        if (!VirtualLiveManager.isResourceReady()) {
            if (progressView == null) {
                progressView = (VirtualLiveCircleProgress) findViewById(R.id.e_g);
            }

            progressView.setMaxProgress(1.0f);
            progressView.setProgressColor(getContext().getResources().getColor(R.color.ps));
            progressView.setCircleColor(Color.WHITE);
            progressView.setPaintStyle(Paint.Style.FILL);
            progressView.setProgress(0.0f);
            progressView.startProgress();

            progressView.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    public void setChangeModeListener(ChangeModeListener listener) {
        changeModeListener = listener;
    }

    /**
     * Does not refresh the icons; the new mode shows on the next show().
     */
    public void setLinkInfo(String liveId, String linkId, String mode) {
        this.liveId = liveId;
        this.linkId = linkId;
        currentMode = mode;
    }

    public void setMuted(boolean isMute) {
        this.muted = isMute;
    }

    /**
     * Only the audio option depends on this flag: true shows it and false removes it from layout.
     */
    public void setOptionsVisible(boolean isHostView) {
        optionsVisible = isHostView;
        if (audioOption != null) {
            if (isHostView) {
                audioOption.setVisibility(View.VISIBLE);
            } else {
                audioOption.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Mode options dismiss the dialog after handling, even when the mode is already current.
        // The mute toggle and the unsupported or not-ready AR cases return early and keep the dialog open.
        switch (v.getId()) {
            case R.id.cq2:
                if (!TextUtils.equals(currentMode, "audio")) {
                    changeMode("audio");
                } else {
                    ToastUtils.showToast(getContext(), StringUtils.getString(R.string.cox), false);
                }
                break;
            case R.id.cq3:
                // AR needs device support first and ready resources second. Without resources, the
                // dialog shows progress and stays open.
                if (!VirtualLiveManager.isSupported()) {
                    ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(R.string.aon), true);
                    return;
                }

                if (!checkAndShowProgress()) {
                    ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(R.string.cow));
                    return;
                }

                if (!TextUtils.equals(currentMode, "ar")) {
                    changeMode("ar");
                } else {
                    ToastUtils.showToast(getContext(), StringUtils.getString(R.string.cox), false);
                }
                break;
            case R.id.cq4:
                if (!TextUtils.equals(currentMode, "video")) {
                    changeMode("video");
                } else {
                    ToastUtils.showToast(getContext(), StringUtils.getString(R.string.cox), false);
                }
                break;
            case R.id.b0i:
                // Selected means unmuted, as updateSelection sets it, so clicking a selected
                // toggle reports isClose true and deselects it.
                boolean isClose = muteToggle.isSelected();
                muteToggle.setSelected(!isClose);
                notifyToggle(isClose);
                return;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before the window is sized and the views are looked up.
        setContentView(R.layout.m1);
        setupWindow();
        bindViews();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which calls onCreate on first show, so the icons are bound by
        // now.
        updateSelection();
    }

    /**
     * Receives mode picks from changeMode and mute toggles from the mute button.
     */
    public interface ChangeModeListener {
        void onModeChanged(String mode);

        void onMuteToggled(boolean isClose);
    }
}
