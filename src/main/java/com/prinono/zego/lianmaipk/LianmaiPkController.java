package com.prinono.zego.lianmaipk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.link.LinkPkAuchorManager;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.dialog.PKInviteDialog;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;

import java.util.List;

/**
 * The anchor's link PK on screen: it follows the PK's info (status 1 runs, 2 punishes, 3 stopped,
 * 4 ended), counts its time down on the PK's background, drives the overlay (the host callback:
 * the fragment of the broadcast that implements it) and shows the PK's dialogs. The count-down
 * listener hears when the PK's time or the punishment's ran out.
 */
public class LianmaiPkController {
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PUNISH = 2;

    /** Told when the PK's time ran out, when the punishment's did (the PK ends), and of new PK info. */
    public interface OnCountDownOverListener {
        void onCountDownOver();

        void onPkEnd();

        void onPkInfoUpdate(LinkPkGetPkInfoBean bean);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LianmaiPkManager pkManager;
    private OnCountDownOverListener countDownOverListener;
    private LinkPkGetPkInfoBean currentPk;
    private LianmaiPkBgView bgView;
    private TextView pkView;
    private boolean pking;
    private boolean pkInviting;
    private int lianmaiState;
    private int timeLeft;
    private int totalNum;
    private int audienceCount;
    private int[] scores = new int[2];

    public void setPkManager(LianmaiPkManager manager) {
        this.pkManager = manager;
    }

    public void setOnCountDownOverListener(OnCountDownOverListener listener) {
        this.countDownOverListener = listener;
    }

    public LinkPkGetPkInfoBean getCurrentPk() {
        return currentPk;
    }

    /** Whether a PK is asked for, shown or running. */
    public boolean isInPk() {
        return pkInviting || currentPk != null;
    }

    public boolean isPking() {
        return pking;
    }

    public boolean isPkRunning() {
        return pking && currentPk != null && currentPk.getStatus() == STATUS_RUNNING;
    }

    public void setPkInviting(boolean inviting) {
        this.pkInviting = inviting;
    }

    /** Whether the anchor's link is on. */
    public void setLianmaiFlag(boolean flag) {
        if (!flag) {
            onLianmaiEnded();
        }
    }

    public void setLianmaiState(int state) {
        this.lianmaiState = state;
    }

