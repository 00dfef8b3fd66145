package com.bralefen.link;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.Relay;
import com.bralefen.bean.chat.ChatLink;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.push.bean.PushLianmaiBean;
import com.bralefen.utils.LivingLog;
import com.prinono.zego.LianMaiListDialog;
import com.prinono.zego.lianmaipk.view.LianmaiPkVideoCoverView;
import com.prinono.zego.widgets.LinkBubbleView;
import com.prinono.zego.widgets.LinkVideoView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.ruzuo.hj.R;

/**
 * The anchor's link-mic with other hosts: invites it accepts or refuses, the links it starts (mode
 * 1: its own invite was accepted, it hosts the link; mode 2: it joined another host's link), the
 * link's state (0 none, 1 connecting, 2 waiting for the first remote frame, 3 playing), the video
 * slots and bubbles that show each linked host, and the link list. Its requests go to the link
 * server; the broadcast screen hears through its OnAuchorLinkListener.
 */
public abstract class LinkAuchorManager extends LinkManager {
    private static final String TAG = "LinkAuchorManager";
    public static final String LINK_ACCEPT = "https://" + HttpConstant.HOST + "/anchorlink/accept";
    public static final String LINK_REFUSE = "https://" + HttpConstant.HOST + "/anchorlink/refuse";
    public static final String LINK_STOP = "https://" + HttpConstant.HOST + "/anchorlink/stop";
    public static final String LINK_SWITCH_STREAM = "https://" + HttpConstant.HOST + "/anchorlink/switchStream";

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_WAITING_FRAME = 2;

    /** The broadcast screen's part in a link: it plays and stops each linked host's video. */
    public interface OnAuchorLinkListener {
        /** The host of link shows in video slot winType (1 first) at location. */
        void onStartPlay(SlaveLink link, int winType, Rect location);

        boolean isVirtualRoomActive();

        void onStopPlay(SlaveLink link, int position);

        ViewGroup getVideoContainer();

        void onLinkStateChanged();

        void onRelease();

        void onResetFaceu();

        /** The anchor's own link starts (its invite was accepted): its stream is prepared. */
        void onAuthorPrepareSn(boolean multi);

        /** The anchor joins link's host: its stream is prepared for that link. */
        void onInvitedAuthorPrepareSn(boolean multi, SlaveLink link);

        boolean isFrontCamera();
    }

    /** Asked when the link list's PK button is tapped: true when it was handled (the PK does not start). */
    public interface OnLinkPkClickListener {
        boolean onClick();
    }

    protected final Activity activity;
    protected final Relay relay;
    protected String liveId;
    protected AuchorBean author;
    private LiveLayoutManager layoutManager;
    private LianmaiPkVideoCoverView videoCoverView;
    private List<LinkBubbleView> linkBubbles = new ArrayList<>();
    private List<LinkVideoView> linkVideoViews = new ArrayList<>();
    protected boolean frontCamera;
    private OnAuchorLinkListener auchorLinkListener;
    private OnLinkPkClickListener linkPkClickListener;
    private LianMaiListDialog.OnLinkPkPrepareListener linkPkPrepareListener;
    private LianMaiListDialog listDialog;
    private CustomDialogNew inviteDialog;
    private int linkState;
    private int linkMode;
    private boolean linkOpen;
    private boolean inviteWaiting;
    private boolean inviteConnecting;
    private boolean linkWaiting;
    private List<SlaveLink> masterList = new ArrayList<>();
    private List<SlaveLink> slaveList = new ArrayList<>();

    public LinkAuchorManager(Activity activity, Relay relay) {
        this.activity = activity;
        this.relay = relay;
    }

