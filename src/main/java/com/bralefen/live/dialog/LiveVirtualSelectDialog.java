package com.bralefen.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.bralefen.virtuallive.info.VirtualLiveSelectInfo;
import com.bralefen.virtuallive.view.VirtualLiveSelectView;

import java.util.ArrayList;
import java.util.List;

/** The broadcaster's picker of live mode and virtual role, a sheet at the bottom holding a VirtualLiveSelectView. */
public class LiveVirtualSelectDialog extends Dialog {
    private final VirtualLiveSelectView selectView;
    private final boolean canShowPanels;
    private VirtualLiveSelectView.VirtualSelectListener listener;
    private String from;
    private boolean showVideo = true;
    private boolean showAudio = true;
    private boolean hideRoles;
    private boolean showAr;
    private long currentRole;

    public LiveVirtualSelectDialog(Context context, boolean canShowPanels) {
        super(context);
        this.canShowPanels = canShowPanels;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectView = new VirtualLiveSelectView(context);
        setContentView(selectView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setOnShowListener(d -> {
            if (listener != null) listener.onShowDialog(true);
        });
    }

    public void setListener(VirtualLiveSelectView.VirtualSelectListener listener) {
        this.listener = listener;
        selectView.setListener(listener);
    }

    /** Where the picker was opened ("live": the broadcast room). */
    public void setFrom(String from) {
        this.from = from;
    }

    /** Which choices show: the video and audio modes, the roles (hidden with hideRoles), the ar mode. */
    public void setOptions(boolean showVideo, boolean showAudio, boolean hideRoles, boolean showAr) {
        this.showVideo = showVideo;
        this.showAudio = showAudio;
        this.hideRoles = hideRoles;
        this.showAr = showAr;
        refresh();
    }

    /** The role worn now (0: none), offered at the top of the list. */
    public void setCurrentRole(long roleId) {
        currentRole = roleId;
        refresh();
    }

    private void refresh() {
        List<VirtualLiveSelectInfo> list = new ArrayList<>();
        if (!hideRoles && canShowPanels && currentRole > 0) list.add(new VirtualLiveSelectInfo(2, "Role " + currentRole, currentRole));
        if (showVideo) list.add(new VirtualLiveSelectInfo(0, "Video", 0));
        if (showAudio) list.add(new VirtualLiveSelectInfo(1, "Audio", 0));
        if (showAr) list.add(new VirtualLiveSelectInfo(2, "AR", 0));
        selectView.setItems(list);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) listener.onShowDialog(false);
    }
}
