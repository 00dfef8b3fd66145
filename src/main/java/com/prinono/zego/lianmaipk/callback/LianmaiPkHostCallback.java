package com.prinono.zego.lianmaipk.callback;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.lianmaipk.view.LianmaiPkCountDownView;

/** The broadcaster's overlay as the link-PK controller drives it: the PK's views, its start, time and end. */
public interface LianmaiPkHostCallback {
    /** A PK starts: view is the PK's own view. */
    void switchToLianmaiPk(View view);

    void exitLianmaiPk(boolean byUser);

    boolean isLianmaiStateActive();

    void onPkInfo(LinkPkGetPkInfoBean bean);

    void onPkInfoReceived(LinkPkGetPkInfoBean pkInfo);

    void onPkPrepareStart();

    void onPkProgress(int leftScore, int rightScore);

    void onPkStateChanged();

    void onPkBgRefresh();

    void refreshPkBackground();

    void resetPkBackground();

    /** The PK's remaining time (seconds), then the punishment's. */
    void onTimeUpdate(long time);

    void onPkTimeChanged(long time);

    void onLianmaiPunishStart();

    void onPkEnd();

    void onLianmaiPkClosed();

    boolean isAudienceLinkEnabled();

    LianmaiPkBgView getLianmaiPkBgView();

    LianmaiPkCountDownView getLianmaiCountdownView();

    LottieAnimationView getLottieAnimationView();
}