    public void setLayoutManager(LiveLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** The cover of the anchor's own half of a PK's video (it names the anchor). */
    public void setVideoCoverView(LianmaiPkVideoCoverView view) {
        this.videoCoverView = view;
        if (view != null && author != null) {
            view.setAuthorUid(author.getUid());
        }
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setAuthor(AuchorBean author) {
        this.author = author;
        onAnchorChanged(author == null ? null : author.getUid());
        if (videoCoverView != null) {
            videoCoverView.setAuthorUid(author == null ? null : author.getUid());
        }
    }

    /** The bubbles naming the linked hosts, one per video slot. */
    public void setLinkBubbles(List<LinkBubbleView> bubbles) {
        this.linkBubbles = bubbles == null ? new ArrayList<>() : bubbles;
    }

    /** The video slots of the linked hosts (the anchor's own is not among them). */
    public void setLinkVideoViews(List<LinkVideoView> views) {
        this.linkVideoViews = views == null ? new ArrayList<>() : views;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setOnAuchorLinkListener(OnAuchorLinkListener listener) {
        this.auchorLinkListener = listener;
    }

    public void setOnLinkPkClickListener(OnLinkPkClickListener listener) {
        this.linkPkClickListener = listener;
    }

    public OnLinkPkClickListener getOnLinkPkClickListener() {
        return linkPkClickListener;
    }

    public void setOnLinkPkPrepareListener(LianMaiListDialog.OnLinkPkPrepareListener listener) {
        this.linkPkPrepareListener = listener;
    }

    public LianMaiListDialog.OnLinkPkPrepareListener getOnLinkPkPrepareListener() {
        return linkPkPrepareListener;
    }

    public void setLinkState(int state) {
        this.linkState = state;
    }

    public boolean isWaitingRemoteFrame() {
        return linkState == STATE_WAITING_FRAME;
    }

    /** Busy while an invite awaits its answer, or a link is being set up. */
    @Override
    public boolean isBusy() {
        return super.isBusy() || inviteWaiting || inviteConnecting || linkWaiting || linkState == STATE_CONNECTING;
    }

    public void setInviteWaiting(boolean waiting) {
        this.inviteWaiting = waiting;
    }

    public void setInviteConnecting(boolean connecting) {
        this.inviteConnecting = connecting;
    }

    public void setLinkWaiting(boolean waiting) {
        this.linkWaiting = waiting;
    }

    /** Whether the anchor hosts the link (its invite started it, or it heads the link's hosts). */
    public boolean isLinkHost() {
        if (linkMode == 1) {
            return true;
        }
        return author != null && findIn(masterList, author.getUid()) != null;
    }

    /** Whether link is the anchor's own. */
    public boolean isOwnLink(SlaveLink link) {
        return link != null && link.guest != null && author != null && TextUtils.equals(link.guest.getUid(), author.getUid());
    }

    public SlaveLink getSlaveLink(String uid) {
        return getLinkByUid(uid);
    }

    public SlaveLink findLink(String uid) {
        return getLinkByUid(uid);
    }

    public List<SlaveLink> getSlaveLinks() {
        return getLinks();
    }

    /** A link starts: mode 1 for the anchor's own invite accepted, 2 for joining another host. */
    public void startLink(SlaveLink link, int mode) {
        if (link == null) {
            return;
        }
        linkMode = mode;
        linkState = STATE_CONNECTING;
        inviteWaiting = false;
        inviteConnecting = false;
        addLink(link);
        notifyLinksChanged();
    }

    /** The anchor's stream joined the link: the linked hosts' first frames are awaited. */
    public void onLocalUserReady(String uid) {
        if (linkState == STATE_CONNECTING) {
            linkState = STATE_WAITING_FRAME;
        }
    }

    /** The first frame of uid's video arrived: the host shows in a free video slot. */
    public void onRemoteFirstFrame(String uid) {
        SlaveLink link = getLinkByUid(uid);
        if (link == null || slotOf(link) >= 0) {
            refreshLinkView(uid);
            return;
        }
        for (int i = 0; i < linkVideoViews.size(); i++) {
            if (linkVideoViews.get(i).getSlaveLink() == null) {
                showInSlot(link, i);
                return;
            }
        }
        LivingLog.debug(TAG, "no free slot for " + uid);
    }

    private void showInSlot(SlaveLink link, int position) {
        LinkVideoView view = linkVideoViews.get(position);
        view.setSlaveLink(link);
        view.setVisibility(android.view.View.VISIBLE);
        if (position < linkBubbles.size()) {
            linkBubbles.get(position).setSlaveLink(link);
        }
        if (auchorLinkListener != null) {
            Rect location = new Rect();
            view.getGlobalVisibleRect(location);
            auchorLinkListener.onStartPlay(link, position + 1, location);
        }
    }

    private int slotOf(SlaveLink link) {
        for (int i = 0; i < linkVideoViews.size(); i++) {
            SlaveLink shown = linkVideoViews.get(i).getSlaveLink();
            if (shown != null && shown.guest != null && link.guest != null && TextUtils.equals(shown.guest.getUid(), link.guest.getUid())) {
                return i;
            }
        }
        return -1;
    }

    /** uid's slot and bubble show its link again. */
    public void refreshLinkView(String uid) {
        SlaveLink link = getLinkByUid(uid);
        int position = link == null ? -1 : slotOf(link);
        if (position >= 0) {
            linkVideoViews.get(position).setSlaveLink(link);
            linkVideoViews.get(position).requestLayout();
            if (position < linkBubbles.size()) {
                linkBubbles.get(position).setSlaveLink(link);
            }
        }
    }

    /** The broadcast came back: each linked host shows in its slot again. */
    public void resumeLink() {
        for (SlaveLink link : getLinks()) {
            int position = slotOf(link);
            if (position >= 0) {
                showInSlot(link, position);
            }
        }
    }

    /** guest's slot and bubble are freed and their link forgotten. */
    public void removeGuest(AuchorBean guest) {
        if (guest == null) {
            return;
        }
        for (int i = 0; i < linkVideoViews.size(); i++) {
            SlaveLink shown = linkVideoViews.get(i).getSlaveLink();
            if (shown != null && shown.guest != null && TextUtils.equals(shown.guest.getUid(), guest.getUid())) {
                linkVideoViews.get(i).setSlaveLink(null);
                linkVideoViews.get(i).setVisibility(android.view.View.GONE);
                if (i < linkBubbles.size()) {
                    linkBubbles.get(i).setSlaveLink(null);
                }
            }
        }
        removeLink(guest.getUid());
    }

    /** The link of link's host ends here: its video stops and its slot is freed. */
    protected void endLink(SlaveLink link) {
        if (link == null || link.guest == null) {
            return;
        }
        int position = slotOf(link);
        if (auchorLinkListener != null) {
            auchorLinkListener.onStopPlay(link, position);
        }
        removeGuest(link.guest);
        if (!isLinked()) {
            linkState = STATE_NONE;
            linkMode = 0;
        }
        notifyLinksChanged();
    }

    /** An invite or application was withdrawn or refused: its link goes (a playing one stops). */
    public void removeLink(SlaveLink link) {
        if (link == null || link.guest == null) {
            return;
        }
        SlaveLink known = getLinkByUid(link.guest.getUid());
        if (known != null) {
            endLink(known);
        }
    }

    /** The host uid went offline: its link ends, and with notify the link server is told when none is left. */
    public void onLinkerOffline(String uid, boolean notify) {
        SlaveLink link = getLinkByUid(uid);
        if (link == null) {
            return;
        }
        String linkId = link.getLinkid();
        endLink(link);
        if (notify && !isLinked()) {
            postLink(LINK_STOP, linkId, null);
        }
    }

    /** Ends link linkId (every link when none has that id) on the link server and here. */
    public void stopLink(String linkId, boolean byUser, boolean notify) {
        postLink(LINK_STOP, linkId, null);
        for (SlaveLink link : getLinks()) {
            if (!TextUtils.isEmpty(linkId) && TextUtils.equals(linkId, link.getLinkid())) {
                endLink(link);
                return;
            }
        }
        stopLinking();
    }

    /** Every link ended. */
    public void stopLinking() {
        for (SlaveLink link : getLinks()) {
            endLink(link);
        }
        clearLinks();
        linkState = STATE_NONE;
        linkMode = 0;
        inviteWaiting = false;
        inviteConnecting = false;
        linkWaiting = false;
        masterList = new ArrayList<>();
        slaveList = new ArrayList<>();
        notifyLinksChanged();
    }

    /** The links changed: the views and the broadcast screen follow. */
    public void notifyLinksChanged() {
        refreshLinkViews();
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.refresh();
        }
        if (auchorLinkListener != null) {
            auchorLinkListener.onLinkStateChanged();
        }
    }

    /** The anchor's stream moved to channel sn (linked, multi for a multi-link) on the link server: in a link, the linked hosts' first frames are awaited. */
    public void switchStreamRequest(String sn, boolean linked, boolean multi) {
        if (linked) {
            onLocalUserReady(null);
        }
        JsonRequest request = new JsonRequest(HttpRequest.POST, LINK_SWITCH_STREAM, logListener("switchStream"));
        request.addPostParameter("liveid", liveId == null ? "" : liveId);
        request.addPostParameter("sn", sn == null ? "" : sn);
        request.addPostParameter("link", linked ? "1" : "0");
        request.addPostParameter("multi", multi ? "1" : "0");
        HttpClient.addRequest(request);
    }

    /** Another host invites the anchor to link (pk: and to PK); an accept is checked by permission first. */
    public void showLinkInviteDialog(final SlaveLink link, boolean pk, final LivePkPermissionListener permission, boolean frontCamera) {
        if (link == null || activity == null || activity.isFinishing()) {
            return;
        }
        this.frontCamera = frontCamera;
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
        String name = link.guest == null ? "" : link.guest.getVerifiedName();
        inviteDialog = new CustomDialogNew(activity);
        inviteDialog.setContent(activity.getString(pk ? R.string.link_invite_pk_tip : R.string.link_invite_tip, name));
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void Trigger(Object object) {
                inviteDialog = null;
            }

            @Override
            public void onCLickOk() {
                if (permission == null || permission.checkPermission()) {
                    acceptLink(link, permission);
                } else {
                    postInvite(LINK_REFUSE, link);
                }
            }

            @Override
            public void onClickCancel() {
                postInvite(LINK_REFUSE, link);
            }
        });
        inviteDialog.show();
    }

