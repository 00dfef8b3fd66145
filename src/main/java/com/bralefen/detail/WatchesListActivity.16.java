package com.bralefen.detail;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import com.bralefen.autoinvite.AutoInvite;
import com.bralefen.autoinvite.AutoInviteLiveData;
import com.bralefen.autoinvite.InviteLive;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.watchroom.FinishFirstCharge;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.event.BreakInvisibilityEvent;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.debuginfo.DebugLookView;
import com.bralefen.detail.livingback.LivingBackContext;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.BaseStateBean;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.LiveStateBean;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.detail.refactor.livefeature.link.pk.PKViewsGroup;
import com.bralefen.dispatch.H5HappyPKPositionManager;
import com.bralefen.dispatch.H5HappyPkPositionEventBus;
import com.bralefen.dispatch.HappyPKStatusChangeEventBus;
import com.bralefen.dispatch.LiveAndWatchShowChatEventBus;
import com.bralefen.event.ShowMiniCardEvent;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutBase;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpUtils;
import com.bralefen.network.Request.ModelAdapterRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.pk.bean.MemberBean;
import com.bralefen.pk.bean.MultiLinkBean;
import com.bralefen.profile.loader.AuchorBeanParser;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.EditInputView;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.PlayView;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener, LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener, MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider, IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {
    LiveFeed currentFeed;
    String liveId;
    private String extraInfo;
    PKViewsGroup pkViewsGroup;
    private DispatchChannelInfo dispatchChannelInfo;
    public String tag;
    public int tagPosition;
    private long timestamp;
    private PlayView playView;
    private VerticalViewPager viewPager;
    private WatchesListLoadMore loadMore;
    private int feedCount;
    private String source;
    private RenderSurfaceView surfaceView;
    private EditInputView editInputView;
    /**
     * volatile, so a write on one thread is visible to reads on other threads.
     */
    public volatile boolean stopped = false;
    private AtomicBoolean switchLock = new AtomicBoolean(false);
    private DebugLookView debugLookView = null;
    private boolean initialized = false;
    public ModeDispatch modeDispatch = new ModeDispatch();
    /**
     * Relateids the viewer has already entered; an invited feed with one of these ids is never
     * added.
     */
    private Set<String> enteredUids = new HashSet<>();
    private String listExtra = "";
    private String listSource = "";
    /**
     * One list shared by the pager, the living-back snapshot and the invite insert and replace
     * steps.
     */
    private List<LiveFeed> feedList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5HappyPkPositionEventBus event) {
        RelativeLayout contentContainerLayout;
        // The update is skipped until a layout and its content container exist.
        if (getLiveLayoutManager() == null) {
            return;
        }
        LiveLayoutBase l = getLiveLayoutManager().getCurrentLayout();
        if (l == null || (contentContainerLayout = l.getContentContainer()) == null) {
            return;
        }
        // The container's height is passed before its width.
        H5HappyPKPositionManager.getInstance().updatePosition(l.getLayoutMode(), contentContainerLayout.getHeight(), contentContainerLayout.getWidth());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HappyPKStatusChangeEventBus event) {
        refreshPkLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveAndWatchShowChatEventBus event) {
        if (isActivityFinishing() || event == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", String.valueOf(event.uid));
        // The uid goes in the POST body; with_living=1 is added to the query string.
        ModelAdapterRequest<AuchorBean> modelAdapterRequest = new ModelAdapterRequest<>(1, HttpConstant.Login.USER_INFO + "?with_living=1");
        modelAdapterRequest.setParser(new AuchorBeanParser());
        modelAdapterRequest.setPostParameters(hashMap);
        modelAdapterRequest.setListener(new ModelRequestListener<AuchorBean>() {
            @Override
            public void onResponse(AuchorBean collectInfo) {
                // Checked again on response, because the activity or playView may have changed
                // while the request was pending. Failures are ignored.
                if (WatchesListActivity.this.isFinishing() || collectInfo == null || WatchesListActivity.this.playView == null || WatchesListActivity.this.playView.chatDialogManager == null) {
                    return;
                }
                ModeDispatch modeDispatch;
                ModeDispatch modeDispatch2;
                boolean isLandscape = false;
                boolean isWatchLandscape = false;
                // Both orientation flags stay false when there is no layout dispatch; both are
                // read from the same state bean.
                if (WatchesListActivity.this.playView != null && (modeDispatch2 = WatchesListActivity.this.modeDispatch) != null && modeDispatch2.getLayoutDispatch() != null) {
                    isLandscape = WatchesListActivity.this.modeDispatch.getLayoutDispatch().getStateBean().videoLand;
                }
                if (WatchesListActivity.this.playView != null && (modeDispatch = WatchesListActivity.this.modeDispatch) != null && modeDispatch.getLayoutDispatch() != null) {
                    isWatchLandscape = WatchesListActivity.this.modeDispatch.getLayoutDispatch().getStateBean().watchLand;
                }
                WatchesListActivity.this.playView.chatDialogManager.showChatDialog(collectInfo, (BaseFragmentActivity) WatchesListActivity.this.getFragmentActivity(), isLandscape, isWatchLandscape, false);
            }

            @Override
            public void onAsyncResponse(AuchorBean collectInfo) {
            }

            @Override
            public void onFailure(HttpError error, int errorCode, String msg, AuchorBean userInfo) {
            }
        });
        HttpClient.addRequest(modelAdapterRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BreakInvisibilityEvent event) {
        PlayView playView = this.playView;
        if (playView != null) {
            playView.invokeInvisibleCallback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowMiniCardEvent event) {
        PlayView playView = this.playView;
        if (playView != null && playView.profileGroup != null) {
            this.playView.profileGroup.showMiniCard(event.user);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishFirstCharge event) {
        // The extra title is requested again for the current live once a first charge is finished.
        GiftExtraTitleManager.getInstance().requestExtraTitle(this.liveId, getGiftPlatform2(), getProomId(), false);
    }

    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void onEmptyCallback() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean shouldShowCard() {
        return true;
    }

    /**
     * Shows or removes the living-back fragment depending on the launch flag and the PK or link
     * state of the feed being entered.
     */
    private class LivingBackHelper {

        private LivingBackFragment livingBackFragment;
        private LiveFeed livingFeed;
        private String relateId;

        private void showLivingBack(){
            livingBackFragment = LivingBackFragment.newInstance();

            FragmentTransaction ta = getSupportFragmentManager().a();
            ta.c(cn.ruzuo.hj.R.id.bpr, livingBackFragment, "LivingBack");
            ta.k();

            // playView receives the same fragment instance; if playView is null it stays unset.
            if(playView != null){
                playView.livingBackFragment = livingBackFragment;
            }
        }

        /**
         * 根据跳转参数和pk、连线状态，显示或隐藏livingback
         */
        private void checkLivingBack(Intent intent, LiveFeed liveFeed) {

            boolean livingBackState = false;

            // Read from the "key_extra" bundle that WatchIntent.setLivingBack writes; a missing
            // bundle or key means false.
            Bundle bundle = intent.getBundleExtra("key_extra");
            if(bundle != null && bundle.getBoolean("key_living_back", false)){
                livingBackState = true;
            }

            boolean isSameLive = false;
            // Counts as the same live only when both feeds exist and their relateids match; a null
            // remembered relateid never matches.
            if(liveFeed != null && livingFeed != null && null != livingFeed.relateid && livingFeed.relateid.equals(liveFeed.relateid)){
                isSameLive = true;
            }

            boolean isPkFeed = isPkFeed(liveFeed);
            boolean isLinkFeed  = isLinkFeed(liveFeed);

            // Living-back is shown when the intent flag is set, the feed is in the current PK, or
            // the feed is a link member, and only if it differs from the remembered live. The
            // fragment is created once and reused; each later match only replaces its context.
            if((livingBackState && !isSameLive) || (isPkFeed && !isSameLive) || (isLinkFeed && !isSameLive)){
                if(livingBackFragment == null){
                    showLivingBack();
                }

                livingBackFragment.setLivingBackContext(buildContext());
            }else{
                hideLivingBack();
            }

            // The remembered origin is cleared when the viewer returns to the same live, so the
            // next switch is not treated as the same live again. Otherwise it becomes the current
            // feed, which is not necessarily the liveFeed passed in.
            livingFeed = isSameLive ? null : currentFeed;
        }

        private LivingBackContext buildContext(){

            // The dispatch info receives the current list before the snapshot is built.
            if(dispatchChannelInfo != null){
                dispatchChannelInfo.updateLiveList(feedList);
            }

            // A copy, so later inserts or replacements in feedList do not alter the snapshot
            // handed to the fragment.
            ArrayList<LiveFeed> arrayList = new ArrayList<>(feedList);
            return new LivingBackContext(
                    currentFeed,
                    arrayList
                    ,
                    tag,
                    tagPosition,
                    listSource,
                    listExtra,
                    dispatchChannelInfo,
                    loadMore == null ? null : loadMore.getParams());
        }

        private List<String> getPkLiveIds(){

            // Holds the PK's own live id plus every participant's live id. The list is empty when
            // there is no PK info or its context is null, so no feed counts as PK.
            List<String> pkLiveIds = new ArrayList<>();

            if(pkViewsGroup != null && pkViewsGroup.getPkInfo() != null && pkViewsGroup.getPkInfo().getContext() != null){
                String liveId = pkViewsGroup.getPkInfo().getLiveid();
                if(liveId != null){
                    pkLiveIds.add(liveId);
                }

                List<LinkPkGetPkInfoBean.ContextBean.PkinfoBean> pkinfos = pkViewsGroup.getPkInfo().getContext().getPkinfo();
                if(pkinfos != null){
                    for(LinkPkGetPkInfoBean.ContextBean.PkinfoBean pkinfo : pkinfos){
                        if(pkinfo != null && pkinfo.getLiveid() != null){
                            pkLiveIds.add(pkinfo.getLiveid());
                        }
                    }
                }
            }

            return pkLiveIds;
        }

        private boolean isPkFeed(LiveFeed linkFeed){
            if(linkFeed != null
                    && linkFeed.relateid != null
                    && modeDispatch != null
                    && modeDispatch.getLayoutDispatch() != null){
                return isPkingRelate(linkFeed.relateid);
            }

            return false;
        }

        /**
         * Only a LiveStateBean can report a PK match; any other state bean gives false.
         */
        private boolean isPkingRelate(String relateId){
            BaseStateBean baseStateBean = modeDispatch.getLayoutDispatch().getStateBean();
            if(baseStateBean instanceof LiveStateBean){
                ((LiveStateBean) baseStateBean).isPKing();
                return getPkLiveIds().contains(relateId);
            }

            return false;
        }

        private boolean isLinkFeed(LiveFeed linkFeed){
            if(linkFeed != null && linkFeed.relateid != null){
                return isInLinkMembers(linkFeed.relateid);
            }

            return false;
        }

        private boolean isInLinkMembers(String relateId){

            // Without playView or its multi-PK group there is no member list, so nothing counts as
            // linked.
            if(playView == null || playView.multiPkGroup == null){
                return false;
            }

            MultiLinkBean linkBean = playView.multiPkGroup.getMultiPkViewGroup().getPkView().getLinkManager().getMultiLinkBean();
            if (linkBean != null && linkBean.members != null) {
                for(MemberBean member : linkBean.members){
                    if(member != null && relateId.equals(member.live_id)){
                        // A matching link member counts only when it is not the live remembered in
                        // livingFeed, so the live the viewer came from does not trigger
                        // living-back again.
                        return livingFeed == null || !relateId.equals(livingFeed.relateid);
                    }
                }
            }

            return false;
        }

        private void hideLivingBack(){
            if(livingBackFragment == null){
                return;
            }

            FragmentTransaction transaction = getSupportFragmentManager().a();
            transaction.p(livingBackFragment);
            transaction.k();

            // Both references are cleared so the next show creates a fresh fragment and playView
            // no longer points at the removed one.
            livingBackFragment = null;

            if(playView != null){
                playView.livingBackFragment = null;
            }
        }

        public void setLivingBackVisible(boolean visible){
            if(livingBackFragment != null){
                livingBackFragment.setVisible(visible);
            }
        }
    }

    /**
     * Keeps at most one invited live that the viewer has not yet watched in feedList, tracked by
     * inviteLiveId.
     */
    private class InviteHelper{

        /**
         * 已加入列表的被邀请直播间id
         */
        private String inviteLiveId;
        AutoInviteLiveData inviteData;
        InviteLive inviteLive;
        private LifecycleOwner lifecycleOwner;

        public InviteHelper(LifecycleOwner lifecycleOwner){
            inviteData = AutoInviteLiveData.INSTANCE;
            inviteLive = inviteData.getInviteLive();
            this.lifecycleOwner = lifecycleOwner;
        }


        public void cancelInvite(String relateId){
            inviteData.cancel(relateId);
        }

        public void setInviteState(String relateId, int state){
            inviteData.setState(relateId, state);
        }

        /**
         * 加入邀请的直播feed，只加入一个。如果已经加入不再加入
         */
        private void addToNextIfNotExists(LiveFeed feed){
            LivingLog.log("AutoInvite", "addToNextIfNotExists");
            if(feed == null || feed.relateid == null){
                return;
            }

            //已经看过的直播间，不再加入了
            if(enteredUids.contains(feed.relateid)){
                return;
            }

            //如果本地列表已经加入了被邀请的直播间id，但是观众还没看到，尝试替换一下
            if(inviteLiveId != null && !enteredUids.contains(inviteLiveId)){

                LivingLog.log("AutoInvite", "inviteLiveid is not null and not watched,try to replace with:"+feed.relateid);
                // Replaces the unseen invited entry in place, so the list holds at most one
                // invited live not yet watched. If the old id is no longer in the list, nothing
                // changes and the new feed is dropped.
                replaceFeed(inviteLiveId,feed);
            }else{
                int pos = viewPager.getCurrentPosition();
                // A list of zero or one feed never gets an inserted invite.
                if(feedList.size() <= 1){
                    return;
                }

                if(pos < 0 || pos >= feedList.size()){
                    return;
                }

                //在当前直播间前面插入
               feedList.add(pos,feed);
               // feedCount is kept equal to the list size after each insert. Example: with 5 feeds
               // and the current page at 3, the invited feed goes to index 3, the current live
               // moves to 4, and the size becomes 6.
               feedCount = feedList.size();
               pagerAdapter.notifyDataSetChanged();
               // Recorded so a later invite replaces this entry instead of inserting a second one.
               inviteLiveId = feed.relateid;
               LivingLog.log("AutoInvite", "add "+feed.relateid+" at "+pos);
            }
        }

        /**
         * The parameter shadows the field; the field changes only when a match is found. Only the
         * first entry with that relateid is replaced, and the list size stays the same.
         */
        private void replaceFeed(String inviteLiveId,LiveFeed feed){
            if(feed == null || feed.relateid == null){
                return;
            }

            LivingLog.log("AutoInvite", "try to replace:"+feed.relateid);

            int size = feedList.size();
            for(int i=0;i<size;i++){
                LiveFeed feed2 = feedList.get(i);
                if(inviteLiveId.equals(feed2.relateid)){
                    feedList.set(i,feed);
                    this.inviteLiveId = feed.relateid;
                    Log.d("AutoInvite", "replace "+feed.relateid+" at "+i);
                    return;
                }
            }
        }

        /**
         * 处理被邀请直播的回调
         */
        private void onInviteReceived(AutoInvite auatoInviteInfo){
            LivingLog.log("AutoInvite", "auatoInviteInfo reveived in watchlistActivity:"+auatoInviteInfo);
            // A null invite clears the invite mark on every feed, but only if an invite had been
            // added; inviteLiveId itself is kept.
            if(auatoInviteInfo == null){

                //邀请为空时，所有的直播都当做不是邀请
                if(inviteLiveId != null){
                    LivingLog.log("AutoInvite", "inviteLiveId:"+inviteLiveId+",make all invite false");
                    for(LiveFeed feed : feedList){
                        feed.setFromInvite(false);
                    }
                }

                return;
            }

            String liveId = auatoInviteInfo.getLiveId();
            if(TextUtils.isEmpty(liveId)){
                return;
            }

            //如果当前正在被邀请的直播间内，消耗掉联动
            if(currentFeed != null && liveId.equals(currentFeed.relateid)){
                LivingLog.log("AutoInvite", "current in "+liveId+",consume:"+auatoInviteInfo);
                // The viewer is already in the invited live, so the invite is consumed here and
                // never added to the list.
                AutoInviteLiveData.INSTANCE.consume(auatoInviteInfo);
                return;
            }

            //不接受联动时直接返回
            if(!isLandscapeMode()){
                LivingLog.log("AutoInvite", "not receive invite return");
                return;
            }


            //如果已经在当前直播列表里面，直接设置联动信息即可
            if(containsRelateId(liveId)){

                LivingLog.log("AutoInvite", "liveId: "+liveId+",inviteId:"+inviteLiveId);

                // Marks the listed invited feed and clears the mark on the previously invited
                // entry. inviteLiveId is left unchanged on this path.
                for(LiveFeed listed : feedList){
                    String relateId = listed.relateid;
                    if(relateId == null){
                        continue;
                    }

                    //设置直播间邀请信息
                    if(relateId.equals(liveId)){
                        listed.setFromInvite(true);
                        listed.setInviteType(2);
                        listed.setCallback(auatoInviteInfo.getCallback());
                        listed.fromWhere = "squarechannel_" + auatoInviteInfo.getChannel();
                        listed.clearFromAfterUse = true;
                        continue;
                    }

                    //把旧的邀请信息清空
                   if(relateId.equals(inviteLiveId)){
                        listed.setFromInvite(false);
                    }
                }

                return;
            }

            //只加入被邀请的直播间
            ModelRequestListener<BaseFocusFeed> listener = new ModelRequestListener<BaseFocusFeed>() {
                @Override
                public void onResponse(BaseFocusFeed feedInfo) {
                    // The activity may have started finishing while the request was pending.
                    if (feedInfo == null || isActivityFinishing() ) {
                        return;
                    }
                    // Only a LiveFeed result is marked and offered to the list; other feed types
                    // and failed requests are ignored.
                    if (feedInfo instanceof LiveFeed) {
                        LiveFeed feed = (LiveFeed) feedInfo;

                        feed.setFromInvite(true);
                        feed.setInviteType(2);
                        feed.setCallback(auatoInviteInfo.getCallback());
                        feed.fromWhere = "squarechannel_" + auatoInviteInfo.getChannel();
                        feed.clearFromAfterUse = true;

                        addToNextIfNotExists(feed);
                    }
                }

                @Override
                public void onAsyncResponse(BaseFocusFeed response) {
                }

                @Override
                public void onFailure(HttpError error, int errorCode, String message, BaseFocusFeed extra) {

                }
            };

            HashMap<String, String> params = new HashMap<>();
            params.put("relateid", liveId);
            params.put("privacy", "Y");
            // The query is built from relateid and privacy by HttpUtils.buildUrl.
            String api = HttpUtils.buildUrl(HttpConstant.FEED.FEED_INFO, params);
            ModelAdapterRequest<BaseFocusFeed> request = new ModelAdapterRequest<>(api, listener, new BaseFocusFeed.FocusFeedParser());
            HttpClient.addRequest(request);

        }

        /**
         * 监听获取邀请的直播间
         */
        public void startObserve2(){
            LivingLog.log("AutoInvite", "live startObserve() called");
            // Invite delivery is tied to the lifecycle owner passed to the constructor.
            inviteLive.observe(lifecycleOwner, auatoInviteInfo -> onInviteReceived(auatoInviteInfo));
        }
    }

    public static class WatchIntent {
        private String background;
        private String from;
        private String settings;
        private int position;
        private String tag;
        private int tagPosition;
        private LiveFeed focusInfo;
        private int jumpMain;
        private String transType;
        private DispatchChannelInfo dispatchChannelInfo;
        private String strChatBean;

        /**
         * The overloads chain down to createIntentWithTag. This one uses a background, an empty
         * chat bean, jumpMain 0 and an empty transType.
         */
        public static Intent createIntent(Context context, LiveFeed info, String from, int position, String tag, int tagPosition) {
            return createIntentNoChat(context, info, from, position, tag, tagPosition, true);
        }

        public static Intent createIntentWithChat(Context context, LiveFeed info, String from, int position, String tag, int tagPosition, String strChatBean, int jumpMain) {
            return createIntentFull(context, info, from, position, tag, tagPosition, strChatBean, true, jumpMain);
        }

        public static Intent createIntentFull(Context context, LiveFeed info, String from, int position, String tag, int tagPosition, String strChatBean, boolean hasBg, int jumpMain) {
            return createIntentWithTag(context, info, from, position, tag, tagPosition, strChatBean, hasBg, jumpMain, "");
        }

        public static Intent createIntentWithTag(Context context, LiveFeed info, String from, int position, String tag, int tagPosition, String strChatBean, boolean hasBg, int jumpMain, String transType) {
            // info.image is read only when hasBg is true; otherwise the background is empty.
            String image = hasBg ? info.image : "";
            WatchIntent i2 = new WatchIntent();
            i2.setBackground(StringUtils.nonNull(image));
            i2.setPosition(position);
            i2.setTag(tag);
            i2.setTagPosition(tagPosition);
            i2.setFrom(from);
            i2.setJumpMain(jumpMain);
            i2.setStrChatBean(strChatBean);
            i2.setTransType(transType);
            i2.setFocusInfo(info);
            return i2.build(context);
        }

        public static Intent createIntentNoChat(Context context, LiveFeed info, String from, int position, String tag, int tagPosition, boolean hasBg) {
            return createIntentFull(context, info, from, position, tag, tagPosition, "", hasBg, 0);
        }

        public static Intent createIntentWithTagOnly(Context context, LiveFeed info, String from, int position, String tag, int tagPosition, boolean hasBg, String transType) {
            return createIntentWithTag(context, info, from, position, tag, tagPosition, "", hasBg, 0, transType);
        }

        /**
         * Reuses any existing "key_extra" bundle so its other keys are kept; checkLivingBack reads
         * this flag.
         */
        public static Intent setLivingBack(boolean livingback, Intent intent) {
            Bundle extra = intent.getBundleExtra("key_extra");
            if (extra == null) {
                extra = new Bundle();
            }
            extra.putBoolean("key_living_back", livingback);
            intent.putExtra("key_extra", extra);
            return intent;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, WatchesListActivity.class);
            // Child mode launches WatchChildModeActivity with the same extras.
            if (PreferenceManagerLite.isChildMode()) {
                intent = new Intent(context, WatchChildModeActivity.class);
            }
            intent.addFlags(536870912);
            intent.putExtra("focusinfo", this.focusInfo);
            intent.putExtra("background", this.background);
            intent.putExtra("position", this.position);
            intent.putExtra("tag", this.tag);
            intent.putExtra("strChatBean", this.strChatBean);
            intent.putExtra("tagposition", this.tagPosition);
            intent.putExtra("jumpmain", this.jumpMain);
            intent.putExtra("trans_type", this.transType);
            String str = this.from;
            // "from" is added only when it is non-null, "settings" only when non-empty, and the
            // dispatch channel only when set.
            if (str != null) {
                intent.putExtra("from", str);
            }
            if (!TextUtils.isEmpty(this.settings)) {
                intent.putExtra("settings", this.settings);
            }
            // The timestamp records the moment the intent is built, not when it is launched.
            intent.putExtra("time", System.currentTimeMillis());
            DispatchChannelInfo dispatchChannelInfo = this.dispatchChannelInfo;
            if (dispatchChannelInfo != null) {
                intent.putExtra("key_is_dispatch_channel", dispatchChannelInfo);
            }
            return intent;
        }

        public WatchIntent setBackground(String bg) {
            this.background = bg;
            return this;
        }

        public WatchIntent setDispatchChannel(DispatchChannelInfo info) {
            this.dispatchChannelInfo = info;
            return this;
        }

        public WatchIntent setFocusInfo(LiveFeed info) {
            this.focusInfo = info;
            return this;
        }

        public WatchIntent setFrom(String from) {
            this.from = from;
            return this;
        }

        public WatchIntent setJumpMain(int jumpMain) {
            this.jumpMain = jumpMain;
            return this;
        }

        public WatchIntent setPosition(int position) {
            this.position = position;
            return this;
        }

        public WatchIntent setStrChatBean(String strChatBean) {
            this.strChatBean = strChatBean;
            return this;
        }

        public WatchIntent setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public WatchIntent setTagPosition(int tagPosition) {
            this.tagPosition = tagPosition;
            return this;
        }

        public WatchIntent setTransType(String transType) {
            this.transType = transType;
            return this;
        }
    }
}
