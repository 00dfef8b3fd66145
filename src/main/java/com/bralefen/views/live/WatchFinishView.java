/*
 * Shows the end-of-watch screen for a live room. It displays the anchor's avatar, name, gender,
 * levels, location and follow button over a blurred copy of the avatar, a preview of up to three
 * moments, and a two-column grid of up to eight other feeds. Callers fill it through setAnchor,
 * setMoments and setFeeds. setAnchor should come first, since setFeeds uses the anchor's uid to
 * leave the anchor's own feeds out. A follow click only sends a request; the button changes when
 * the matching UserBean arrives on the event bus, which this view listens to while attached to a
 * window.
 */
package com.bralefen.views.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.rallavel.lib.tabindiactorlib.util.DensityUtil;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.BaseApplication;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.manager.EventBusManager;
import com.bralefen.moment.bean.MomentBean;
import com.bralefen.moment.bean.MomentItemBean;
import com.bralefen.profile.ta.PersonalActivity;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.bean.UserBean;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.ViewUtils;
import com.bralefen.views.GoldBorderRoundedView;
import com.bralefen.views.HostLevelView;
import com.bralefen.views.MyNoScrollListView;
import com.bralefen.views.TextViewWithBlodFont;
import com.bralefen.views.UserLevelView;
import com.bralefen.views.listview.grid.BaseGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchFinishView extends LinearLayout implements View.OnClickListener {
    private ImageView closeButton;
    private TextView nameView;
    private MyNoScrollListView gridList;
    private GoldBorderRoundedView avatarView;
    private SimpleDraweeView backgroundImage;
    /**
     * Becomes true on the first background load, so later setAnchor calls keep the first
     * background image.
     */
    private boolean imageLoaded;
    private LinearLayout followLayout;
    private ImageView followIcon;
    private TextView followText;
    private LiveFinishAuchorWonderfulView wonderfulView;
    /**
     * Null until setAnchor is called. While it is null, clicks on the avatar or anchor row, and
     * follow clicks by a logged-in user, do nothing. The follow result handler writes its followed
     * flag.
     */
    private AuchorBean anchor;
    private TextView tipView;
    private ImageView genderIcon;
    private HostLevelView hostLevelView;
    private UserLevelView userLevelView;
    private LinearLayout anchorLayout;
    private TextViewWithBlodFont locationView;
    public WatchFinishView(Context context) {
        super(context);
        init(context);
    }

    public WatchFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WatchFinishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * When set, its load() runs at the end of each setFeeds call that gets past the size check.
     */
    private LiveFinishViewWatchError.FinishWonderfulViewListener wonderfulListener = null;

    private Context context = null;
    /**
     * Backs MyAdapter. setFeeds clears and refills this same list instead of replacing it, so the
     * adapter keeps reading the current contents.
     */
    private List<BaseFocusFeed> feeds = null;
    private MyAdapter adapter = null;
    /**
     * Left and right padding of the grid, in pixels.
     */
    private int spacing = 0;

    /**
     * A logged-in user with a known anchor gets an unfollow request if the anchor is followed,
     * else a follow request; the button only changes later in onEventMainThread. Without login the
     * login screen opens, which needs getContext() to be an Activity because it is cast.
     */
    private void toggleFollow() {
        if (UserUtilsLite.isLogin()) {
            if (anchor != null) {
                if (anchor.followed) {
                    requestUnfollow();
                } else {
                    requestFollow();
                }
            }
        } else {
            ActivityJumpUtils.jumpLoginActivity((Activity) getContext());
        }
    }

    /**
     * Closes the host screen; a context that is not an Activity leaves it open.
     */
    private void finishActivity() {
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Holds a grid cell's views and is stored in the cell's tag, so a reused cell skips the
     * lookups.
     */
    private class Holder {
        SimpleDraweeView avatar;
        TextView titleView;

        public Holder(View view) {
            avatar = (SimpleDraweeView) view.findViewById(R.id.b66);
            titleView = (TextView) view.findViewById(R.id.dro);
        }
    }

    /**
     * Grid adapter over the feeds field, with two columns, 2 dp gaps between rows and columns, and
     * spacing as side padding.
     */
    private class MyAdapter extends BaseGridAdapter {
        LayoutInflater inflater;

        public MyAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public int getItemCount() {
            return feeds.size();
        }

        public BaseFocusFeed getFeed(int position) {
            return feeds.get(position);
        }

        /**
         * Both sides of a cell take getCellSize(), so every cell is square. Layout params from inflation are
         * reused when present.
         */
        @Override
        public View getCellView(int position, View view, ViewGroup arg2) {
            Holder holder = null;

            if (view == null) {
                // Inflated with no parent, so the view may carry no layout params; the branch
                // below creates them in that case.
                view = inflater.inflate(R.layout.t3, null);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                        .getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(getCellSize(), getCellSize());
                } else {
                    params.width = getCellSize();
                    params.height = getCellSize();
                }
                view.setLayoutParams(params);

                holder = new Holder(view);

                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Final so the click listener below can capture this cell's feed; a reused cell gets a
            // new listener on each bind.
            final BaseFocusFeed feed = getFeed(position);

            ViewUtils.setFeedTitle(holder.titleView, feed);

            FrescoImageLoader.getInstance().displayWithFallback(holder.avatar, feed.image,
                    "live_finish");

            holder.avatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the tapped feed with "watch_finish" as both source tags.
                    ActivityJumpUtils.jumpFocuse(feed, WatchFinishView.this.getContext(), "watch_finish", "watch_finish", -1, null);
                }
            });

            return view;
        }

        @Override
        public int getRowSpacing() {
            return DensityUtil.dip2px(context, 2);
        }

        @Override
        public int getColumnSpacing() {
            return DensityUtil.dip2px(context, 2);
        }

        @Override
        public int getLeftPadding() {
            return spacing;
        }

        @Override
        public int getRightPadding() {
            return spacing;
        }
    }

    /**
     * Inflates the layout into this view before any findViewById, since every lookup searches the
     * inflated children. The grid gets an adapter over the still-empty feeds list, and the four
     * clickable views all route to onClick.
     */
    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(android.R.color.transparent);
        LayoutInflater.from(context).inflate(R.layout.akv, this);
        nameView = (TextView) findViewById(R.id.du8);
        TextView title = (TextView) findViewById(R.id.dot);
        gridList = (MyNoScrollListView) findViewById(R.id.atn);
        avatarView = (GoldBorderRoundedView) findViewById(R.id.b4r);
        tipView = (TextView) findViewById(R.id.e1d);


        wonderfulView = (LiveFinishAuchorWonderfulView) findViewById(R.id.bn9);
        locationView = (TextViewWithBlodFont) findViewById(R.id.dnb);
        genderIcon = (ImageView) findViewById(R.id.b6z);


        hostLevelView = (HostLevelView) findViewById(R.id.axt);
        userLevelView = (UserLevelView) findViewById(R.id.e4o);
        anchorLayout = (LinearLayout) findViewById(R.id.axo);
        followLayout = (LinearLayout) findViewById(R.id.ang);
        followText = (TextView) findViewById(R.id.anj);
        followIcon = (ImageView) findViewById(R.id.anh);

        closeButton = (ImageView) findViewById(R.id.alf);
        closeButton.setOnClickListener(this);
        anchorLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        feeds = new ArrayList<>();
        adapter = new MyAdapter(this.context);
        gridList.setAdapter(adapter);
        adjustListHeight();
        backgroundImage = (SimpleDraweeView) findViewById(R.id.ala);
        adjustListHeight();
    }

    /**
     * A null context counts as finishing, so nothing is started. Any context that is not an
     * Activity counts as not finishing.
     */
    private boolean isActivityFinishing() {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * Runs once per view: the first URL wins and later calls return early. The image is shown
     * blurred with radius 10.
     */
    private void loadBackgroundImage(String imageUrl) {
        if (imageLoaded) {
            return;
        }
        imageLoaded = true;
        FrescoImageLoader.getInstance().displayBlurred(backgroundImage, imageUrl, 10, "live_finish");
    }

    /**
     * Passes the anchor field along with the URL, which is why setAnchor assigns the anchor before
     * calling this.
     */
    public void loadAvatar(String avatarUrl, int verified_type,int medalLevel) {
        avatarView.setAuthorBadges(anchor, avatarUrl, verified_type, medalLevel);
    }

    /**
     * Does nothing for an empty uid or a finishing host; otherwise opens the profile and then
     * records a "home_click" event.
     */
    private void openPersonalPage(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (isActivityFinishing()) {
            return;
        }
        PersonalActivity.startPersonalActivity(context, uid, "", 0);
        EventAgentWrapper.onEvent(context, "home_click");
    }

    /**
     * Stores the bean even when it is null, but only a non-null bean refreshes the views. Gender
     * "F" or "M", in any case, picks an icon; any other value, null included, hides it. A location
     * that is empty or "0" shows a fallback string instead. The background prefers avatar_l and
     * falls back to avatar, so an empty avatar_l uses avatar.
     */
    public void setAnchor(AuchorBean anchorBean) {
        anchor = anchorBean;
        if (anchor != null) {
            if (genderIcon != null) {
                if ("F".equalsIgnoreCase(anchor.gender)) {
                    genderIcon.setVisibility(VISIBLE);
                    genderIcon.setImageResource(R.drawable.b3w);
                } else if ("M".equalsIgnoreCase(anchor.gender)) {
                    genderIcon.setVisibility(VISIBLE);
                    genderIcon.setImageResource(R.drawable.b3x);
                } else {
                    genderIcon.setVisibility(GONE);
                }
            }
            nameView.setText(anchor.getVerifiedName());
            loadAvatar(anchor.avatar, anchor.getVerifiedType(), anchor.getTuHaoMedal());

            if (hostLevelView != null) {
                hostLevelView.setLevel(anchor.charmlevel);
            }

            if (userLevelView != null && anchor != null) {
                userLevelView.setLevel(anchor.getShowLevel(),anchor.isVIPClub(),anchor.isMysteryOnline());
            }



            updateFollowState(anchor.followed);
            LivingLog.debug("zs-live", "mAuchorBean===" + anchor.toString());
            if (locationView != null) {
                if (!TextUtils.isEmpty(anchor.location) && !TextUtils.equals("0", anchor.location)) {
                    locationView.setText(anchor.location);
                } else {
                    locationView.setText(StringUtils.getString(R.string.cek));
                }
            }
            String avatarUrl = anchor.avatar_l;
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = anchor.avatar;
            }
            loadBackgroundImage(avatarUrl);
        }
    }

    /**
     * Sets the followed or not-followed text and icon; nothing changes unless both views exist.
     */
    private void updateFollowState(boolean followed) {
        if (followed) {
            if (followText != null && followIcon != null) {
                followText.setText(StringUtils.getString(R.string.a4u));
                followIcon.setImageResource(R.drawable.b7g);
            }
        } else {
            if (followText != null && followIcon != null) {
                followText.setText(StringUtils.getString(R.string.a4q));
                followIcon.setImageResource(R.drawable.b7k);
            }
        }
    }

    /**
     * Sizes the grid from the shorter screen side, so landscape does not widen it. If
     * DensityUtil.dip2px(context, 2) returns 6 on a 1080x1920 screen, the width is 1080 and the height
     * is 1080*2 + 6*3 = 2178. Without layout params nothing changes.
     */
    private void adjustListHeight() {
        // Only used to reset the top margin once there are feeds; an empty grid keeps the margin
        // from the layout.
        boolean empty = feeds.size() == 0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridList.getLayoutParams();
        if (params == null) {
            return;
        }
        DisplayMetrics outMetrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        int w = outMetrics.widthPixels;
        int h = outMetrics.heightPixels;
        // Uses the shorter side, so a 1920x1080 landscape screen also gives 1080.
        if (w > h) {
            w = h;
        }
        params.width = w;
        // Leaves room for eight feeds in two columns: four rows, with three 2 dp row gaps between
        // them.
        params.height = w * 2 + DensityUtil.dip2px(context, 2) * 3;
        if (!empty) {
            params.topMargin = 0;
        }
        gridList.setLayoutParams(params);
    }

    /**
     * True between onDetachedFromWindow and the next onAttachedToWindow; bus events arriving in
     * that time are ignored.
     */
    private boolean detached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when an object registers twice, so registration is checked first and
        // re-attaching the view does not fail.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
        detached = false;
    }

    /**
     * The avatar and the anchor row both open the anchor's profile; before setAnchor, clicks on
     * them do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alf:
                finishActivity();
                break;
            case R.id.ang:
                toggleFollow();
                break;
            case R.id.axo:
                if (anchor != null) {
                    openPersonalPage(anchor.uid);
                }

                break;
            case R.id.b4r:
                if (anchor != null) {
                    openPersonalPage(anchor.uid);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so the bus no longer holds this view after it leaves the window.
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
        detached = true;
    }

    /**
     * Receives every UserBean posted on the bus, on the main thread, and acts only on type 3 (sets
     * followed to true) and type 4 (sets it to false). errno 0 means success. A failed follow
     * shows the server's errmsg when there is one, else a generic message. A failed unfollow
     * always shows the generic message, and a successful unfollow also shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userBean) {
        if (detached) {
            return;
        }
        switch (userBean.type) {
            case 3:
                if (userBean.errno == 0) {
                    anchor.followed = true;
                    updateFollowState(true);
                } else {
                    if (TextUtils.isEmpty(userBean.errmsg)) {
                        ToastUtils.showToastRes(context, R.string.ca9);
                    } else {
                        ToastUtils.showToast(context, userBean.errmsg);
                    }
                }

                break;
            case 4:
                if (userBean.errno == 0) {
                    ToastUtils.showToastRes(context, R.string.ca3);
                    anchor.followed = false;
                    updateFollowState(false);
                } else {
                    ToastUtils.showToastRes(context, R.string.ca9);
                }

                break;
            default:
                break;
        }
    }

    private void requestFollow() {
        if (anchor != null) {
            UserNetHelper.follow(String.valueOf(anchor.getUid()), "0");
        }
    }

    private void requestUnfollow() {
        if (anchor != null) {
            UserNetHelper.cancelFollow(String.valueOf(anchor.getUid()));
        }
    }

    /**
     * The live id is passed on even when there are no moments. Otherwise the first three moments
     * go to the preview along with the full count, so 5 moments show 3 with a total of 5. The
     * local list named feeds hides the field of the same name here.
     */
    public void setMoments(String liveId, MomentBean momentBean) {
        wonderfulView.setLiveId(liveId);
        if (momentBean == null || momentBean.list == null || momentBean.list.size() == 0) {
            return;
        }
        List<MomentItemBean> feeds = momentBean.list;
        List<MomentItemBean> morningFeeds = new ArrayList<>();

        if (feeds.size() > 3) {
            morningFeeds.addAll(feeds.subList(0, 3));
        } else {
            morningFeeds.addAll(feeds);
        }
        wonderfulView.setMoments(morningFeeds, feeds.size());
    }

    /**
     * A null input or one with fewer than 4 entries is ignored, and the grid keeps its old
     * contents. The minimum is checked before filtering, so the grid can still end up with fewer
     * than 4 feeds. Only BaseFocusFeed entries are kept. When the anchor's uid is known, feeds by
     * the anchor or with no author are dropped. At most eight are kept, so 10 focus feeds by
     * others keep the first 8.
     */
    public void setFeeds(List<BaseFeed> morningFeeds) {
        if (morningFeeds == null || morningFeeds.size() < 4) {
            return;
        }
        List<BaseFocusFeed> potentialFeeds = new ArrayList<>();
        String authorUid = "";
        if (anchor != null && !TextUtils.isEmpty(anchor.uid)) {
            authorUid = anchor.uid;
        }
        boolean validAuthor = !TextUtils.isEmpty(authorUid);
        for (int i = 0; i < morningFeeds.size(); i++) {
            LivingLog.debug("zs", "feed:" + i + "===" + morningFeeds.get(i));
            BaseFeed feed = morningFeeds.get(i);
            if (feed != null && feed instanceof BaseFocusFeed) {
                BaseFocusFeed focusFeed = (BaseFocusFeed) feed;
                if (!validAuthor) {
                    potentialFeeds.add(focusFeed);
                } else {
                    if (validAuthor && (focusFeed.author != null && !authorUid.equals(focusFeed.author.getUid()))) {
                        potentialFeeds.add(focusFeed);
                    }
                }
            }
        }
        if (potentialFeeds.size() > 8) {
            // subList gives a view over potentialFeeds; its items are copied into feeds below.
            potentialFeeds = potentialFeeds.subList(0, 8);
        }
        gridList.setFocusable(false);
        feeds.clear();
        feeds.addAll(potentialFeeds);
        adapter.notifyDataSetChanged();
        adjustListHeight();
        // The tip appears once the grid is refilled, even when filtering left it empty.
        tipView.setVisibility(VISIBLE);
        tipView.setText(StringUtils.getString(R.string.cnh));
        if (wonderfulListener != null) {
            wonderfulListener.load();
        }

    }
}
