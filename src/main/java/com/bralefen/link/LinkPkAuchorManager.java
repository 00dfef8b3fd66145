package com.bralefen.link;

import android.app.Activity;
import android.text.TextUtils;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.Relay;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.detail.refactor.livefeature.link.LinkPKListenerFactory;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.pk.competition.model.PKCompetitionInviteInfo;
import com.bralefen.push.bean.PushPKMatchBean;
import com.bralefen.push.bean.PushPkAgainFromTheOther;
import com.bralefen.push.bean.PushPkMatchingTimeOut;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.ToastUtils;
import com.engine.utils.JSONUtils;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.linkutils.LinkPkManager;

import org.json.JSONObject;

import java.util.List;

/**
 * The anchor's link PK on top of its links: the PK asked for (invites sent, got, matching), the PK
 * shown (its info as pushes, the sync and the PK server give it; started, stopped, ended), its
 * rematch, and its terms (mode, type, method, quick PK). Its requests go to the PK server; the
 * broadcast (the activity, as LianmaiPkManager) shows the PK through its PK controller.
 */
public class LinkPkAuchorManager extends LinkAuchorManager {
    private static final String TAG = "LinkPkAuchorManager";
    public static final String PK_INFO = "https://" + HttpConstant.HOST + "/linkpk/info";
    public static final String PK_INVITE = "https://" + HttpConstant.HOST + "/linkpk/invite";
    public static final String PK_ACCEPT = "https://" + HttpConstant.HOST + "/linkpk/accept";
    public static final String PK_REFUSE = "https://" + HttpConstant.HOST + "/linkpk/refuse";
    public static final String PK_END = "https://" + HttpConstant.HOST + "/linkpk/end";
    public static final String PK_AGAIN = "https://" + HttpConstant.HOST + "/linkpk/again";
    public static final String PK_COMPETITION = "https://" + HttpConstant.HOST + "/linkpk/competition";

    private LianmaiPkController lianmaiPkController;
    private LinkPKAuthorStateListener pkStateListener;
    private LinkPKListenerFactory listenerFactory;
    private LinkPkManager.OnLinPkListener pkListener;
    private LinkPkGetPkInfoBean pkInfo;
    private LinkPkGetPkInfoBean pkInvite;
    private boolean pkStarted;
    private boolean matching;
    private boolean pkMode;
    private int pkType;
    private boolean quickPk;
    private QuickPkInfo quickPkInfo;
    private boolean quickPkReady;
    private String pkMethod;
    /** The other side of the last PK (for a rematch). */
    private String opponentUid;

    public LinkPkAuchorManager(Activity activity, Relay relay) {
        super(activity, relay);
    }

    private LianmaiPkManager host() {
        return activity instanceof LianmaiPkManager ? (LianmaiPkManager) activity : null;
    }

    public void setLianmaiPkController(LianmaiPkController controller) {
        this.lianmaiPkController = controller;
    }

    public LianmaiPkController getLianmaiPkController() {
        return lianmaiPkController;
    }

    public void setPkStateListener(LinkPKAuthorStateListener listener) {
        this.pkStateListener = listener;
    }

    public void setLinkPKListenerFactory(LinkPKListenerFactory factory) {
        this.listenerFactory = factory;
        this.pkListener = null;
    }

    /** The listener of the PK (made by the factory for the PK's type). */
    public LinkPkManager.OnLinPkListener getPkListener() {
        if (pkListener == null && listenerFactory != null) {
            pkListener = listenerFactory.create(pkType);
        }
        return pkListener;
    }

    public LinkPkGetPkInfoBean getPkInfo() {
        return pkInfo;
    }

    /** Whether a PK is asked for, matched or shown. */
    public boolean isInPk() {
        return pkStarted || pkInvite != null || matching || pkInfo != null;
    }

    public boolean isPkStarted() {
        return pkStarted;
    }

    public boolean isPking() {
        return pkStarted;
    }

    /** Whether a PK runs on a link now. */
    public boolean isInLinkPk() {
        return pkStarted && isLinking();
    }

