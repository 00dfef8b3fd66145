/*
 * Shows a full-width sheet at the bottom of the screen with controls for one link-mic participant.
 * The participant is described by a LinkControlBean and checked against a PRoomPermission.
 * bindData must run before show; show then either closes at once when no bean is bound or runs
 * updateControls. updateControls shows mainPanel (audio toggle, mode choices, zoom) for the user's
 * own link, or otherPanel (zoom, audio, video and end buttons) for someone else's. A click sends a
 * request through ProomNetUtils and then closes the sheet, except paths that return early after a
 * toast or while AR resources load. Only successful audio or video changes write back into the
 * bound bean; mode, zoom and end requests leave it unchanged.
 */
package com.bralefen.detail.refactor.livefeature.proom.linkmic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ruzuo.hj.R;

import com.engine.logfile.LogManager;
import com.bralefen.base.BaseApplication;
import com.bralefen.detail.refactor.livefeature.proom.ProomNetUtils;
import com.bralefen.detail.refactor.livefeature.proom.bean.LinkControlBean;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomPermission;
import com.bralefen.env.AppEnvLite;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.virtuallive.manager.VirtualLiveManager;
import com.bralefen.virtuallive.view.VirtualLiveCircleProgress;
import com.lidroid.xutils.BaseBean;

public class LinkMineControlDialog extends Dialog implements View.OnClickListener {
    /**
     * Set by bindData. show closes the sheet when it is null, so the click handlers dereference it
     * without checks.
     */
    private LinkControlBean linkControl;
    /**
     * The caller's rights; every PRoomPermission check in updateControls and onClick reads this
     * field.
     */
    private PRoomPermission permission;
    /**
     * Used when the link is the current user's own; otherPanel is used otherwise. updateControls
     * shows exactly one of the two.
     */
    private LinearLayout mainPanel = null;
    private RelativeLayout zoomContainer = null;
    private RelativeLayout videoModeContainer = null;
    private RelativeLayout audioModeContainer = null;
    private RelativeLayout arModeContainer = null;

    private TextView zoomLabel;
    private TextView audioButton;
    private TextView videoButton;
    private TextView endButton;
    private View zoomDivider;
    private View audioDivider;
    private View endDivider;

    private ImageView videoModeIcon = null;
    private ImageView audioModeIcon = null;
    private ImageView arModeIcon = null;

    /**
     * Selected only when audio is both opened and allowed.
     */
    private ImageView audioToggleIcon = null;

    private ImageView zoomIcon = null;

    private LinearLayout otherPanel = null;

    /**
     * Circle shown while AR resources are not ready; ensureVirtualLive sets it up.
     */
    private VirtualLiveCircleProgress progress = null;

    public LinkMineControlDialog(@NonNull Context context) {
        super(context, R.style.mc);
    }

    /**
     * Looks up each control and routes its clicks to onClick. bki gets a listener but has no case
     * there, so tapping it only runs the closing dismiss.
     */
    private void findViews() {
        zoomLabel = findViewById(R.id.eib);
        audioButton = findViewById(R.id.i9);
        videoButton = findViewById(R.id.e66);
        endButton = findViewById(R.id.cqr);
        zoomDivider = findViewById(R.id.eia);
        audioDivider = findViewById(R.id.e63);
        endDivider = findViewById(R.id.bxp);
        zoomLabel.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        findViewById(R.id.bki).setOnClickListener(this);
        mainPanel = findViewById(R.id.bj4);
        otherPanel = findViewById(R.id.bj7);
        LinearLayout muteView = findViewById(R.id.bj5);
        RelativeLayout controlRow = findViewById(R.id.cpi);
        audioToggleIcon = findViewById(R.id.b0i);
        audioToggleIcon.setOnClickListener(this);
        this.zoomContainer = findViewById(R.id.cqp);
        zoomIcon = findViewById(R.id.b28);
        zoomIcon.setOnClickListener(this);
        videoModeContainer = findViewById(R.id.cq4);
        videoModeContainer.setOnClickListener(this);
        audioModeContainer = findViewById(R.id.cq2);
        audioModeContainer.setOnClickListener(this);
        arModeContainer = findViewById(R.id.cq3);
        arModeContainer.setOnClickListener(this);
        videoModeIcon = findViewById(R.id.b1d);
        audioModeIcon = findViewById(R.id.b1b);
        arModeIcon = findViewById(R.id.b1c);
        progress = findViewById(R.id.e_g);
    }