    /** The anchor confirmed link: a link shown in a slot ends, one not linked yet is accepted (mode 2). */
    public void confirmSlaveLink(SlaveLink link) {
        if (link != null && slotOf(link) >= 0) {
            postLink(LINK_STOP, link.getLinkid(), null);
            endLink(link);
        } else if (link != null) {
            acceptLink(link, null);
        }
    }

    private void acceptLink(final SlaveLink link, final LivePkPermissionListener permission) {
        JsonRequest request = new JsonRequest(HttpRequest.POST, LINK_ACCEPT, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    link.setLinkid(data.optString("linkid"));
                    link.setSn(data.optString("sn", link.sn));
                }
                if (permission != null) {
                    permission.onGranted();
                }
                startLink(link, 2);
                if (auchorLinkListener != null) {
                    auchorLinkListener.onInvitedAuthorPrepareSn(false, link);
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                LivingLog.error(TAG, "accept failed: " + errorNo + " " + errString);
            }
        });
        addInvite(request, link);
        HttpClient.addRequest(request);
    }

    private void postInvite(String url, SlaveLink link) {
        JsonRequest request = new JsonRequest(HttpRequest.POST, url, logListener(url));
        addInvite(request, link);
        HttpClient.addRequest(request);
    }

    private void addInvite(JsonRequest request, SlaveLink link) {
        request.addPostParameter("liveid", liveId == null ? "" : liveId);
        request.addPostParameter("inviteid", link.getInviteid() == null ? "" : link.getInviteid());
        request.addPostParameter("uid", link.guest == null ? "" : link.guest.getUid());
    }

    /** The anchor's own invite was answered (refused): the invite's link goes. */
    public void handleInviteReply(PushLianmaiBean reply) {
        inviteWaiting = false;
        if (reply != null && reply.guest != null) {
            SlaveLink link = getLinkByUid(reply.guest.getUid());
            if (link != null && slotOf(link) < 0) {
                removeGuest(reply.guest);
                notifyLinksChanged();
            }
        }
    }

    /** A link notice of the room: the link's hosts now. */
    public void handleLinkChat(ChatLink chat) {
        if (chat != null) {
            setLinkMembers(chat.masterList, chat.slaveList);
            refreshLinkViews();
        }
    }

    /** The link's hosts (masters) and joined hosts (slaves) now, as a notice gives them. */
    public void setLinkMembers(List<SlaveLink> masters, List<SlaveLink> slaves) {
        masterList = masters == null ? new ArrayList<>() : new ArrayList<>(masters);
        slaveList = slaves == null ? new ArrayList<>() : new ArrayList<>(slaves);
        updateLinkMembers(masters, slaves);
    }

    /** Hosts of the lists not linked here are added; linked hosts missing from both lists end. */
    public void updateLinkMembers(List<SlaveLink> masters, List<SlaveLink> slaves) {
        List<SlaveLink> members = new ArrayList<>();
        if (masters != null) {
            members.addAll(masters);
        }
        if (slaves != null) {
            members.addAll(slaves);
        }
        for (SlaveLink member : members) {
            if (member != null && member.guest != null && !isOwnLink(member) && getLinkByUid(member.guest.getUid()) == null) {
                addLink(member);
            }
        }
        for (SlaveLink link : getLinks()) {
            if (findIn(members, link.guest.getUid()) == null) {
                endLink(link);
            }
        }
    }

    private static SlaveLink findIn(List<SlaveLink> links, String uid) {
        for (SlaveLink link : links) {
            if (link != null && link.guest != null && TextUtils.equals(link.guest.getUid(), uid)) {
                return link;
            }
        }
        return null;
    }

    /** Whether the anchor opened its link list (it takes links). */
    public boolean isLinkOpen() {
        return linkOpen;
    }

    /** Opens the link list. */
    public void openLink() {
        linkOpen = true;
        showLinkList();
    }

    /** The camera's facing (front) and mirror changed: the list shows again. */
    public void refreshLink(boolean front, boolean mirror) {
        this.frontCamera = front;
        showLinkList();
    }

    protected void showLinkList() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (listDialog == null) {
            listDialog = new LianMaiListDialog(activity, this);
        }
        listDialog.refresh();
        listDialog.show();
    }

    public void closeLinkPanel() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    /** The overlay closes: the dialogs go. */
    public void release() {
        closeLinkPanel();
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
        listDialog = null;
        inviteDialog = null;
    }

    /** The broadcast closes. */
    public void destroy() {
        release();
        clearLinks();
        if (auchorLinkListener != null) {
            auchorLinkListener.onRelease();
        }
        auchorLinkListener = null;
        linkPkClickListener = null;
        linkPkPrepareListener = null;
    }

    protected void postLink(String url, String linkId, JsonRequestListener listener) {
        JsonRequest request = new JsonRequest(HttpRequest.POST, url, listener == null ? logListener(url) : listener);
        request.addPostParameter("liveid", liveId == null ? "" : liveId);
        request.addPostParameter("linkid", linkId == null ? "" : linkId);
        HttpClient.addRequest(request);
    }

    protected static JsonRequestListener logListener(final String what) {
        return new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                LivingLog.debug(TAG, what + " done");
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                LivingLog.error(TAG, what + " failed: " + errorNo + " " + errString);
            }
        };
    }
}