    /** Whether a PK may start: hosts are linked and no PK is matched. */
    public boolean canLinkPk() {
        return isLinking() && !matching;
    }

    public boolean isMatching() {
        return matching;
    }

    /** Busy (invites are refused) while a link is set up or a PK is under way. */
    @Override
    public boolean isBusy() {
        return super.isBusy() || isInPk();
    }

    public void setPkMode(boolean pkMode) {
        this.pkMode = pkMode;
    }

    public void setPkType(int pkType) {
        if (this.pkType != pkType) {
            pkListener = null;
        }
        this.pkType = pkType;
    }

    public void setQuickPk(boolean quickPk) {
        this.quickPk = quickPk;
    }

    public void setQuickPkInfo(QuickPkInfo info) {
        this.quickPkInfo = info;
    }

    public void setQuickPkReady(boolean ready) {
        this.quickPkReady = ready;
    }

    public void setPkMethod(String pkMethod) {
        this.pkMethod = pkMethod;
    }

    /** Whether info is a PK of this live not shown yet (tag names where it came from, for the log). */
    public boolean checkPkInfo(LinkPkGetPkInfoBean info, String tag) {
        boolean ok = info != null && info.isRoomInfo(liveId)
                && (!pkStarted || pkInfo == null || !TextUtils.equals(pkInfo.getPkId(), info.getPkId()));
        LivingLog.debug(TAG, tag + " checkPkInfo " + ok);
        return ok;
    }

    /** The PK of info starts (notify: the state listener hears it). */
    public void startPk(LinkPkGetPkInfoBean info, boolean notify) {
        if (info == null) {
            return;
        }
        pkInvite = null;
        matching = false;
        boolean wasStarted = pkStarted;
        pkStarted = true;
        keepOpponent(info);
        updatePkInfo(info);
        if (notify && !wasStarted && pkStateListener != null) {
            pkStateListener.onStart();
        }
    }

    /** A chat's PK info: a PK not shown yet starts, a shown one is updated. */
    public void startPkWithInfo(LinkPkGetPkInfoBean info, boolean notify) {
        if (pkStarted) {
            updatePkInfo(info);
        } else {
            startPk(info, notify);
        }
    }

    private void keepOpponent(LinkPkGetPkInfoBean info) {
        List<LinkPkGetPkInfoBean.ContextBean.PkinfoBean> sides = info.getContext() == null ? null : info.getContext().getPkinfo();
        if (sides != null) {
            for (LinkPkGetPkInfoBean.ContextBean.PkinfoBean side : sides) {
                if (side != null && author != null && !TextUtils.equals(side.getUid(), author.getUid())) {
                    opponentUid = side.getUid();
                }
            }
        }
    }

    /** The PK's new info is kept and goes to the broadcast's PK views (which hand it back: info kept already stops here). */
    public void updatePkInfo(LinkPkGetPkInfoBean info) {
        if (info == null || info == pkInfo) {
            return;
        }
        pkInfo = info;
        LianmaiPkManager host = host();
        if (host != null) {
            host.onPkInfoReceived(info, null, false);
        }
    }

    /** A chat's PK info: running (or not: the PK stopped). */
    public void updatePkInfo(LinkPkGetPkInfoBean info, boolean running) {
        if (running) {
            updatePkInfo(info);
        } else {
            stopPk(info, true);
        }
    }

    /** The PK was stopped (notify: the state listener hears it). */
    public void stopPk(LinkPkGetPkInfoBean info, boolean notify) {
        stopPk(info, notify, false);
    }

    /** The PK was stopped; showTip shows its closing tip. */
    public void stopPk(LinkPkGetPkInfoBean info, boolean notify, boolean showTip) {
        if (info != null && pkStarted) {
            updatePkInfo(info);
        }
        boolean wasStarted = pkStarted;
        pkStarted = false;
        if (showTip && info != null) {
            showPkTip(info.dialog);
        }
        if (notify && wasStarted && pkStateListener != null) {
            pkStateListener.onStop();
        }
    }

    /** The PK server ended the PK (notify: the state listener hears it). */
    public void endPk(LinkPkGetPkInfoBean info, boolean notify) {
        stopPk(info, notify, false);
        finishPk();
    }