    /**
     * Full screen width, content height, pinned to the bottom, and an outside touch cancels the
     * sheet.
     */
    protected void configureWindow() {
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = DisplayUtils.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * Asks the server to switch this link to tag, which onClick passes as "audio", "video" or
     * "ar". Success needs no local work. A failure shows the server message as a toast when it is
     * non-empty, and records errno and msg in both the debug log and the file log.
     */
    private void changeLinkMode(final String tag) {
        ProomNetUtils.linkChangeMode(linkControl.getProomId(), linkControl.getLiveid(), linkControl.getLinkid(), linkControl.getUid(), tag, new ModelRequestListener<BaseBean>() {

            @Override
            public void onAsyncResponse(BaseBean response) {

            }

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, BaseBean response) {
                LivingLog.debug("wzt-change", "linkChangeMode, errno:" + errno + ", msg:" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(AppEnvLite.getContext(), msg);
                }
                LogManager.getInstance().logMessage("proom-new", "linkChangeMode, errno:" + errno + ", msg:" + msg);
            }
        });
    }

    /**
     * Ends the link by room and link id only; failures are logged but not shown to the user.
     */
    private void endLink() {
        ProomNetUtils.linkEnd(linkControl.getProomId(), linkControl.getLinkid(), new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean response) {

            }

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, BaseBean response) {
                LivingLog.debug("wzt-change", "linkEnd, errno:" + errno + ", msg:" + msg);
            }
        });
    }

    /**
     * Sends the ids with the bean's current isBigger value; the bean itself is not changed here.
     */
    private void zoomLink() {
        ProomNetUtils.linkZoom(linkControl.getProomId(), linkControl.getLiveid(), linkControl.getLinkid(), linkControl.getUid(), linkControl.isBigger(), new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean response) {

            }

            @Override
            public void onResponse(BaseBean response) {
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, BaseBean response) {
                LivingLog.debug("wzt-change", "linkZoom, errno:" + errno + ", msg:" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(AppEnvLite.getContext(), msg);
                }
                LogManager.getInstance().logMessage("proom-new", "linkZoom, errno:" + errno + ", msg:" + msg);
            }
        });
    }

    /**
     * The fourth argument is false here and true in requestAudioChange, which selects the medium;
     * open is the wanted new state.
     */
    private void requestVideoChange(final boolean open) {
        ProomNetUtils.linkChangeMedia(linkControl.getProomId(),
                linkControl.getLiveid(),
                linkControl.getLinkid(),
                false,
                open,
                new ModelRequestListener<BaseBean>() {
                    @Override
                    public void onAsyncResponse(BaseBean response) {

                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        // Only errno 0 counts as success. A caller with canControlLink records the
                        // change as a permission via allowVideo; anyone else records it as their
                        // own camera state via openVideo. Unlike the audio path, this check does
                        // not look at isMe.
                        if (response != null && response.errno == 0) {
                            if (PRoomPermission.canControlLink(permission)) {
                                linkControl.allowVideo(open);
                            } else {
                                linkControl.openVideo(open);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String msg, BaseBean response) {
                        LivingLog.debug("wzt-change", "changeVideo, errno:" + errno + ", msg:" + msg);
                    }
                });
    }

    private void requestAudioChange(final boolean open) {
        ProomNetUtils.linkChangeMedia(linkControl.getProomId(),
                linkControl.getLiveid(),
                linkControl.getLinkid(),
                true,
                open,
                new ModelRequestListener<BaseBean>() {
                    @Override
                    public void onAsyncResponse(BaseBean response) {

                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        // A controller acting on someone else records allowAudio, while a
                        // controller's own link or a plain participant records openAudio. Example:
                        // a controller muting another user stores allowAudio(false), but the same
                        // controller turning off their own mic stores openAudio(false).
                        if (response != null && response.errno == 0) {
                            if (PRoomPermission.canControlLink(permission) && !linkControl.isMe()) {
                                linkControl.allowAudio(open);
                            } else {
                                linkControl.openAudio(open);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String msg, BaseBean response) {
                        LivingLog.debug("wzt-change", "changeAudio, errno:" + errno + ", msg:" + msg);
                    }
                });
    }

    /**
     * Recomputes visibility, selection, text and backgrounds from the bean and the permission on
     * every show. allowVideo comes from canEndLink; in the other-user branch it decides whether
     * the end button is made visible and which background the video button gets.
     */
    private void updateControls() {
        boolean allowZoom = PRoomPermission.canZoomLink(permission) && linkControl.isZoomable();
        boolean allowAudio = PRoomPermission.canControlLink(permission);
        boolean allowVideo = PRoomPermission.canEndLink(permission);
        // 是我自己的发言状态
        if (linkControl.isMe()) {
            if (mainPanel != null) {
                mainPanel.setVisibility(View.VISIBLE);
            }
            if (otherPanel != null) {
                otherPanel.setVisibility(View.GONE);
            }

            if (audioToggleIcon != null) {
                // On only when the user has opened audio and audio is allowed.
                if (linkControl.isOpenAudio() && linkControl.isAllowAudio()) {
                    audioToggleIcon.setSelected(true);
                } else {
                    audioToggleIcon.setSelected(false);
                }
            }
            // The current mode's icon is selected. In a radio link, audio mode hides the video and
            // ar choices, and video or ar mode hides the audio choice. For example, mode "video"
            // with isRadio shows video and ar but hides audio. A mode other than these three
            // leaves the containers and icons as they were.
            if (TextUtils.equals(linkControl.getMode(), "ar")) {
                if (videoModeContainer != null)
                    videoModeContainer.setVisibility(View.VISIBLE);
                if (arModeContainer != null)
                    arModeContainer.setVisibility(View.VISIBLE);
                if (videoModeIcon != null)
                    videoModeIcon.setSelected(false);
                if (audioModeIcon != null)
                    audioModeIcon.setSelected(false);
                if (arModeIcon != null)
                    arModeIcon.setSelected(true);
                if (!linkControl.isRadio()) {
                    if (audioModeContainer != null)
                        audioModeContainer.setVisibility(View.VISIBLE);
                } else {
                    if (audioModeContainer != null)
                        audioModeContainer.setVisibility(View.GONE);
                }

            } else if (TextUtils.equals(linkControl.getMode(), "video")) {
                if (videoModeContainer != null)
                    videoModeContainer.setVisibility(View.VISIBLE);
                if (arModeContainer != null)
                    arModeContainer.setVisibility(View.VISIBLE);
                if (videoModeIcon != null)
                    videoModeIcon.setSelected(true);
                if (audioModeIcon != null)
                    audioModeIcon.setSelected(false);
                if (arModeIcon != null)
                    arModeIcon.setSelected(false);
                if (!linkControl.isRadio()) {
                    if (audioModeContainer != null)
                        audioModeContainer.setVisibility(View.VISIBLE);
                } else {
                    if (audioModeContainer != null)
                        audioModeContainer.setVisibility(View.GONE);
                }

            } else if (TextUtils.equals(linkControl.getMode(), "audio")) {
                if (audioModeContainer != null)
                    audioModeContainer.setVisibility(View.VISIBLE);
                if (videoModeIcon != null)
                    videoModeIcon.setSelected(false);
                if (audioModeIcon != null)
                    audioModeIcon.setSelected(true);
                if (arModeIcon != null)
                    arModeIcon.setSelected(false);
                if (!linkControl.isRadio()) {
                    if (videoModeContainer != null)
                        videoModeContainer.setVisibility(View.VISIBLE);
                    if (arModeContainer != null)
                        arModeContainer.setVisibility(View.VISIBLE);
                } else {
                    if (videoModeContainer != null)
                        videoModeContainer.setVisibility(View.GONE);
                    if (arModeContainer != null)
                        arModeContainer.setVisibility(View.GONE);
                }

            }

            // The zoom control appears only with canZoomLink and a zoomable link, and its selected
            // state mirrors isBigger.
            if (allowZoom) {
                if (zoomContainer != null)
                    zoomContainer.setVisibility(View.VISIBLE);
                if (zoomIcon != null) {
                    if (linkControl.isBigger()) {
                        zoomIcon.setSelected(true);
                    } else {
                        zoomIcon.setSelected(false);
                    }
                }
            } else {
                if (zoomContainer != null)
                    zoomContainer.setVisibility(View.GONE);
            }
        }
        // 是其他人的发言状态
        else {
            if (mainPanel != null) {
                mainPanel.setVisibility(View.GONE);
            }

            if (otherPanel != null) {
                otherPanel.setVisibility(View.VISIBLE);
            }

            // Radio link: the video button and audio divider are hidden and the end button always
            // shows. The end button's divider and background depend on which buttons sit beside
            // it.
            if (linkControl.isRadio()) {// 语音连麦状态
                if (allowZoom) {
                    if (zoomLabel != null) {
                        zoomLabel.setVisibility(View.VISIBLE);
                        // The label switches between two string resources depending on isBigger.
                        zoomLabel.setText(linkControl.isBigger() ? R.string.cmv
                                : R.string.cmw);
                    }
                    if (zoomDivider != null) {
                        zoomDivider.setVisibility(View.VISIBLE);
                    }
                }

                if (audioButton != null) {
                    // The audio button is kept only with canControlLink. Its label reflects
                    // isAllowAudio, and its background differs when the zoom label sits beside it.
                    if (allowAudio) {
                        if (linkControl.isAllowAudio()) {
                            audioButton.setText(R.string.c7d);
                        } else {
                            audioButton.setText(R.string.bmd);
                        }
                        audioButton.setBackgroundResource(allowZoom ? R.drawable.ga
                                : R.drawable.gc);
                    } else {
                        audioButton.setVisibility(View.GONE);
                    }
                }

                if (videoButton != null) {
                    videoButton.setVisibility(View.GONE);
                }

                if (audioDivider != null) {
                    audioDivider.setVisibility(View.GONE);
                }
                if (endButton != null) {
                    endButton.setVisibility(View.VISIBLE);
                    // With the audio button present, a divider separates it from end; otherwise
                    // end takes its own background, chosen by whether zoom is shown.
                    if (allowAudio) {
                        endDivider.setVisibility(View.VISIBLE);
                    } else {
                        endDivider.setVisibility(View.GONE);
                        endButton.setBackgroundResource(allowZoom ? R.drawable.g_
                                : R.drawable.gb);
                    }
                }
            } else {
                // Non-radio link: zoom, audio, video and end may all appear.
                if (allowZoom) {
                    if (zoomLabel != null) {
                        zoomLabel.setVisibility(View.VISIBLE);
                        zoomLabel.setText(linkControl.isBigger() ? R.string.cmv
                                : R.string.cmw);
                    }
                    if (zoomDivider != null) {
                        zoomDivider.setVisibility(View.VISIBLE);
                    }
                }

                if (audioButton != null) {
                    if (allowAudio) {
                        if (linkControl.isAllowAudio()) {
                            audioButton.setText(R.string.c7d);
                        } else {
                            audioButton.setText(R.string.bmd);
                        }
                        audioButton.setBackgroundResource(allowZoom ? R.drawable.ga
                                : R.drawable.gc);
                    } else {
                        // Hiding the audio button also hides its divider here, unlike the radio
                        // branch, where that divider is always hidden.
                        audioButton.setVisibility(View.GONE);
                        audioDivider.setVisibility(View.GONE);
                    }
                }

                if (videoButton != null) {
                    // The video button follows canControlLink like audio. Its label reflects
                    // isAllowVideo, and its background depends on allowVideo, which is canEndLink.
                    if (allowAudio) {
                        if (linkControl.isAllowVideo()) {
                            videoButton.setText(R.string.c7e);
                        } else {
                            videoButton.setText(R.string.bmf);
                        }
                        videoButton.setBackgroundResource(allowVideo ? R.drawable.ga
                                : R.drawable.g_);
                    } else {
                        videoButton.setVisibility(View.GONE);
                        endDivider.setVisibility(View.GONE);
                    }
                }

                if (endButton != null) {
                    // End is made visible only with canEndLink. Its divider shows when zoom or
                    // audio controls may sit before it; otherwise end takes the standalone
                    // background.
                    if (allowVideo) {
                        endButton.setVisibility(View.VISIBLE);
                    }
                    if (allowZoom || allowAudio) {
                        endDivider.setVisibility(View.VISIBLE);
                    } else {
                        endDivider.setVisibility(View.GONE);
                        endButton.setBackgroundResource(R.drawable.gb);
                    }
                }
            }
        }
    }

    /**
     * 绑定展示数据
     *
     * @param permission  权限信息
     * @param linkControl 连麦信息
     */
    public void bindData(PRoomPermission permission, LinkControlBean linkControl) {
        // Only stores references; nothing on screen changes until the next show, so call this
        // before show.
        this.permission = permission;
        this.linkControl = linkControl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before findViews can find the controls, and before the window
        // attributes are adjusted.
        setContentView(R.layout.m0);
        configureWindow();
        findViews();
    }

    @Override
    public void show() {
        super.show();
        // Without a bound bean the sheet closes right after opening, so updateControls and the
        // click handlers never see a null bean.
        if (linkControl == null) {
            dismiss();
        } else {
            updateControls();
        }
    }

    /**
     * Video state read on the last video click; the request sends its inverse.
     */
    boolean videoRequested = false;

    @Override
    public void onClick(View v) {
        // Cases that end in break fall through to the dismiss at the end, closing the sheet after
        // the request is sent. Cases that return after a toast keep it open, and ids with no case
        // just close it.
        switch (v.getId()) {
            case R.id.eib:
            case R.id.b28:
                zoomLink();
                break;
            case R.id.e66:
                videoRequested = false;
                // A controller acting on another user toggles that user's permission; everyone
                // else toggles their own camera, and only while video is allowed. Example: an own
                // camera that is open and allowed gives videoRequested true, so
                // requestVideoChange(false) turns it off.
                if (PRoomPermission.canControlLink(permission) && !linkControl.isMe()) {
                    videoRequested = linkControl.isAllowVideo();
                } else {
                    videoRequested = linkControl.isOpenVideo();
                    if (!linkControl.isAllowVideo()) {
                        ToastUtils.showToastRes(BaseApplication.getContext(), R.string.bqx);
                        return;
                    }
                }
                requestVideoChange(!videoRequested);
                break;
            case R.id.i9:
            case R.id.b0i:
                // Same rule as video, applied to audio; the text button and the toggle icon share
                // it.
                boolean requested = false;
                if (PRoomPermission.canControlLink(permission) && !linkControl.isMe()) {
                    requested = linkControl.isAllowAudio();
                } else {
                    requested = linkControl.isOpenAudio();
                    if (!linkControl.isAllowAudio()) {
                        ToastUtils.showToastRes(BaseApplication.getContext(), R.string.bqx);
                        return;
                    }
                }
                requestAudioChange(!requested);
                break;
            case R.id.cqr:
                endLink();
                break;
            case R.id.cq2:
                // Switches to audio mode with no permission check. If already in audio mode, a
                // toast is shown and the sheet still closes.
                if(!TextUtils.equals(linkControl.getMode(), "audio")){
                    changeLinkMode("audio");
                }else{
                    ToastUtils.showCustomToast(getContext(), StringUtils.getString(R.string.cox), false);
                }
                break;
            case R.id.cq3:
                // On a device without virtual-live support, a toast is shown and the sheet stays
                // open.
                if(!VirtualLiveManager.isSupported()){
                    ToastUtils.showCustomToast(AppEnvLite.getContext(), StringUtils.getString(R.string.aon), true);
                    return;
                }
                // While resources are not ready, ensureVirtualLive starts the progress circle and
                // returns false, and the sheet stays open to show it.
                boolean virtualLive = ensureVirtualLive();
                if(virtualLive) {
                    // && binds tighter than ||, so this reads as (controller acting on someone
                    // else) or (video allowed). AR therefore needs the same right as video.
                    if (PRoomPermission.canControlLink(permission) && !linkControl.isMe() || linkControl.isAllowVideo()) {
                        if(!TextUtils.equals(linkControl.getMode(), "ar")){
                            changeLinkMode("ar");
                        }else{
                            ToastUtils.showCustomToast(getContext(), StringUtils.getString(R.string.cox), false);
                        }
                    } else {
                        ToastUtils.showToastRes(BaseApplication.getContext(), R.string.bqx);
                        return;
                    }
                }else{
                    ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(R.string.cow));
                    return;
                }
                break;
            case R.id.cq4:
                // Same condition as AR: a controller on another user, or any user whose video is
                // allowed.
                if (PRoomPermission.canControlLink(permission) && !linkControl.isMe() || linkControl.isAllowVideo()) {
                    if(!TextUtils.equals(linkControl.getMode(), "video")){
                        changeLinkMode("video");
                    }else{
                        ToastUtils.showCustomToast(getContext(), StringUtils.getString(R.string.cox), false);
                    }
                } else {
                    ToastUtils.showToastRes(BaseApplication.getContext(), R.string.bqx);
                    return;
                }
                break;
        }
        this.dismiss();
    }

    /**
     * Returns true when resources are ready. Otherwise it re-finds the progress view if needed and
     * sets it to run from 0 to 1 as a filled white circle in the progress colour. It then starts
     * and shows the circle and returns false.
     */
    public boolean ensureVirtualLive() {
        boolean downList = VirtualLiveManager.isResourceReady();
        if(!downList){
            if(progress == null){
                progress = findViewById(R.id.e_g);
            }
            progress.setMaxProgress(1.0f);
            progress.setProgressColor(getContext().getResources().getColor(R.color.ps));
            progress.setCircleColor(Color.WHITE);
            progress.setPaintStyle(Paint.Style.FILL);
            progress.setProgress(0.0f);
            progress.startProgress();
            progress.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * True only with a bound bean whose uid and linkid both equal the given values.
     * TextUtils.equals treats two nulls as equal, so null arguments match null fields.
     */
    public boolean matchesLink(String uid, String linkid) {
        return linkControl != null && TextUtils.equals(uid,
                linkControl.getUid())
                && TextUtils.equals(linkid,
                linkControl.getLinkid());
    }
}
