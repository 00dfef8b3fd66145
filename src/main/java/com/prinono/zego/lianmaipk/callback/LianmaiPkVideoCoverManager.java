package com.prinono.zego.lianmaipk.callback;

/** The covers laid over the link-PK's video halves while a side's video is off, by uid. */
public interface LianmaiPkVideoCoverManager {
    LianmaiPkVideoCoverController getCoverController(String uid);

    void registerCoverController(LianmaiPkVideoCoverController controller);

    void releaseCoverControllers();

    /** Puts the own side's cover among the registered ones. */
    void bindCoverController();

    /** The own side's cover. */
    void setVideoCoverController(LianmaiPkVideoCoverController controller);

    void bindVideoCover();

    /** Lets go of the own side's cover. */
    void releaseVideo();
}
