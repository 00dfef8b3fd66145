package com.prinono.zego.lianmaipk.impl;

import android.text.TextUtils;

import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the link-PK's video covers by the uid of the side each covers. */
public class LianmaiPkVideoCoverMgrImpl implements LianmaiPkVideoCoverManager {
    private final Map<String, LianmaiPkVideoCoverController> controllers = new LinkedHashMap<>();
    private LianmaiPkVideoCoverController videoCoverController;

    @Override
    public LianmaiPkVideoCoverController getCoverController(String uid) {
        return uid == null ? null : controllers.get(uid);
    }

    @Override
    public void registerCoverController(LianmaiPkVideoCoverController controller) {
        if (controller != null && !TextUtils.isEmpty(controller.getUid())) {
            controllers.put(controller.getUid(), controller);
        }
    }

    @Override
    public void releaseCoverControllers() {
        controllers.clear();
    }

    @Override
    public void bindCoverController() {
        registerCoverController(videoCoverController);
    }

    @Override
    public void setVideoCoverController(LianmaiPkVideoCoverController controller) {
        this.videoCoverController = controller;
    }

    @Override
    public void bindVideoCover() {
        bindCoverController();
    }

    @Override
    public void releaseVideo() {
        if (videoCoverController != null && videoCoverController.getUid() != null) {
            controllers.remove(videoCoverController.getUid());
        }
        videoCoverController = null;
    }

    /** The PK controller whose PK the covers are over. */
    private com.prinono.zego.lianmaipk.LianmaiPkController pkController;

    /** The PK's controller; the own side's cover joins the registered ones. */
    public void setPkController(com.prinono.zego.lianmaipk.LianmaiPkController controller) {
        this.pkController = controller;
        bindCoverController();
    }

    /** The PK's controller; the own side's video cover is bound. */
    public void bindPkController(com.prinono.zego.lianmaipk.LianmaiPkController controller) {
        this.pkController = controller;
        bindVideoCover();
    }
}