    /** The anchor ends the PK on the PK server. */
    public void endPk() {
        postPk(PK_END, pkInfo, new PkReply() {
            @Override
            void onPk(LinkPkGetPkInfoBean info) {
                finishPk();
            }
        });
    }

    /** The PK is over here: its views are left and its info goes. */
    public void finishPk() {
        boolean wasStarted = pkStarted;
        pkStarted = false;
        pkInfo = null;
        pkInvite = null;
        matching = false;
        if (lianmaiPkController != null) {
            lianmaiPkController.onLianmaiEnded();
        }
        if (wasStarted && pkStateListener != null) {
            pkStateListener.onStop();
        }
    }

    public void showPkTip(String tip) {
        if (!TextUtils.isEmpty(tip) && activity != null) {
            ToastUtils.showToast(activity, tip);
        }
    }

    /** Asks the PK server for the PK of liveId: a running one starts or is updated, an ended one ends here. */
    public void requestPkInfo(String liveId, final boolean notify) {
        JsonRequest request = new JsonRequest(HttpRequest.POST, PK_INFO, new PkReply() {
            @Override
            void onPk(LinkPkGetPkInfoBean info) {
                if (info == null || info.getStatus() <= 0 || info.getStatus() >= LinkPkGetPkInfoBean.STATUS_STOPPED) {
                    if (info != null && info.getStatus() >= LinkPkGetPkInfoBean.STATUS_STOPPED) {
                        stopPk(info, notify);
                    }
                    finishPk();
                } else {
                    startPkWithInfo(info, notify);
                }
            }
        });
        request.addPostParameter("liveid", liveId == null ? "" : liveId);
        HttpClient.addRequest(request);
    }

    /** Opens the link list to start a PK (tab: the list's PK part). */
    public void showPkDialog(int tab) {
        showLinkList();
    }

    /** Sends a PK invite to the linked anchors (the anchor first). */
    public void invitePk(List<AuchorBean> anchors) {
        StringBuilder uids = new StringBuilder();
        for (AuchorBean anchor : anchors) {
            if (anchor != null && (author == null || !TextUtils.equals(anchor.getUid(), author.getUid()))) {
                uids.append(uids.length() > 0 ? "," : "").append(anchor.getUid());
            }
        }
        JsonRequest request = new JsonRequest(HttpRequest.POST, PK_INVITE, new PkReply() {
            @Override
            void onPk(LinkPkGetPkInfoBean info) {
                pkInvite = info;
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                super.onFailure(error, errorNo, errString, response);
                resetPkState();
            }
        });
        request.addPostParameter("liveid", liveId == null ? "" : liveId);
        request.addPostParameter("uids", uids.toString());
        request.addPostParameter("pk_type", String.valueOf(pkType));
        request.addPostParameter("pk_method", pkMethod == null ? "" : pkMethod);
        HttpClient.addRequest(request);
    }

    /** Invites the linked anchors (uids, their lives liveIds) to a PK competition; matching runs until answered. */
    public void inviteCompetition(PKCompetitionInviteInfo info, String liveId, List<String> liveIds, List<String> uids, int type) {
        matching = true;
        JsonRequest request = new JsonRequest(HttpRequest.POST, PK_COMPETITION, new PkReply() {
            @Override
            void onPk(LinkPkGetPkInfoBean pk) {
                pkInvite = pk;
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                super.onFailure(error, errorNo, errString, response);
                resetPkState();
            }
        });
        request.addPostParameter("liveid", liveId == null ? "" : liveId);
        request.addPostParameter("liveids", TextUtils.join(",", liveIds));
        request.addPostParameter("uids", TextUtils.join(",", uids));
        request.addPostParameter("type", String.valueOf(type));
        HttpClient.addRequest(request);
    }

    /** The anchor accepts the PK invite bean: the PK starts as the PK server answers. */
    public void acceptPkInvite(LinkPkGetPkInfoBean bean) {
        pkInvite = bean;
        postPk(PK_ACCEPT, bean, new PkReply() {
            @Override
            void onPk(LinkPkGetPkInfoBean info) {
                if (info != null && info.getStatus() > 0 && info.getStatus() < LinkPkGetPkInfoBean.STATUS_STOPPED) {
                    startPk(info, true);
                }
            }
        });
    }

