/*
 * Fills a RecyclerView inside a RecyclerListViewWrapper from pages of FocusData. setRefreshData
 * replaces the list and addMoreData appends to it; both keep only focus posts and action entries
 * whose relateid is not already listed. Each position maps into the flat feeds list, plus one
 * footer after it. Before the first refresh the count is zero; after it, an empty list shows a
 * single tip row. Taps on the footer and the tip go back to the loading listener, and load-more
 * goes through the wrapper found above the attached list. The adapter joins the bus when it is
 * built and leaves it only in destroy.
 */
package com.bralefen.main.exploretag.hotnewfeeds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.bean.ActionFeed;
import com.bralefen.bean.FeedUpdateInfo;
import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.FocusData;
import com.bralefen.bean.feed.ImageFeed;
import com.bralefen.bean.feed.VideoFeed;
import com.bralefen.bean.feed.VoteResult;
import com.bralefen.feeds.LinearCardView;
import com.bralefen.feeds.LinearFeedStateManager;
import com.bralefen.feeds.image.LinearImageView;
import com.bralefen.feeds.video.LinearVideoView;
import com.bralefen.main.feed.AdapterLoadingView;
import com.bralefen.main.feed.FeedViewHolder;
import com.bralefen.main.feed.RecyclerListViewWrapper;
import com.bralefen.main.feed.linear.LinearFeedListenerImpl;
import com.bralefen.main.feed.stagged.grid.ActionFeedView;
import com.bralefen.main.home.view.VideoDeletePopupMenu;
import com.bralefen.manager.EventBusManager;
import com.bralefen.utils.DisplayUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot dynamics list: a card per post (video, pictures, or text and the rest), action rows,
 * then a footer that asks for the next page while more follow (a tap on it at the end goes back
 * to the top and refreshes); an empty list shows its tip (a tap retries). A post deleted anywhere
 * leaves it; a followed author's posts lose Follow.
 */
public class ExploreHotnewfeedsAdapter extends RecyclerListViewWrapper.RefreshAdapter<FocusData, FocusData> {
    /**
     * There is one view type per card kind, one for the footer after the posts, and one for the
     * lone tip row of a loaded empty list.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_ACTION = 3;
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_EMPTY = 5;

    private final AdapterLoadingView.Listener loadingListener;
    private final Context context;
    private final LinearFeedListenerImpl listener;
    private final LinearFeedStateManager stateManager;
    private final String rankName;
    private final ActionFeedView.Listener actionListener;
    private final ArrayList<BaseFeed> feeds = new ArrayList<>();
    private String emptyTip = "";
    /**
     * Holds the value last given to setHasMore. It is read only when the footer binds, so a change
     * shows after the next notify.
     */
    private boolean hasMore;
    /**
     * Becomes true on the first refresh and never goes back. This keeps the tip hidden while the
     * first load is still pending.
     */
    private boolean loaded;
    /**
     * Set on attach. Used to find the wrapper and the video cards on screen.
     */
    private RecyclerView recyclerView;

    public ExploreHotnewfeedsAdapter(AdapterLoadingView.Listener loadingListener, Context context, LinearFeedListenerImpl listener,
                                     LinearFeedStateManager stateManager, String rankName, ActionFeedView.Listener actionListener) {
        this.loadingListener = loadingListener;
        this.context = context;
        this.listener = listener;
        this.stateManager = stateManager;
        this.rankName = rankName;
        this.actionListener = actionListener;
        // The adapter stays registered until destroy unregisters it, so destroy must be called
        // when the page goes away.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    public ExploreHotnewfeedsAdapter setEmptyTip(String tip) {
        emptyTip = tip;
        return this;
    }

    @Override
    public void setRefreshData(FocusData data) {
        loaded = true;
        // A refresh starts over, so posts from earlier pages are dropped before the new page is
        // added.
        feeds.clear();
        add(data);
        notifyDataSetChanged();
    }