    /** The link PK's views, once the PK bound this controller to the anchor's link-PK manager. */
    private LianmaiPkHostCallback host() {
        Context context = bgView != null ? bgView.getContext() : null;
        if (context instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LianmaiPkHostCallback && fragment.isAdded()) {
                    return (LianmaiPkHostCallback) fragment;
                }
            }
        }
        return null;
    }

    /** The PK's new info (a push, the sync or a gift's score), shown on bgView and the overlay. */
    public void updatePkInfo(LinkPkGetPkInfoBean bean, LianmaiPkBgView bgView) {
        if (bean == null) {
            return;
        }
        if (bgView != null) {
            this.bgView = bgView;
        }
        LinkPkAuchorManager manager = pkManager == null ? null : pkManager.getLinkPkAuchorManager();
        if (manager != null) {
            manager.setLianmaiPkController(this);
        }
        LianmaiPkHostCallback host = host();
        int status = bean.getStatus();
        if (status == 0) {
            // A gift's score: only the score changes.
            updateScores(bean, host);
            return;
        }
        int oldStatus = currentPk == null ? 0 : currentPk.getStatus();
        currentPk = bean;
        pkInviting = false;
        if (status == STATUS_RUNNING || status == STATUS_PUNISH) {
            if (!pking) {
                pking = true;
                if (host != null) {
                    host.switchToLianmaiPk(getPkView());
                    host.onPkPrepareStart();
                    host.onPkBgRefresh();
                }
            }
            if (host != null) {
                host.onPkInfo(bean);
                if (status == STATUS_PUNISH && oldStatus != STATUS_PUNISH) {
                    host.onLianmaiPunishStart();
                }
            }
            updateScores(bean, host);
            startCountDown(bean.getTimeLeft());
        } else {
            stopCountDown();
            if (pking && host != null) {
                host.onPkEnd();
            }
        }
        if (host != null) {
            host.onPkStateChanged();
        }
        if (countDownOverListener != null) {
            countDownOverListener.onPkInfoUpdate(bean);
        }
    }

    private void updateScores(LinkPkGetPkInfoBean bean, LianmaiPkHostCallback host) {
        List<LinkPkGetPkInfoBean.ContextBean.PkinfoBean> sides = bean.getContext() == null ? null : bean.getContext().getPkinfo();
        if (sides == null || sides.size() < 2) {
            return;
        }
        scores[0] = sides.get(0) == null ? 0 : sides.get(0).getScore();
        scores[1] = sides.get(1) == null ? 0 : sides.get(1).getScore();
        if (host != null) {
            host.onPkProgress(scores[0], scores[1]);
        }
        refreshPkView();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            boolean punish = currentPk != null && currentPk.getStatus() == STATUS_PUNISH;
            if (bgView != null) {
                if (punish) {
                    bgView.updatePkTime(timeLeft);
                } else {
                    bgView.updateTime(timeLeft);
                }
            }
            if (timeLeft <= 0) {
                if (countDownOverListener != null) {
                    if (punish) {
                        countDownOverListener.onPkEnd();
                    } else {
                        countDownOverListener.onCountDownOver();
                    }
                }
                return;
            }
            timeLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    private void startCountDown(int seconds) {
        handler.removeCallbacks(tick);
        timeLeft = Math.max(0, seconds);
        tick.run();
    }

    private void stopCountDown() {
        handler.removeCallbacks(tick);
    }

    /** The PK's topic (the sync's link_pk_topic), shown as the background's tip. */
    public void updateTopicInfo(LinkPkGetPkInfoBean.ContextBean.PkInfoOutBean topic) {
        if (bgView != null && topic != null && topic.topic != null && !topic.topic.isEmpty()) {
            bgView.showTip(topic.topic);
        }
    }

    /** The PK pkId on link linkId is shown again (the broadcast restarted): its views come back. */
    public void restartPk(String pkId, String linkId) {
        if (currentPk == null || !android.text.TextUtils.equals(pkId, currentPk.getPkId())) {
            return;
        }
        pking = false;
        updatePkInfo(currentPk, bgView);
    }

    /** Draws the PK's background again. */
    public void refreshPk() {
        LianmaiPkHostCallback host = host();
        if (host != null) {
            host.refreshPkBackground();
        }
    }

    /** The link's members changed: a PK without a link left ends. */
    public void updateLinkState() {
        LinkPkAuchorManager manager = pkManager == null ? null : pkManager.getLinkPkAuchorManager();
        if (pking && (manager == null || !manager.isLinking())) {
            onLianmaiEnded();
        }
    }

    /** The link ended: the PK on it is left. */
    public void onLianmaiEnded() {
        if (!pking && currentPk == null) {
            return;
        }
        LianmaiPkHostCallback host = host();
        if (host != null) {
            host.exitLianmaiPk(false);
        } else {
            reset();
        }
    }

    /** Clears the PK and the link's state. */
    public void resetState() {
        reset();
        lianmaiState = 0;
    }

    /** The PK's views are left: the PK's state goes. */
    public void reset() {
        stopCountDown();
        pking = false;
        pkInviting = false;
        currentPk = null;
        scores = new int[2];
        if (pkView != null) {
            pkView.setText("");
        }
    }

    /** The PK's own view (its score and viewers), made on first use in the background's screen. */
    public View getPkView() {
        if (pkView == null && bgView != null) {
            pkView = new TextView(bgView.getContext());
            pkView.setTextColor(Color.WHITE);
            refreshPkView();
        }
        return pkView;
    }

    private void refreshPkView() {
        if (pkView != null) {
            pkView.setText(scores[0] + " : " + scores[1] + "   " + audienceCount + "/" + totalNum);
        }
    }

    public void setPkViewsVisible(boolean visible) {
        if (pkView != null) {
            pkView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (bgView != null && pking) {
            bgView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The most viewers the room had. */
    public void setTotalNum(int total) {
        this.totalNum = total;
        refreshPkView();
    }

    public void updateAudienceCount(int count) {
        this.audienceCount = count;
        refreshPkView();
    }

    /** Asks whether to start a PK among anchors (the anchor first); yes sends the invite. */
    public void showPkDialog(Activity activity, final List<AuchorBean> anchors) {
        final LinkPkAuchorManager manager = pkManager == null ? null : pkManager.getLinkPkAuchorManager();
        if (manager == null || anchors == null || anchors.size() < 2) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (AuchorBean anchor : anchors) {
            names.append(names.length() > 0 ? " VS " : "").append(anchor == null ? "" : anchor.getVerifiedName());
        }
        CustomDialogNew dialog = new CustomDialogNew(activity);
        dialog.setContent(names.toString());
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void Trigger(Object object) {
            }

            @Override
            public void onCLickOk() {
                pkInviting = true;
                manager.invitePk(anchors);
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    /** Another anchor's PK invite (inviter): accepted or refused through listener. */
    public void showPkInviteDialog(Activity activity, SlaveLink inviter, ViewGroup container, PKInviteDialog.InvitedListener listener, boolean frontCamera) {
        new PKInviteDialog(activity, inviter, listener).show();
    }

    /** The broadcast closes. */
    public void destroy() {
        reset();
        handler.removeCallbacksAndMessages(null);
        countDownOverListener = null;
        pkManager = null;
        bgView = null;
        pkView = null;
    }
}
