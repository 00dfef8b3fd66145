package com.prinono.zego.lianmaipk.callback;

/** A room that has a link-PK manager (null until its views exist). */
public interface LianmaiPkManagerProvider {
    LianmaiPkManager getLianmaiPkManager();
}
