/*
 * Shows a vertical, pull-to-refresh feed list for one explore category, taken from the fragment
 * arguments, and builds the list lazily in initContent, either at once when the page is visible or
 * after a 2-second delay. initContent wires a LinearLayoutManager, an ExploreHotnewfeedsAdapter,
 * an ExploreHotnewfeedsDataLoader and a feed click listener into a RecyclerListViewWrapper, which
 * drives refresh and paging. The click listener handles share, follow, author, more-menu, comment,
 * voice and video actions, and hands some of them to the host activity when it implements
 * FeedCommentHelper or FeedActivityListener. Between onCreate and onDestroy the fragment stays
 * registered on the EventBus, so feed, vote and feed-info updates reach the adapter, and
 * pendingRefresh keeps a tab refresh that arrives before the adapter exists.
 */
package com.bralefen.main.exploretag.hotnewfeeds;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ruzuo.hj.R;

import com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralefen.base.BaseApplication;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.FeedUpdateInfo;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.FocusData;
import com.bralefen.bean.feed.ImageFeed;
import com.bralefen.bean.feed.TextFeed;
import com.bralefen.bean.feed.VideoFeed;
import com.bralefen.bean.feed.VoiceFeed;
import com.bralefen.bean.feed.VoteFeed;
import com.bralefen.bean.feed.VoteResult;
import com.bralefen.bean.feed.WebDynamicFeed;
import com.bralefen.detail.WatchEventHelper;
import com.bralefen.dispatch.ActivityJumpCenter;
import com.bralefen.env.AppEnvLite;
import com.bralefen.feeds.LinearFeedStateManager;
import com.bralefen.feeds.image.LinearImageView;
import com.bralefen.feeds.video.LinearVideoView;
import com.bralefen.main.TabFragListener;
import com.bralefen.main.exploretag.BaseExploreFragment;
import com.bralefen.main.feed.AdapterLoadingView;
import com.bralefen.main.feed.FeedMorePopupMenu;
import com.bralefen.main.feed.RecyclerListViewWrapper;
import com.bralefen.main.feed.linear.LinearFeedListenerImpl;
import com.bralefen.main.feed.linear.component.VideoAutoPlayController;
import com.bralefen.main.feed.stagged.grid.ActionFeedView;
import com.bralefen.main.home.view.VideoDeletePopupMenu;
import com.bralefen.manager.EventBusManager;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.share.ContentShareMenu;
import com.bralefen.share.ShareToHJActivity;
import com.bralefen.share.bean.ShareHJBean;
import com.bralefen.staggeredfeed.sub.feed.AppBarOffsetAware;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Events;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.download.DownloadVideoDialog;
import com.bralefen.video.utils.VideoUtil;
import com.bralefen.video.widget.FeedActivityListener;
import com.bralefen.video.widget.FeedCommentHelper;
import com.bralefen.views.recyclerview.LinearDividerDecoration;
import com.bralefen.voice.VoicePlayViewCloseEvent;
import com.lidroid.xutils.BaseBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ExploreHotnewfeedsFragment extends BaseExploreFragment implements TabFragListener, VideoDeletePopupMenu.DeleteVideoListener {

    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ExploreHotnewfeedsDataLoader dataLoader;

    private RecyclerListViewWrapper<FocusData, FocusData> recyclerWrapper;
    private View loadingView;
    /**
     * Guards initContent so the list is built once per lifetime, even though it can be reached
     * from onViewCreated, the delayed runnable and setUserVisibleHint; onDestroy resets it.
     */
    private boolean initialized = false;
    boolean autoLoad = true;

    TitleCategoryBean category;
    ExploreHotnewfeedsAdapter adapter;
    FeedMorePopupMenu morePopupMenu;
    FeedCommentHelper commentHelper;
    FeedActivityListener activityListener;

    boolean adapterDataChanged = false;
    /**
     * Set by onRefresh while adapter is still null; initContent then calls adapter.onTabRefresh
     * once the adapter is built.
     */
    boolean pendingRefresh = false;
    /**
     * Attached to the root view at the end of initContent.
     */
    private ExploreHotnewfeedsFragmentLiteHook liteHook = new ExploreHotnewfeedsFragmentLiteHook();

    /**
     * Precondition: category must be non-null, because its rank_name is read below for the
     * listener, adapter and data loader.
     */
    private void initContent(View root) {
        if (initialized) {
            return;
        }
        if (root == null) {
            return;
        }
        initialized = true;

        loadingView = root.findViewById(R.id.cj7);
        recyclerWrapper = root.findViewById(R.id.co_);

        final FragmentActivity context = getActivity();

        // Returning the full screen height as extra layout space makes RecyclerView lay out about
        // one extra screen of items beyond the viewport, so rows are bound before they scroll into
        // view.
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return context.getResources().getDisplayMetrics().heightPixels;
            }
        };

        final LinearFeedStateManager stateManager = new LinearFeedStateManager();
        recyclerView = recyclerWrapper.getRecyclerView();
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                stateManager.onViewRecycled(holder);
            }
        });

        // Items that are ActionFeedView get zero left and right offsets, so they span the full
        // width while other rows keep the divider's horizontal insets.
        LinearDividerDecoration mItemDecoration = new LinearDividerDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (view instanceof ActionFeedView) {
                    outRect.right = 0;
                    outRect.left = 0;
                }
            }
        };

        final LinearFeedListenerImpl listener = new LinearFeedListenerImpl(category.rank_name, Events.VideoFrom.HOT_DYNAMIC.name(), "hot_trends") {
            private ContentShareMenu shareMenu;
            private DownloadVideoDialog downloadDialog;
            // Downloads the feed last passed to shareMenu; it does nothing before the share menu
            // exists or when that feed is not a VideoFeed, and the dialog is created once and
            // reused.
            void downloadVideo() {
                if (shareMenu != null) {
                    if (downloadDialog == null) {
                        downloadDialog = new DownloadVideoDialog(shareMenu.context);
                    }
                    BaseFocusFeed feed = shareMenu.feed;
                    if (feed instanceof VideoFeed) {
                        VideoFeed video = (VideoFeed) feed;
                        downloadDialog.show(video);
                    }
                }
            }

            private ContentShareMenu.DownloadVideoListener downloadVideoListener = () -> downloadVideo();

            private void shareFeedDelegate(BaseFocusFeed data, View view) {
                shareFeed(data, view);
            }

            // WebDynamicFeed items go to ShareToHJActivity with their relate id and, when h5Info
            // exists, its image; every other type uses the lazily created ContentShareMenu. Its
            // source is shareFrom, or videoFrom when shareFrom is empty, fixed when the menu is
            // first built.
            private void shareFeed(BaseFocusFeed data, View view) {
                if (data == null || view == null) {//分享数据为空，或者view为空，则不分享
                    return;
                }

                BaseFocusFeed base_feed = data.getRealFeed();
                if (base_feed == null || base_feed.author == null) {
                    return;
                }

                if (base_feed instanceof WebDynamicFeed) {
                    ShareHJBean shareHJBean = new ShareHJBean();
                    if (((WebDynamicFeed) base_feed).h5Info != null)
                        shareHJBean.picPath = ((WebDynamicFeed) base_feed).h5Info.image;
                    shareHJBean.relateId = base_feed.relateid;
                    ShareToHJActivity.start(view.getContext(), shareHJBean);
                    return;
                }
                if (shareMenu == null) {
                    shareMenu = new ContentShareMenu(view.getContext(), TextUtils.isEmpty(shareFrom) ? videoFrom : shareFrom);
                }

                shareMenu.setShareData(base_feed.type, base_feed, base_feed.author.getUid(), base_feed.author.getVerifiedName(), base_feed.author, data.isForwardMultiImage());

                if (!TextUtils.isEmpty(shareFrom)) {
                    EventAgentWrapper.onShareButtonClick(AppEnvLite.getContext(), shareFrom);
                }

                shareMenu.setDownloadVideoListener(downloadVideoListener);
                shareMenu.show();
            }

            @Override
            public void onItemClick(BaseFocusFeed focus, View view) {
                super.onItemClick(focus, view);
                if (focus != null && focus.type == 1) {
                    WatchEventHelper.getInstance().recordWatch(focus);
                }
            }

            @Override
            public void onFollowClick(BaseFocusFeed feed, View view) {
                if (feed == null || feed.author == null || feed.author.getUid() == null) {
                    return;
                }

                if (!HttpUtilsLite.isNetworkAvailable(BaseApplication.getContext())) {
                    ToastUtils.showToast(BaseApplication.getContext(), "无网络连接，请检查后重试");
                    return;
                }

                if (UserUtilsLite.isLogin()) {
                    final String uid = feed.author.getUid();
                    adapter.onFollow(recyclerView, view, feed);
                    UserNetHelper.follow(uid, "",
                            "", new ModelRequestListener<BaseBean>() {
                        @Override
                        public void onAsyncResponse(BaseBean modelRequest) {
                            ThreadUtils.runOnUiThread(() -> ToastUtils.showToast(BaseApplication.getContext(), "关注成功"));
                            EventAgentWrapper.onEvent(view.getContext(), "focuse_event", "from", tagName);
                        }

                        @Override
                        public void onFailure(HttpError error, int errorNo, String message, BaseBean response) {
                            ToastUtils.showToastRes(BaseApplication.getContext(), R.string.ca9);
                        }

                        @Override
                        public void onResponse(BaseBean modelRequest) {

                        }
                    });
                } else {
                    ActivityJumpUtils.jumpLoginActivity(getActivity());
                }
            }

            @Override
            public void onContentClick(@NotNull BaseFocusFeed feed, @Nullable View v) {
                if (activityListener != null) {
                    activityListener.onContentClick(feed,v);
                }
            }

            @Override
            public void onAuthorClick(BaseFocusFeed feed, AuchorBean author, View view) {
                if (author.equals(feed.author) && feed.author.living != 0) {
                    if (feed instanceof VideoFeed || feed instanceof ImageFeed || feed instanceof VoteFeed || feed instanceof TextFeed) {
                        ActivityJumpCenter.startWatchLive(view.getContext(), feed.author.getUid(), String.valueOf(feed.author.living), Events.VideoFrom.HOT_DYNAMIC.name());
                        EventAgentWrapper.onEvent(view.getContext(), "living_watch_time_event", "tag", tagName);
                    } else {
                        super.onAuthorClick(feed, author, view);
                    }
                } else {
                    super.onAuthorClick(feed, author, view);
                }
            }

            @Override
            public void onMoreClick(BaseFocusFeed data, View view) {
                if (morePopupMenu == null) {
                    morePopupMenu = new FeedMorePopupMenu();
                    morePopupMenu.setDeleteVideoListener(ExploreHotnewfeedsFragment.this);
                }

                morePopupMenu.setShareAction(() -> shareFeedDelegate(data, view));
                boolean isMine = data.isHis(UserUtilsLite.getUserId());
                BaseFocusFeed baseFocusFeed = data.getRealFeed();
                morePopupMenu.setData(data.relateid, data, isMine, baseFocusFeed.type);
                morePopupMenu.show(getActivity());
            }

            @Override
            public boolean onPlayClick(BaseFocusFeed feed, View view) {
                boolean rtn = super.onPlayClick(feed, view);
                BaseFocusFeed realFeed = feed.getRealFeed();
                if (!(realFeed instanceof VoiceFeed)) {
                    return rtn;
                }
                if (rtn&&activityListener!=null) {
                    activityListener.onVoicePlay(feed);
                }
                return rtn;
            }

            @Override
            public void onCommentClick(BaseFocusFeed data, View view, int position) {
                if (commentHelper != null) {
                    commentHelper.showCommentPanel(data, position, recyclerView, layoutManager, tagName);
                }
            }

            @Override
            public void onVideoClick(BaseFocusFeed feed, View view, int position) {
                VideoUtil.openVideoDetail(getActivity(), category.rank_name, feed, adapter.getFeeds(), position, dataLoader.getOffset(), adapter);
            }
        };

        adapter = new ExploreHotnewfeedsAdapter(new AdapterLoadingView.Listener() {
            @Override
            public void onLoadingViewClick(View view, AdapterLoadingView adpter, boolean isLoadmoMore, final boolean retry) {
                if (isLoadmoMore) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerWrapper.startRefresh();
                        }
                    });
                } else {
                    recyclerWrapper.onLoadingViewClick(view, adpter, isLoadmoMore, retry);
                }
            }
        }, context, listener, stateManager, category.rank_name, ActionFeedListenerImpl.INSTANCE
        ).setEmptyTip(StringUtils.getString(R.string.xq));

        // Only whole-data notifications (onChanged) set adapterDataChanged; item-range
        // notifications leave it unchanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                adapterDataChanged = true;
            }
        });

        if (pendingRefresh) {
            adapter.onTabRefresh();
        }
        adapter.resume();
        dataLoader = new ExploreHotnewfeedsDataLoader(category.rank_name, adapter);

        final VideoAutoPlayController controller = new VideoAutoPlayController();
        recyclerWrapper.getRecyclerView().addOnScrollListener(controller);
        // A RecyclerView keeps a single RecyclerListener, so this one replaces the listener set
        // earlier and forwards each recycled holder to both the autoplay controller and the state
        // manager.
        recyclerWrapper.getRecyclerView().setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                controller.onViewRecycled(holder);
                stateManager.onViewRecycled(holder);
            }
        });

        // setUp links the layout manager, adapter, loader and decoration before the first refresh
        // starts.
        recyclerWrapper.setUp(layoutManager, adapter, dataLoader, mItemDecoration);
        recyclerWrapper.startRefresh();

        if (this.isAdded()) {
            Fragment f = getParentFragment();
            if (f instanceof AppBarOffsetAware) {
                AppBarOffsetAware mOffsetAware = (AppBarOffsetAware) f;
                // Only when the parent fragment implements AppBarOffsetAware: the callback returns
                // true only while the parent's app bar offset is exactly zero.
                recyclerWrapper.getSwipeToLoadLayout().X(new SwipeToLoadLayout.OutRefreshControll() {
                    @Override
                    public boolean G() {
                        return mOffsetAware.getAppBarOffset() == 0;
                    }
                });
            }
        }
        liteHook.bindView(root, getActivity());
    }

    /**
     * Stores position + 1 under "tagPosition". With a null bundle no arguments are set, so
     * category stays null and initContent cannot run.
     */
    public static ExploreHotnewfeedsFragment newInstance(Bundle bundle, int position) {
        ExploreHotnewfeedsFragment f = new ExploreHotnewfeedsFragment();
        if (bundle != null) {
            bundle.putInt("tagPosition", position + 1);
            f.setArguments(bundle);
        }
        return f;
    }

    @Override
    public void setPageActive(boolean visible) {
    }

    /**
     * Does nothing once the page is destroyed; loadingView is only set in initContent, so this
     * relies on that having run.
     */
    private void setLoadingVisible(boolean visible) {
        if (isPageDestroyed()) {
            return;
        }
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisible(boolean visible) {
        EventBusManager.getInstance().getEventBus().post(new VoicePlayViewCloseEvent());
        if (recyclerWrapper != null) {
            recyclerWrapper.getRecyclerView().stopScroll();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            recyclerWrapper.autoRefresh(visible);
        }
    }

    @Override
    public void onDataReceived(Object data) {
        setLoadingVisible(false);
        recyclerWrapper.onDataLoaded(data);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (adapter != null) {
            adapter.onTabRefresh();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public int getCount() {
        // Reports 0 until initContent has created the adapter.
        return adapter != null ? adapter.getFeedCount() : 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof FeedCommentHelper) {
            commentHelper = (FeedCommentHelper) activity;
        }
        if (activity instanceof FeedActivityListener) {
            activityListener = (FeedActivityListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getParcelable("category");
            bundle.getInt("tagPosition");
        }
        // The guard keeps a second onCreate on the same instance from registering twice.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again on later onCreateView calls, so the same
        // view tree, and the list built into it, is kept across view re-creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.qr, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
        super.onDestroy();
        // Clearing these flags lets initContent build the list again if the instance is reused.
        initialized = false;
        pendingRefresh = false;
        if (adapter != null) {
            adapter.destroy(getReleaseMode(), recyclerView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedUpdateInfo info) {
        if (info == null || !info.isValid() || adapter == null) {
            return;
        }
        int position = adapter.indexOfFeed(info);
        if (position > 0) {
            View view = layoutManager.findViewByPosition(position);
            if (view == null) {
                return;
            }
            if (view instanceof LinearVideoView) {
                ((LinearVideoView) view).updateFeedInfo(info);
            } else if (view instanceof LinearImageView) {
                ((LinearImageView) view).updateFeedInfo(info);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            initContent(view);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() == null) {
                            return;
                        }
                        initContent(view);
                    } catch (Exception e) {
                    }

                }
            }, 2000);
        }
    }

    @Override
    public void onRequestError(int errno, String error) {
        setLoadingVisible(false);
        if (errno == 1099 && !TextUtils.isEmpty(error)) {
            ToastUtils.showToast(getActivity(), error);
        } else {
            ToastUtils.showToastRes(getActivity(), R.string.ca0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (rootView != null) {
                initContent(rootView);
                if (adapter.getFeedCount() == 0) {
                    recyclerWrapper.startRefresh();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoteResult result) {
        if (adapter == null) {
            return;
        }
        adapter.updateVote(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseFocusFeed feed) {
        if (adapter == null) {
            return;
        }
        adapter.updateFeed(feed);
    }
}