    @Override
    public void addMoreData(FocusData data) {
        add(data);
        notifyDataSetChanged();
    }

    /** Keeps the posts and action rows of a page, each post once. */
    private void add(FocusData data) {
        // A null page or a page with a null list adds nothing, but the caller still notifies.
        if (data == null || data.feeds == null) {
            return;
        }
        for (BaseFeed feed : data.feeds) {
            // A post whose relateid is already listed keeps its first place. For example, a second
            // page that repeats relateid "a" adds nothing for it. An entry with a null relateid
            // never matches, so it is always added.
            if ((feed instanceof BaseFocusFeed || feed instanceof ActionFeed) && indexOf(feed.relateid) < 0) {
                feeds.add(feed);
            }
        }
    }

    @Override
    public void setHasMore(boolean more) {
        hasMore = more;
    }

    public int getFeedCount() {
        return feeds.size();
    }

    public ArrayList<BaseFeed> getFeeds() {
        return feeds;
    }

    /** The tab was tapped again: the list refreshes. */
    public void onTabRefresh() {
        // Does nothing when the list is not attached or has no wrapper above it.
        RecyclerListViewWrapper<?, ?> wrapper = wrapper();
        if (wrapper != null) {
            wrapper.startRefresh();
        }
    }

    /** The page is back on screen: the video card wholly shown plays again. */
    public void resume() {
        if (recyclerView != null) {
            new com.bralefen.main.feed.linear.component.VideoAutoPlayController().autoPlay(recyclerView);
        }
    }

    /** The page left the screen: its videos stop. */
    public void pause() {
        // stopVideos accepts null, so pausing before attach is harmless.
        stopVideos(recyclerView);
    }

