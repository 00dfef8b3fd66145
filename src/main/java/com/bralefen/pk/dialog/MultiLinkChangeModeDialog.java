/*
 * Bottom sheet for switching between video, audio and AR modes. The caller sets the current mode
 * with setMode and a ChangeModeListener before show, and show highlights the matching icon. A tap
 * on a different mode reports it through onModeSelected, a tap on the current mode only shows a
 * toast, and the bottom text view reports onConfirm; each of these then dismisses the dialog. An
 * AR tap leaves the dialog open when AR is unsupported, or when its resources still need loading,
 * in which case a progress circle runs.
 */
package com.bralefen.pk.dialog;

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
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ruzuo.hj.R;

import com.bralefen.env.AppEnvLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.virtuallive.manager.VirtualLiveManager;
import com.bralefen.virtuallive.view.VirtualLiveCircleProgress;

public class MultiLinkChangeModeDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout videoLayout = null;
    private RelativeLayout audioLayout = null;
    private RelativeLayout arLayout = null;
    private ImageView videoIcon = null;
    private ImageView audioIcon = null;
    private ImageView arIcon = null;
    private TextView cancelView;
    /**
     * Empty until setMode runs, which leaves every mode icon unselected.
     */
    private String currentMode = "";
    private VirtualLiveCircleProgress arProgress = null;
    private ChangeModeListener listener = null;

    public MultiLinkChangeModeDialog(@NonNull Context context) {
        super(context, R.style.mc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mk);

        setupWindow();
        initViews();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the icons exist by the time the selection
        // is refreshed below.
        super.show();

        updateModeSelection();
    }

    private void initViews() {
        videoLayout = (RelativeLayout) findViewById(R.id.cq4);
        videoLayout.setOnClickListener(this);

        audioLayout = (RelativeLayout) findViewById(R.id.cq2);
        audioLayout.setOnClickListener(this);

        arLayout = (RelativeLayout) findViewById(R.id.cq3);
        arLayout.setOnClickListener(this);

        videoIcon = (ImageView) findViewById(R.id.b1d);
        audioIcon = (ImageView) findViewById(R.id.b1b);
        arIcon = (ImageView) findViewById(R.id.b1c);

        cancelView = (TextView) findViewById(R.id.dcn);
        cancelView.setOnClickListener(this);

        arProgress = (VirtualLiveCircleProgress) findViewById(R.id.e_g);
    }

    private void notifyModeChanged(String mode) {
        if (listener != null) {
            listener.onModeSelected(mode);
        }
    }

    private void updateModeSelection() {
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
    }

    /**
     * Spans the full screen width, wraps its content height and sits at the bottom; a tap outside
     * cancels it.
     */
    protected void setupWindow() {
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DisplayUtils.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns true when AR resources are ready. Otherwise it resets the circle to 0 of a 1.0
     * maximum, starts it, shows it and returns false, so the caller keeps the dialog open.
     */
    public boolean startArLoading() {
        if (!VirtualLiveManager.isResourceReady()) {
            // Looks the view up again in case initViews has not bound it yet.
            if (arProgress == null) {
                arProgress = (VirtualLiveCircleProgress) findViewById(R.id.e_g);
            }
            arProgress.setMaxProgress(1.0f);
            arProgress.setProgressColor(getContext().getResources().getColor(R.color.ps));
            arProgress.setCircleColor(Color.WHITE);
            arProgress.setPaintStyle(Paint.Style.FILL);
            arProgress.setProgress(0.0f);
            arProgress.startProgress();
            arProgress.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    public void setChangeModeListener(ChangeModeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the mode is stored; the highlight changes at the next show, not immediately.
     */
    public void setMode(String videoLevel, String audioLevel, String mode) {
        this.currentMode = mode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cq4) {
            // Picking the mode already in use notifies nothing and shows a toast; the dialog still
            // closes below.
            if (!TextUtils.equals(currentMode, "video")) {
                notifyModeChanged("video");
            } else {
                ToastUtils.showToast(getContext(), StringUtils.getString(R.string.cox), false);
            }
        } else if (v.getId() == R.id.cq2) {
            if (!TextUtils.equals(currentMode, "audio")) {
                notifyModeChanged("audio");
            } else {
                ToastUtils.showToast(getContext(), StringUtils.getString(R.string.cox), false);
            }
        } else if (v.getId() == R.id.cq3) {
            // Unsupported AR returns early, so the dialog stays open behind the toast.
            if (!VirtualLiveManager.isSupported()) {
                ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(R.string.aon), true);
                return;
            }
            if (startArLoading()) {
                if (!TextUtils.equals(currentMode, "ar")) {
                    notifyModeChanged("ar");
                } else {
                    ToastUtils.showToast(getContext(), StringUtils.getString(R.string.cox), false);
                }
            } else {
                // AR resources are not ready: the progress circle has started, so the dialog
                // stays open to show it.
                ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(R.string.cow));
                return;
            }
        } else if (v.getId() == R.id.dcn) {
            // The bottom text view reports onConfirm, not a mode, then falls through to dismiss.
            if (listener != null) {
                listener.onConfirm();
            }
        }
        // Reached by every branch except the two early AR returns, including a tap on the current
        // mode.
        dismiss();
    }

    /**
     * onModeSelected receives "video", "audio" or "ar", never the mode that is already current.
     */
    public interface ChangeModeListener {
        void onModeSelected(String mode);

        void onConfirm();
    }
}