    public void refusePkInvite(LinkPkGetPkInfoBean bean) {
        pkInvite = null;
        postPk(PK_REFUSE, bean, null);
    }

    /** The PK invite's dialog shows: the link list closes. */
    public void onPkInviteShown() {
        closeLinkPanel();
    }

    /** The anchor accepted a PK invite: no other is awaited. */
    public void onPkInviteAccepted() {
        matching = false;
        setInviteWaiting(false);
    }

    public void clearPkInvite() {
        pkInvite = null;
    }

    /** No PK is asked for or matched any more. */
    public void resetPkState() {
        pkInvite = null;
        matching = false;
        if (lianmaiPkController != null) {
            lianmaiPkController.setPkInviting(false);
        }
    }

    /** A PK match was found: its PK is asked for. */
    public void onPkMatched(PushPKMatchBean bean) {
        matching = false;
        requestPkInfo(liveId, true);
    }

    public void onPkMatchTimeout(PushPkMatchingTimeOut bean) {
        resetPkState();
    }

    /** The other side asks for a rematch: the anchor is asked, yes sends the rematch. */
    public void onPkAgainRequest(PushPkAgainFromTheOther bean) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(opponentUid)) {
            return;
        }
        CustomDialogNew dialog = new CustomDialogNew(activity);
        dialog.setContent(activity.getString(cn.ruzuo.hj.R.string.pk_again_tip));
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void Trigger(Object object) {
            }

            @Override
            public void onCLickOk() {
                requestPkAgain(liveId, opponentUid);
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    /** The rematch was answered: the PK is asked for. */
    public void onPkAgainResponse(PushPkAgainFromTheOther bean) {
        requestPkInfo(liveId, true);
    }

    /** Asks uid for a rematch; a PK the PK server starts at once starts here. */
    public void requestPkAgain(String liveId, String uid) {
        JsonRequest request = new JsonRequest(HttpRequest.POST, PK_AGAIN, new PkReply() {
            @Override
            void onPk(LinkPkGetPkInfoBean info) {
                if (info != null && info.getStatus() > 0 && info.getStatus() < LinkPkGetPkInfoBean.STATUS_STOPPED) {
                    startPk(info, true);
                } else {
                    pkInvite = info;
                }
            }
        });
        request.addPostParameter("liveid", liveId == null ? "" : liveId);
        request.addPostParameter("uid", uid == null ? "" : uid);
        HttpClient.addRequest(request);
    }

    /** Every link ended: a PK on them ends too. */
    @Override
    public void stopLinking() {
        super.stopLinking();
        if (isInPk()) {
            finishPk();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        pkStateListener = null;
        listenerFactory = null;
        pkListener = null;
        lianmaiPkController = null;
    }

    private void postPk(String url, LinkPkGetPkInfoBean bean, JsonRequestListener listener) {
        JsonRequest request = new JsonRequest(HttpRequest.POST, url, listener == null ? logListener(url) : listener);
        request.addPostParameter("liveid", liveId == null ? "" : liveId);
        request.addPostParameter("pkid", bean == null || bean.getPkId() == null ? "" : bean.getPkId());
        HttpClient.addRequest(request);
    }

    /** A PK server's reply: its data is the PK's info. */
    private abstract static class PkReply implements JsonRequestListener {
        abstract void onPk(LinkPkGetPkInfoBean info);

        @Override
        public void onResponse(JSONObject response) {
            JSONObject data = response.optJSONObject("data");
            onPk(data == null || data.length() == 0 ? null : JSONUtils.parseObject(LinkPkGetPkInfoBean.class, data.toString()));
        }

        @Override
        public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
            LivingLog.error(TAG, "PK request failed: " + errorNo + " " + errString);
        }
    }

    /** Asks the last PK's other side for a rematch. */
    public void requestPkAgain() {
        requestPkAgain(liveId, opponentUid);
    }
}