    /** The page is gone: its videos stop (released or not) and the list stops hearing the bus. */
    public void destroy(boolean release, RecyclerView recyclerView) {
        // Stops videos in the list passed in rather than the attached one. The release flag is not
        // read here.
        stopVideos(recyclerView);
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    private void stopVideos(RecyclerView list) {
        // Only child views currently laid out are visited; recycled views are not.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LinearVideoView) {
                ((LinearVideoView) list.getChildAt(i)).stopPlay();
            }
        }
    }

    public int indexOfFeed(FeedUpdateInfo info) {
        return indexOf(info.relateid);
    }

    private int indexOf(String relateId) {
        for (int i = 0; i < feeds.size(); i++) {
            // Entries with a null relateid never match any id.
            if (feeds.get(i).relateid != null && feeds.get(i).relateid.equals(relateId)) {
                return i;
            }
        }
        return -1;
    }

    /** A vote was cast: its card shows again. */
    public void updateVote(VoteResult result) {
        int index = indexOf(result.relateid);
        if (index >= 0) {
            // Rebinding the row redraws the card from the data it already holds.
            notifyItemChanged(index);
        }
    }

    /** A newer copy of a post replaces the one listed. */
    public void updateFeed(BaseFocusFeed feed) {
        int index = indexOf(feed.relateid);
        if (index >= 0) {
            // A post that is not listed is ignored, not added.
            feeds.set(index, feed);
            notifyItemChanged(index);
        }
    }

    /** The author of feed is followed now: none of their cards offers Follow any more. */
    public void onFollow(RecyclerView list, View view, BaseFocusFeed feed) {
        // feed.author must not be null.
        String uid = feed.author.getUid();
        for (BaseFeed item : feeds) {
            // Every post by this author is marked in the data, so cards bound later also show
            // followed.
            if (item instanceof BaseFocusFeed && ((BaseFocusFeed) item).isHis(uid)) {
                ((BaseFocusFeed) item).author.followed = true;
            }
        }
        // Cards on screen are updated in place rather than through a notify.
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // The range check skips views without an adapter position (-1) and the footer, whose
            // position equals feeds.size().
            if (list.getChildAt(i) instanceof LinearCardView && position >= 0 && position < feeds.size()
                    && feeds.get(position) instanceof BaseFocusFeed && ((BaseFocusFeed) feeds.get(position)).isHis(uid)) {
                ((LinearCardView) list.getChildAt(i)).showFollowed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoDeletePopupMenu.FeedDeletedEvent event) {
        // Events are handled on the main thread. A relateid that is not in this list is ignored.
        int index = indexOf(event.relateId);
        if (index >= 0) {
            feeds.remove(index);
            // If the last post is removed, the list becomes empty and the tip row shows.
            notifyDataSetChanged();
        }
    }

    private RecyclerListViewWrapper<?, ?> wrapper() {
        // Walks up the parent chain from the attached list. When the list is not attached yet, the
        // walk finds nothing and returns null.
        for (View view = recyclerView; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view instanceof RecyclerListViewWrapper) {
                return (RecyclerListViewWrapper<?, ?>) view;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        if (feeds.isEmpty()) {
            // Before any refresh there are 0 rows. A refresh with no posts gives 1 row, the tip.
            // Three posts give 4 rows, with the footer at position 3.
            return loaded ? 1 : 0;
        }
        return feeds.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (feeds.isEmpty()) {
            return TYPE_EMPTY;
        }
        // The position just past the last post is the footer.
        if (position == feeds.size()) {
            return TYPE_FOOTER;
        }
        BaseFeed feed = feeds.get(position);
        if (feed instanceof VideoFeed) {
            return TYPE_VIDEO;
        }
        if (feed instanceof ImageFeed) {
            return TYPE_IMAGE;
        }
        // Anything else in the list is a focus post that is neither video nor image, so it falls
        // through to the text card.
        return feed instanceof ActionFeed ? TYPE_ACTION : TYPE_TEXT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_VIDEO:
                view = new LinearVideoView(context);
                break;
            case TYPE_IMAGE:
                view = new LinearImageView(context);
                break;
            case TYPE_ACTION:
                view = new ActionFeedView(context);
                break;
            case TYPE_FOOTER:
                view = new AdapterLoadingView(context);
                break;
            case TYPE_EMPTY:
                TextView empty = new TextView(context);
                empty.setId(cn.ruzuo.hj.R.id.hot_feed_empty);
                // Pushes the tip 48 dp below the top and centers its text.
                empty.setPadding(0, DisplayUtils.dpToPx(48), 0, 0);
                empty.setGravity(android.view.Gravity.CENTER);
                view = empty;
                break;
            default:
                view = new LinearCardView(context);
        }
        // Each row fills the list's width, and its height comes from its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (view instanceof AdapterLoadingView) {
            AdapterLoadingView footer = (AdapterLoadingView) view;
            footer.bind(hasMore, new AdapterLoadingView.Listener() {
                @Override
                public void onLoadMore() {
                    RecyclerListViewWrapper<?, ?> wrapper = wrapper();
                    if (wrapper != null) {
                        // loadMore is posted rather than called, which defers it until after the
                        // current bind pass, when changing the list is allowed.
                        view.post(wrapper::loadMore);
                    }
                }
            });
            // While more pages follow, the click listener is cleared, so a rebound footer does not
            // keep an old tap. At the end, a tap reports the footer with the flags true and false.
            footer.setOnClickListener(hasMore ? null : v -> loadingListener.onLoadingViewClick(v, footer, true, false));
        } else if (view instanceof LinearCardView) {
            ((LinearCardView) view).bind((BaseFocusFeed) feeds.get(position), position, listener);
        } else if (view instanceof ActionFeedView) {
            ((ActionFeedView) view).bind((ActionFeed) feeds.get(position), actionListener);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(emptyTip);
            // A tap on the tip reports no footer and the flags false and true.
            view.setOnClickListener(v -> loadingListener.onLoadingViewClick(v, null, false, true));
        }
    }
}
