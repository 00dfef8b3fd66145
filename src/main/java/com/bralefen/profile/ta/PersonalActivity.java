/*
 * Shows a user's profile page: a square header with avatar, photo-wall banner and info view, a
 * sticky tab bar over three pager fragments, and follow, message, say-hello and shop actions.
 * onCreate reads the target uid. Unless it hands off to FlutterPersonalActivity, it calls
 * initPage, which builds the views and fragments and starts PersonalHeaderDataLoader. The loader's
 * callback fills the header from an AuchorBean, or switches to the mystery or error layout. Scroll
 * callbacks from StickyNavLayout and the swipe layout keep refresh enabling, avatar fades, scaling
 * and fragment header flags in step with one progress value. EventBus results for follow, notice
 * and account changes update the cached author and trigger reloads, while the isLoadingHeader flag
 * keeps header loads from overlapping.
 */
package com.bralefen.profile.ta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ruzuo.hj.R;
import com.rallavel.lib.asocial.wxapi.WXMiniProgram;
import com.astuetz.PagerSlidingTabStripEx;
import com.engine.imageloader.FrescoImageLoader;
import com.engine.logfile.LogManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.CreateAuthorBeanHelper;
import com.bralefen.bean.VoiceSignatureBean;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.ImageFeed;
import com.bralefen.blacklist.BlackManager;
import com.bralefen.deeplink.BaseDeepLinkManager;
import com.bralefen.detail.WatchesListActivity;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.dialog.ReportDialog;
import com.bralefen.env.AppEnvLite;
import com.bralefen.feeds.image.photobrowse.model.PhotoBrowseInfo;
import com.bralefen.feeds.image.photobrowse.view.PhotoBrowseView;
import com.bralefen.lashou.nobilityconfiguration.NobilityManager;
import com.bralefen.main.feed.photobrowse.PhotoBrowseDialog;
import com.bralefen.main.home.bean.CardInfo;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.manager.VoiceSignatureManager;
import com.bralefen.me.ActivityPhotoSourceChoose;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.NetWorkBean;
import com.bralefen.network.NetworkStateManager;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.newimchat.main.ImChatActivity;
import com.bralefen.newimchat.newsyahello.SayHelloDialogManager;
import com.bralefen.personal.PersonalMorePopupMenu;
import com.bralefen.profile.ViewPagerViewCatch;
import com.bralefen.profile.loader.PersonalHeaderDataLoader;
import com.bralefen.profile.me.MeDynamicFragment;
import com.bralefen.profile.me.MeFragmentListener;
import com.bralefen.profile.me.PersonalHeaderInfoView;
import com.bralefen.profile.views.NoScrollViewPager;
import com.bralefen.profile.views.PersonalHeaderView;
import com.bralefen.profile.views.PersonalInfoViewListenerImpl;
import com.bralefen.profile.views.StickyNavLayout;
import com.bralefen.share.PersonalShareMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.tagging.bean.ChangeMakingsTag;
import com.bralefen.uploadS3.UploadS3Manager;
import com.bralefen.user.UserHttpManager;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.bean.UserBean;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.LowMemoryBitmapUtils;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.widget.FeedActivityListener;
import com.bralefen.views.GoldBorderRoundedView;
import com.bralefen.views.PersonalBannerView;
import com.bralefen.views.UserLevelView;
import com.bralefen.views.common.ViewError;
import com.bralefen.views.common.ViewLoading;
import com.bralefen.views.listview.header.RefreshHeaderMum4CustomSwipeLayout;
import com.bralefen.voice.VoicePlayView;
import com.bralefen.voice.VoicePlayViewCloseEvent;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetWorkObserver by returning the last NetWorkBean event. It implements
 * ViewPagerViewCatch through getCurrentFragment, and its own OnClickListener serves the bottom
 * action containers. FeedActivityListener lets feed fragments route voice playback to the shared
 * VoicePlayView.
 */
public class PersonalActivity extends BaseFragmentActivity implements NetWorkBean.NetWorkObserver, ViewPagerViewCatch, View.OnClickListener, FeedActivityListener {
    /**
     * Public flag read in onStart. When it is true and a voice signature is available, the
     * signature is pushed to the header info view and the flag is cleared.
     */
    public boolean pendingVoiceSignature = false;
    private FrescoImageLoader imageLoader;
    private RelativeLayout headerLayout;
    private StickyNavLayout stickyLayout;
    private CustomSwipeRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private PersonalPagerAdapter pagerAdapter;
    private MeDynamicFragment dynamicFragment;
    private PersonalWorksFragment worksFragment;
    private PersonalProfileFragment profileFragment;
    private PagerSlidingTabStripEx tabStrip;
    private PersonalMorePopupMenu moreMenu;
    PersonalShareMenu shareMenu;
    /**
     * Set in onCreate when BaseDeepLinkManager recognises the "from" extra; onBackPressed uses it
     * to decide whether to go back through activityManager.
     */
    private boolean isDeepLink = false;
    private String fromSource;
    /**
     * Display width in pixels, captured in initViews. The header, cover and background avatar all
     * get it as their height, and it is the divisor of the pull-down zoom.
     */
    private int screenWidth;
    /**
     * Receiving the index of the page already shown scrolls that fragment to the top. For another
     * index, if the sticky header is not fully stuck (progress below 1), the target fragment is
     * scrolled to the top first and then selected, so it does not open mid-list under a partly
     * shown header.
     */
    private PagerSlidingTabStripEx.OnPagerTabClickListener tabClickListener = new PagerSlidingTabStripEx.OnPagerTabClickListener() {
        @Override
        public void a(int index) {
            if (index == viewPager.getCurrentItem()) {
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, index);
                if (fragment instanceof MeFragmentListener) {
                    ((MeFragmentListener) fragment).scrollToTop();
                }
            } else {
                if (stickyLayout.getScrollProgress() < 1) {
                    Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, index);
                    if (fragment instanceof MeFragmentListener) {
                        ((MeFragmentListener) fragment).scrollToTop();
                    }
                }
                viewPager.setCurrentItem(index);
            }
        }
    };
    private View mysteryLayout;
    private View normalLayout;
    /**
     * Reacts to the swipe layout's target offset. Negative offsets are ignored. Any positive
     * offset hides the banner so the scaled background avatar shows. Back at zero, the banner
     * returns only if the author has wall images.
     */
    private CustomSwipeRefreshLayout.OnTargetOffsetTopChangeListener offsetChangeListener = new CustomSwipeRefreshLayout.OnTargetOffsetTopChangeListener() {
        @Override
        public void a(int currentTargetOffsetTop) {
            if (currentTargetOffsetTop < 0) {
                return;
            }
            if (currentTargetOffsetTop > 0) {
                bannerView.setVisibility(View.GONE);
            } else {
                if (wallImages != null && wallImages.size() > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                }
            }
            // Zooms the background avatar by twice the pull distance relative to screen width.
            // With screenWidth 1080 and an offset of 270, scale is 1 + 2 * 270 / 1080 = 1.5; at
            // offset 0 it is exactly 1.
            float scaleSize = 1 + 2 * (currentTargetOffsetTop + 0f) / (screenWidth + 0f);
            backgroundAvatar.setScaleX(scaleSize);
            backgroundAvatar.setScaleY(scaleSize);
            backgroundAvatar.requestLayout();
            Log.d("PersonalActivity", "currentTargetOffsetTop====" + currentTargetOffsetTop);
        }
    };
    /**
     * Pull-to-refresh reloads the header and every fragment through refreshPage.
     */
    private CustomSwipeRefreshLayout.OnRefreshListener refreshListener = new CustomSwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void b() {
            refreshPage();
        }
    };
    private SimpleDraweeView backgroundAvatar;
    private SimpleDraweeView avatarCover;
    /**
     * Bridges StickyNavLayout to the pager. The stick state goes to the fragment on screen, and
     * scroll progress drives the top bar, the avatar fades, refresh enabling and the fragments'
     * header flags.
     */
    private StickyNavLayout.onStickStateChangeListener stickStateListener = new StickyNavLayout.onStickStateChangeListener() {
        @Override
        public void onStickStateChanged(boolean isSticked) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof MeFragmentListener) {
                ((MeFragmentListener) fragment).onStickStateChanged(isSticked);
            }
        }

        @Override
        public void onScrollProgressChanged(float progress) {
            // Cached so onLoadSuccess can give the top bar the real progress again after a reload.
            scrollProgress = progress;
            if (topBarView1 != null) {
                topBarView1.setScrollProgress(progress);
                // The top avatar is redisplayed from avatarUrl on every progress change, so it
                // follows the banner page last shown. Its alpha equals progress, the reverse of
                // the cover's fade below: at progress 0.25 the top avatar is 25% opaque and the
                // cover 75%.
                imageLoader.displayUri(topAvatar, avatarUrl, "user_avatar");
                topAvatar.setAlpha(progress);
            }
            avatarCover.setAlpha(1 - progress);
            // Refresh is possible only while the header is fully expanded, at progress exactly 0.
            // At any other progress the layout is disabled and T receives null instead of
            // refreshListener; refreshListener is passed again once progress returns to 0.
            if (progress == 0) {
                refreshLayout.setEnabled(true);
                refreshLayout.T(refreshListener);
            } else {
                refreshLayout.setEnabled(false);
                refreshLayout.T(null);
            }

            // The collapsed flag is updated only while page 0 is selected. The expanded flags
            // below are updated whatever page is selected. Both use the same 0.1 threshold, so
            // progress 0.1 still counts as expanded and 0.11 does not.
            if (viewPager.getCurrentItem() == 0 && dynamicFragment != null) {
                if (progress > 0.1f) {
                    dynamicFragment.setHeaderCollapsed(true);
                } else {
                    dynamicFragment.setHeaderCollapsed(false);
                }
            }
            if (dynamicFragment != null) {
                if (progress > 0.1f) {
                    dynamicFragment.setHeaderExpanded(false);
                } else {
                    dynamicFragment.setHeaderExpanded(true);
                }

            }
            if (worksFragment != null) {
                if (progress > 0.1f) {
                    worksFragment.setHeaderExpanded(false);
                } else {
                    worksFragment.setHeaderExpanded(true);
                }
            }
        }
    };
    /**
     * Its text and selected state mirror author.followed. It is set in onLoadSuccess and in the
     * follow result branches of the UserBean handler.
     */
    private TextView followButton;
    /**
     * Filled by loadShopInfo's response; stopRefreshingAndOpenShop refuses to launch while it is
     * null or empty.
     */
    private String shopUrl;
    private SimpleDraweeView topAvatar;
    private ViewGroup messageContainer;
    private ViewGroup followContainer;
    private ViewGroup sayHelloContainer;
    private ViewGroup shopContainer;
    private String uid;
    /**
     * URL shown as the background and top bar avatar. It is set from the first wall image and then
     * from whichever banner page is shown, and stays empty when no wall image has been loaded.
     */
    private String avatarUrl = "";
    /**
     * Wall URLs of the last loaded author. Null or empty means no banner, and the offset listener
     * checks it before showing the banner again.
     */
    private List<String> wallImages;
    /**
     * Last successfully loaded profile. The bottom bar, the menus and the shop do nothing useful
     * while it is null. resetPage clears it so that a following load failure shows the error view.
     */
    private AuchorBean author;
    private UploadS3Manager uploadManager = new UploadS3Manager();
    /**
     * True from the moment headerLoader.load is called until either callback runs; loadHeaderData
     * drops new loads while it is set.
     */
    private boolean isLoadingHeader = false;
    protected ViewLoading loadingView;
    protected ViewError errorView;
    /**
     * True when uid equals the signed-in user's id; initPage and refreshPage recompute it. It
     * turns the more button into sharing, hides the bottom bar, hides the info view's actions and
     * makes the avatar open the photo chooser.
     */
    boolean isSelf = false;
    private float scrollProgress = 0f;
    private PersonalTopBarView topBarView1;
    /**
     * The "flag" intent extra, 0 by default, passed on in MeDynamicFragment's arguments.
     */
    private int sourceFlag = 0;
    /**
     * Initial pager page. The default 2 selects the third fragment from createFragments, the
     * profile fragment; a "tabIndex" extra overrides it.
     */
    private int tabIndex = 2;
    private PersonalBannerView bannerView;
    private PersonalHeaderDataLoader headerLoader;
    /**
     * Keeps refresh enabling and fragment scroll positions consistent with pager swipes; the page
     * callbacks only log.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            LivingLog.debug("liuwei", "onPageScrollStateChanged-state=" + state);
            if (refreshLayout != null) {
                // Refresh stays enabled only when the pager is idle (state 0) and the sticky
                // header is fully expanded, so a horizontal swipe cannot start a pull-to-refresh.
                refreshLayout.setEnabled(state == 0 && stickyLayout.getScrollProgress() == 0.0f);
            }
            // When a swipe settles while the header is not fully stuck, the page now shown is
            // scrolled to the top, as the tab handler does.
            if (state == 0 && stickyLayout.getScrollProgress() < 1) {
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof MeFragmentListener) {
                    ((MeFragmentListener) fragment).scrollToTop();
                }
            }
            // Every scroll state change posts a close event. This activity's own subscriber then
            // calls stopVoicePlay, so feed audio stops whenever pages are swiped.
            EventBusManager.getInstance().getEventBus().post(new VoicePlayViewCloseEvent());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            LivingLog.debug("liuwei", "onPageScrolled-position=" + position);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            LivingLog.debug("liuwei", "onPageSelected-position=" + position);
        }
    };
    private VoicePlayView voicePlayView;
    private PersonalHeaderInfoView headerInfoView;
    private PersonalHeaderViewListenerImpl headerListener;
    /**
     * Receives the PersonalHeaderDataLoader result. Both callbacks return at once if the activity
     * is finishing, and otherwise both clear isLoadingHeader.
     */
    private PersonalHeaderDataLoader.LoadPersonalHeaderDataListener headerDataListener = new PersonalHeaderDataLoader.LoadPersonalHeaderDataListener() {
        @Override
        public void onLoadSuccess(AuchorBean aucharBean) {
            if (isFinishing()) {
                return;
            }
            isLoadingHeader = false;
            if (aucharBean != null) {
                // A null bean counts as success with nothing new. The cached author stays as it
                // was, and only the refresh indicator and the main content state are updated
                // below.
                author = aucharBean;
                // Mystery profiles switch to the separate layout and return here. They skip the
                // top bar, follow state, banner, works count, shop lookup and showMainContent.
                if (author.show_mystery_online) {
                    showMysteryView(author);
                    return;
                }
                if (topBarView1 != null) {
                    topBarView1.setAuthor(author);
                    topBarView1.setScrollProgress(scrollProgress);
                    // initViews starts the top bar at progress 1 with its info hidden; now that
                    // author data exists, the cached progress and the info are restored.
                    topBarView1.setInfoHidden(false);
                }
                if (headerInfoView != null) {
                    headerInfoView.setAuthor(author);
                }

                followButton.setSelected(author.followed);


                if (author.followed) {
                    followButton.setText(R.string.a4u);
                } else {
                    followButton.setText(R.string.a4q);
                }


                if (stickyLayout != null) {
                    stickyLayout.updateHeader();
                }

                String avatar = author.avatar_l;

                if (imageLoader == null) {
                    imageLoader = FrescoImageLoader.getInstance();
                }
                imageLoader.displayWithFallback(avatarCover, avatar, "user_avatar");

                // Each wall URL is wrapped in a CardInfo for the banner, so two URLs give two
                // cards, and the first becomes the background. Without wall images the banner is
                // hidden and the large avatar fills the background instead.
                wallImages = author.wall;
                List<CardInfo> temp = new ArrayList<>();
                if (wallImages != null && wallImages.size() > 0) {
                    for (int i = 0; i < wallImages.size(); i++) {
                        CardInfo info = new CardInfo();
                        info.image = wallImages.get(i);
                        temp.add(info);
                    }
                    showBanner(temp, wallImages);
                } else {
                    bannerView.setVisibility(View.GONE);
                    if (imageLoader == null) {
                        imageLoader = FrescoImageLoader.getInstance();
                    }
                    imageLoader.displayWithFallback(backgroundAvatar, avatar, "user_avatar");
                }
                // The works value is parsed with 0 as fallback, so a missing or non-numeric value
                // changes nothing. Only a positive count reaches the adapter.
                int works = NumberUtils.parseInt(author.works, 0);
                if (works > 0) {
                    pagerAdapter.setWorksCount(works);
                    tabStrip.r();
                }
                // Whether the shop button is shown is decided by a separate request for this
                // author's id.
                loadShopInfo(author.getUid());
            }
            // Also runs for a null bean, so the refresh indicator stops and the loading view gives
            // way to the normal layout.
            stopRefreshing();
            showMainContent();
        }

        @Override
        public void onLoadFailed() {
            if (isFinishing()) {
                return;
            }
            isLoadingHeader = false;
            stopRefreshing();
            // A failed reload keeps the profile already on screen; the error view appears only
            // when nothing has been loaded yet.
            if (author == null) {
                showErrorView();
            }
        }
    };
    /**
     * Handles the more popup's items. Block and report require login and send the user to the
     * login screen otherwise.
     */
    private PersonalMorePopupMenu.ButtonMoreListener moreButtonListener = new PersonalMorePopupMenu.ButtonMoreListener() {
        @Override
        public void onBlockClick() {//拉黑
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(PersonalActivity.this);
            } else {
                EventAgentWrapper.onRecordAddBlacklist(PersonalActivity.this, UserUtilsLite.getUserId(), uid);
                EventAgentWrapper.onEvent(PersonalActivity.this, "personal_ban_click");
                blockUser();
            }
        }

        @Override
        public void onNoticeClick() {//通知
            if (author != null) {
                // Sends the opposite of the current notice state: "N" while notice is on, "Y"
                // while it is off. author.notice itself changes only when the type 32 result
                // arrives with errno 0.
                String notice = author.notice ? "N" : "Y";
                UserHttpManager.getInstance().setNotice(author.uid, notice, null);
            }
        }

        @Override
        public void onShareClick() {//分享
            showShareMenu();
        }

        @Override
        public void onReportClick() {//举报
            reportUser();
            EventAgentWrapper.onEvent(PersonalActivity.this, "personal_accuse_click");
        }
    };
    /**
     * Only the top bar's more button is handled. On the user's own page it opens the share menu
     * instead of the more menu.
     */
    private View.OnClickListener topBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dk7:
                    if (isSelf) {
                        showShareMenu();
                    } else {
                        showMoreMenu(v);
                    }
                    break;
            }
        }
    };
    /**
     * Keeps the works count in the tab titles in step with counts reported by the works fragment.
     */
    private PersonalWorksFragment.OnWorkCountChange workCountListener = new PersonalWorksFragment.OnWorkCountChange() {
        @Override
        public void onWorkCountChanged(int count) {
            if (pagerAdapter != null) {
                pagerAdapter.setWorksCount(count);
                tabStrip.r();
            }
        }
    };

    /**
     * Recomputes isSelf against the current user id before reloading the header and every
     * fragment, and passes it to the top bar.
     */
    private void refreshPage() {
        isSelf = TextUtils.equals(uid, UserUtilsLite.getUserId());
        if (topBarView1 != null) {
            topBarView1.setIsSelf(isSelf);
        }
        loadHeaderData();
        refreshFragments();
    }

    /**
     * Single entry point for header loads. A call while a load is running is dropped, and nothing
     * happens before initHeaderLoader has created headerLoader.
     */
    private void loadHeaderData() {
        if (isLoadingHeader) {
            return;
        }
        if (headerLoader != null) {
            headerLoader.load();
            isLoadingHeader = true;
        }
    }

    /**
     * Clears the cached author so the loading view shows, and the error view if the load fails. It
     * then reloads and clears the pic-wall-changed preference so onResume does not reset again.
     */
    private void resetPage() {
        author = null;
        showLoadingState();
        loadHeaderData();
        PreferenceManager.setPicWallChanged(false);
    }

    /**
     * Asks each pager fragment that implements MeFragmentListener to refresh its data; other
     * fragments are skipped.
     */
    private void refreshFragments() {
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, i);
            if (fragment instanceof MeFragmentListener) {
                ((MeFragmentListener) fragment).refreshData();
            }
        }
    }

    /**
     * Order matters. isSelf must be known before initViews, which uses it for the top bar, the
     * info view and the bottom bar. The views must also exist before the loader's callback touches
     * them.
     */
    private void initPage() {
        isSelf = TextUtils.equals(uid, UserUtilsLite.getUserId());
        initViews();
        initHeaderLoader();
    }

    /**
     * Fills the mystery layout with the noble frame, noble names, mystery id and level, then hides
     * the top bar info and the say-hello entry.
     */
    private void showMysteryView(AuchorBean auchor) {
        showMysteryLayout();
        if (auchor == null) {
            return;
        }
        GoldBorderRoundedView goldRoundView = (GoldBorderRoundedView) findViewById(R.id.c49);
        if (goldRoundView != null) {
            goldRoundView.setAuthor(auchor, null, 0, 0, false, false);
        }
        TextView level0 = (TextView) findViewById(R.id.c4d);
        TextView level1 = (TextView) findViewById(R.id.c4a);
        TextView idTextView = (TextView) findViewById(R.id.c4b);
        if (auchor.noble != null) {
            // The noble names string is split on '|' and needs at least two parts. For example
            // "A|B" sets level0 to A and level1 to B, and an empty part falls back to a string
            // resource.
            String levels = NobilityManager.getInstance().getNobleNames(auchor.noble.id);
            if (!TextUtils.isEmpty(levels)) {
                String[] strArray = levels.split("\\|");
                if (strArray != null && strArray.length > 1) {
                    if (level0 != null && level1 != null) {
                        level0.setText(!TextUtils.isEmpty(strArray[0]) ? strArray[0] : StringUtils.getString(R.string.b50));
                        level1.setText(!TextUtils.isEmpty(strArray[1]) ? strArray[1] : StringUtils.getString(R.string.b4u));
                    }
                }
            }
            idTextView.setText(StringUtils.getString(R.string.b4z, (auchor.noble.mystery_id)));
        }
        UserLevelView levelView = (UserLevelView) findViewById(R.id.c4e);
        levelView.setLevel(auchor.getShowLevel(),auchor.isVIPClub(),auchor.isMysteryOnline());

        if (topBarView1 != null) {
            topBarView1.setInfoHidden(true);
        }

        // 神秘模式下隐藏打招呼入口
        sayHelloContainer.setVisibility(View.GONE);

    }


    /**
     * Confirmation step before blacklisting. It does nothing once the activity is destroyed, and
     * shows a toast instead of the dialog when there is no network.
     */
    private void showBlacklistDialog() {
        if (destroyed) {
            return;
        }
        if (!HttpUtilsLite.isNetworkAvailable(this)) {
            ToastUtils.showToast(BaseApplication.getContext(), PersonalActivity.this.getString(R.string.bdb));
            return;
        }
        // The dialog is reused while the field holds it; the dismiss callback sets the field to
        // null, so the next call builds a fresh one.
        if (blockDialog == null) {
            blockDialog = new CustomDialogNew(this);
            blockDialog.setContent(StringUtils.getString(R.string.bo3));
            blockDialog.setTitleText(StringUtils.getString(R.string.bo6));
        }
        blockDialog.show();
        blockDialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void Trigger(Object obj) {
                blockDialog = null;
            }

            @Override
            public void onCLickOk() {
                // The uid is added to the blacklist only when OK is pressed; cancel leaves
                // everything as it was.
                BlackManager.getInstance().addBlack(uid);
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    private CustomDialogNew blockDialog;

    /**
     * Shop disclaimer. It cannot be closed by touching outside or by back and has no cancel
     * button, so OK is the only way out. OK opens the shop and stores the accepted flag that
     * openShop checks.
     */
    private void showDisclaimerDialog() {
        CustomDialogNew dialog = new CustomDialogNew(this);
        dialog.setTitleText("免责声明");
        dialog.setContent("小店中的商品由第三方提供哦，相关服务和责任将由第三方承担。商品都是主播为您亲自筛选的，快去看看吧！");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelButtonVisible(false);
        dialog.setBackCancelable(false);
        dialog.okButton.setText("知道了");
        dialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventAgentWrapper.onClickEvent(AppEnvLite.getContext(), "click_freeduty_accept_button_homepage", author.getUid());
                dialog.dismiss();
                stopRefreshingAndOpenShop();
                PreferenceManagerLite.putBooleanPref("person_mokuai_shopping_exemption", true);
            }
        });

        dialog.show();
    }

    /**
     * The menu is created once per activity. Its follow and notice state is refreshed from author
     * on every show once the profile is loaded.
     */
    private void showMoreMenu(View view) {
        if (moreMenu == null) {
            moreMenu = new PersonalMorePopupMenu(uid);
        }
        AuchorBean authorBean = author;
        if (authorBean != null) {
            moreMenu.setStatus(authorBean.followed, authorBean.notice);
        }
        moreMenu.show(this, view, moreButtonListener);
        EventAgentWrapper.onEvent(this, "personal_more_click");
    }

    /**
     * Builds the share payload on every call from the current author, with an empty avatar and
     * name before the profile has loaded.
     */
    private void showShareMenu() {
        if (shareMenu == null) {
            shareMenu = new PersonalShareMenu(this, uid);
        }
        String avatar = "", verifiedName = "";
        if (author != null) {
            verifiedName = author.getVerifiedName();
            avatar = author.avatar;
        }
        shareMenu.setShareConfig(true, 3);
        shareMenu.setShareInfo(uid, UserUtils.getPersonalShareUrl(uid), PersonalShareMenu.DEFAULT_TITLE, PersonalShareMenu.DEFAULT_DESC, avatar, false, uid, verifiedName, "", author);
        shareMenu.setStatistics(uid, "personal_page", "profile");
        EventAgentWrapper.onShareButtonClick(AppEnvLite.getContext(), "personal_page");
        shareMenu.show();
    }

    /**
     * Skips the disclaimer once showDisclaimerDialog has recorded that it was accepted.
     */
    private void openShop() {
        if (PreferenceManagerLite.getBooleanPref("person_mokuai_shopping_exemption", false)) {
            stopRefreshingAndOpenShop();
        } else {
            showDisclaimerDialog();
        }
    }

    /**
     * When isFeatureDisabled() is true, the Flutter page is started with the id under "uid".
     * Otherwise this activity gets it under "userid", which onCreate reads, and a visitor event is
     * logged. Both paths add FLAG_ACTIVITY_NEW_TASK, so a non-activity context works.
     */
    public static void startPersonalActivity(Context context, String uid, String fromName, int flag) {
        if (PreferenceManager.isFeatureDisabled()) {
            Intent intent = new Intent(context, FlutterPersonalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uid", uid);
            intent.putExtra("from", fromName);
            intent.putExtra("flag", flag);

            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userid", uid);
            intent.putExtra("from", fromName);
            intent.putExtra("flag", flag);
            context.startActivity(intent);
            EventAgentWrapper.onEvent(context, "visitor_mypage");
        }
    }

    /**
     * Same routing as startPersonalActivity, but for a result. The context must be an Activity
     * because it is cast to call startActivityForResult, and no new-task flag is added.
     */
    public static void startPersonalActivityForResult(Context context, String uid, int requestCode) {
        if (PreferenceManager.isFeatureDisabled()) {
            Intent intent = new Intent(context, FlutterPersonalActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("isActivityForResult", true);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.putExtra("userid", uid);
            ((Activity) context).startActivityForResult(intent, requestCode);
            EventAgentWrapper.onEvent(context, "visitor_mypage");
        }
    }


    /**
     * Called from both load callbacks; refreshLayout is null-checked before it is queried.
     */
    private void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.O()) {
            refreshLayout.Q();
        }
    }

    /**
     * Uploads the chosen avatar file through UploadS3Manager and ignores a null file. On success
     * the first uploaded URL becomes both the small and the large avatar locally and is sent to
     * the server as {"avatar": url}. On failure a toast is shown and the error is reported.
     */
    private void uploadAvatar(File uploadFile) {
        if (uploadFile == null) {
            return;
        }
        uploadManager.upload(uploadFile, new UploadS3Manager.UploadS3Listener() {

            @Override
            public void onFailed(int errno, int statusCode, String errMsg, String s3url) {
                ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.fd));
                LogManager.getInstance().logEvent("modify avator error" + errno + " - msg" + errMsg);
                WarningReportService.instance.reportUploadError(s3url, statusCode, errMsg);
            }

            @Override
            public void onSuccess(UploadS3Manager.UploadS3Task task) {
                // Only the first item's URL is used; a missing task, list or empty first URL is
                // only logged.
                if (task == null || task.getItems() == null || TextUtils.isEmpty(task.getItems().get(0))) {
                    LogManager.getInstance().logEvent("modify avator bean is null");
                    return;
                }
                try {
                    String avatarUrl = task.getItems().get(0);
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        UserUtils.setAvatar(avatarUrl);
                        UserUtils.setAvatarL(avatarUrl);
                        LogManager.getInstance().logEvent("modify avator upload success");
                        JSONObject object = new JSONObject();
                        object.put("avatar", avatarUrl);
                        UserNetHelper.modifyUserInfo(object.toString(), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogManager.getInstance().logEvent("modify avator json error- msg:" + e.getMessage());
                }
            }

            @Override
            public void onProgress(long current, long total) {
            }
        });
    }

    /**
     * Closes the shared player only while it is visible. It is used on pause, before say-hello and
     * for close events.
     */
    private void stopVoicePlay() {
        if (voicePlayView != null && voicePlayView.getVisibility() == View.VISIBLE) {
            voicePlayView.close();
        }
    }


    @Override
    public NetWorkBean getNetWorkBean() {
        return netWorkBean;
    }

    /**
     * Last network state posted on the event bus, returned by getNetWorkBean; null until the first
     * such event.
     */
    private NetWorkBean netWorkBean;

    /**
     * 举报用户
     */
    private void reportUser() {
        if (!UserUtilsLite.isLogin()) {
            ActivityJumpUtils.jumpLoginActivity(this);
        } else {
            new ReportDialog(this, uid).show();
        }
    }

    /**
     * 加入小黑屋
     */
    private void blockUser() {
        if (!UserUtilsLite.isLogin()) {
            ActivityJumpUtils.jumpLoginActivity(this);
        } else {
            // Blocking toggles: an already blocked uid is removed at once, while a new block goes
            // through the confirmation dialog first.
            if (BlackManager.getInstance().isBlack(uid)) {
                BlackManager.getInstance().removeBlack(uid);
            } else {
                showBlacklistDialog();
            }
        }
    }

    /**
     * Same routing and extra keys as startPersonalActivity, but the intent is returned instead of
     * started. The visitor event is logged when the intent is built, not when it is used.
     */
    public static Intent buildPersonalIntent(Context context, String uid, String fromName, int flag) {
        if (PreferenceManager.isFeatureDisabled()) {
            Intent intent = new Intent(context, FlutterPersonalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uid", uid);
            intent.putExtra("from", fromName);
            intent.putExtra("flag", flag);

            return intent;
        } else {
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userid", uid);
            intent.putExtra("from", fromName);
            intent.putExtra("flag", flag);
            EventAgentWrapper.onEvent(context, "visitor_mypage");
            return intent;
        }
    }

    /**
     * Creates the loader for uid, shows the loading state and starts the first load; the loader's
     * callbacks later switch to content, mystery or error.
     */
    private void initHeaderLoader() {
        headerLoader = new PersonalHeaderDataLoader(uid, headerDataListener);
        showLoadingState();
        loadHeaderData();
    }

    /**
     * Creates the three pages in fixed order: works at index 0, dynamic at 1, profile at 2. The
     * tabIndex default and the page-0 check in the scroll listener rely on this order.
     */
    private ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();

        worksFragment = PersonalWorksFragment.newInstance(uid);
        worksFragment.setOnWorkCountChange(workCountListener);
        fragmentList.add(worksFragment);

        Bundle args = new Bundle();
        args.putString("uid", uid);
        // The dynamic fragment receives uid, a top padding of 1 dp converted to pixels,
        // show_loading true and the source flag.
        args.putInt("padding_top", DisplayUtils.dpToPx(1.0f));
        args.putBoolean("show_loading", true);
        args.putInt("flag", sourceFlag);
        dynamicFragment = MeDynamicFragment.newInstance(args);
        fragmentList.add(dynamicFragment);

        Bundle aboutArgs = new Bundle();
        aboutArgs.putString("uid", uid);
        profileFragment = PersonalProfileFragment.newInstance(aboutArgs);
        fragmentList.add(profileFragment);
        return fragmentList;
    }

    /**
     * Looks up and wires every view. It must run after setContentView and after isSelf is set.
     */
    private void initViews() {
        mysteryLayout = this.findViewById(R.id.c4_);//神秘人履历页面

        normalLayout = this.findViewById(R.id.a77);//普通履历页面

        loadingView = (ViewLoading) findViewById(R.id.bse);
        loadingView.setBackgroundColor(Color.WHITE);
        errorView = (ViewError) findViewById(R.id.ag5);
        bindErrorView(errorView);

        topBarView1 = (PersonalTopBarView) findViewById(R.id.cck);
        topBarView1.setIsSelf(isSelf);
        topBarView1.moreButton.setOnClickListener(this.topBarClickListener);
        topBarView1.setMoreIcon(R.drawable.awf);
        // The top bar starts at progress 1 with its info hidden; the scroll listener and
        // onLoadSuccess later set the real values.
        topBarView1.setScrollProgress(1.0f);
        topBarView1.setInfoHidden(true);

        stickyLayout = (StickyNavLayout) findViewById(R.id.azn);
        stickyLayout.setOnStickStateChangeListener(stickStateListener);

        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.d9n);
        RefreshHeaderMum4CustomSwipeLayout refreshHeader = new RefreshHeaderMum4CustomSwipeLayout(this);
        refreshLayout.R(refreshHeader);
        refreshLayout.I(false);
        refreshLayout.X(2);
        refreshLayout.S(true);
        refreshLayout.U(offsetChangeListener);
        refreshLayout.setEnabled(true);
        refreshLayout.T(refreshListener);

        avatarCover = (SimpleDraweeView) this.findViewById(R.id.ir);
        // The cover starts hidden; the scroll listener later sets its alpha to 1 - progress.
        avatarCover.setVisibility(View.GONE);
        Resources resources = this.getResources();
        final int coverHeight = resources.getDimensionPixelSize(R.dimen.z_);
        int coverWidth = resources.getDimensionPixelSize(R.dimen.a5j);
        int defaultAvatarRadius = resources.getDimensionPixelOffset(R.dimen.z8);
        // Header, cover and background avatar all get a height equal to the screen width, which
        // makes the header square: on a 1080 px wide screen each is 1080 px tall.
        screenWidth = AppEnvLite.getContext().getResources().getDisplayMetrics().widthPixels;
        avatarCover.getLayoutParams().height = screenWidth;

        backgroundAvatar = (SimpleDraweeView) findViewById(R.id.is);
        backgroundAvatar.getLayoutParams().height = screenWidth;


        headerLayout = (RelativeLayout) findViewById(R.id.awh);
        headerLayout.getLayoutParams().height = screenWidth;

        viewPager = (NoScrollViewPager) findViewById(R.id.azr);
        // An offscreen limit of 2 with three pages keeps every page's fragment alive, so
        // refreshFragments and the tab handlers can reach all of them.
        viewPager.setOffscreenPageLimit(2);

        ArrayList<BaseFragment> fragments = createFragments();

        pagerAdapter = new PersonalPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With the default tabIndex of 2, the pager opens on the profile page, built third in
        // createFragments.
        viewPager.setCurrentItem(tabIndex);

        tabStrip = (PagerSlidingTabStripEx) findViewById(R.id.azo);
        tabStrip.x(R.drawable.a9l);
        tabStrip.u(true);
        tabStrip.w(tabClickListener);
        tabStrip.A(viewPager);
        tabStrip.v(pageChangeListener);


        headerInfoView = (PersonalHeaderInfoView) findViewById(R.id.cc8);
        // Follow and message actions in the info view are shown only on other users' pages.
        headerInfoView.setShowActions(!isSelf);
        // ARGB colour: white with alpha 0xBF, about 75% opaque.
        headerInfoView.setContentColor(0xBFFFFFFF);
        headerInfoView.setIsSelf(isSelf);
        headerListener = new PersonalHeaderViewListenerImpl();

        // The user's own avatar opens the photo chooser with cropping, and its result comes back
        // to onActivityResult as request 1001. Another user's avatar opens the large view of
        // author.avatar_l, which needs the profile to be loaded.
        headerInfoView.getAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    Intent avatarIntent = new Intent(PersonalActivity.this, ActivityPhotoSourceChoose.class);
                    avatarIntent.putExtra("crop", true);
                    startActivityForResult(avatarIntent, 1001);
                    PersonalActivity.this.overridePendingTransition(R.anim.ai, R.anim.al);
                } else {
                    Intent avatarIntent = new Intent(PersonalActivity.this, PersonalBigAvatarActivity.class);
                    avatarIntent.putExtra("imgUrl", author.avatar_l);
                    startActivity(avatarIntent);
                }
            }
        });

        TextView titleView = (TextView) findViewById(R.id.d6h);
        followButton = (TextView) findViewById(R.id.av0);
        messageContainer = (ViewGroup) findViewById(R.id.d6i);
        messageContainer.setOnClickListener(this);
        followContainer = (ViewGroup) findViewById(R.id.av1);
        followContainer.setOnClickListener(this);
        sayHelloContainer = (ViewGroup) findViewById(R.id.cy2);
        sayHelloContainer.setOnClickListener(this);
        shopContainer = (ViewGroup) findViewById(R.id.b4u);
        shopContainer.setOnClickListener(this);
        // On the user's own page the view R.id.mo is hidden, and if the refresh layout's params
        // carry margins, its bottom margin is set to 0.
        if (isSelf) {
            findViewById(R.id.mo).setVisibility(View.GONE);
            ViewGroup.LayoutParams params = refreshLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = 0;
            }
        }


        bannerView = findViewById(R.id.dx);
        topAvatar = (SimpleDraweeView) findViewById(R.id.ccj);
        // The top avatar starts invisible; its alpha then follows the scroll progress.
        topAvatar.setAlpha(0f);

        voicePlayView = (VoicePlayView) findViewById(R.id.edt);
        // The player's play, pause and close buttons call straight back into the same view's
        // methods.
        voicePlayView.setListener(new VoicePlayView.Listener() {
            @Override
            public void onPlayClick() {
                if (voicePlayView != null) {
                    voicePlayView.play();
                }
            }

            @Override
            public void onPauseClick() {
                if (voicePlayView != null) {
                    voicePlayView.pause();
                }
            }

            @Override
            public void onCloseClick() {
                if (voicePlayView != null) {
                    voicePlayView.close();
                }
            }
        });
    }


    /**
     * showMainContent, showLoadingState, showMysteryLayout and showErrorView each make exactly one
     * of the normal, mystery, error and loading views visible.
     */
    protected void showMainContent() {
        normalLayout.setVisibility(View.VISIBLE);
        mysteryLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    protected void showLoadingState() {
        normalLayout.setVisibility(View.GONE);
        mysteryLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void showMysteryLayout() {
        normalLayout.setVisibility(View.GONE);
        mysteryLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Fills the banner from cards, with picurls as the full list for the photo browser. The first
     * card's image becomes avatarUrl and the background; without cards, the background shows the
     * current avatarUrl.
     */
    public void showBanner(List<CardInfo> cards, List<String> picurls) {
        if (cards != null && cards.size() != 0) {
            bannerView.setData(cards);
            if (imageLoader == null) {
                imageLoader = FrescoImageLoader.getInstance();
            }
            avatarUrl = cards.get(0).image != null ? cards.get(0).image : avatarUrl;
            imageLoader.displayWithFallback(backgroundAvatar,
                    cards.get(0).image != null ? cards.get(0).image : "",
                    "user_avatar");
            bannerView.setListener(new PersonalBannerView.Listener() {
                @Override
                public void onPageChanged(CardInfo cardInfo, int cardPosition, CardInfo currentCard, int currentPosition) {
                    if (cardInfo != null && !TextUtils.isEmpty(cardInfo.image)) {
                        // A page with an empty image keeps the previous avatarUrl, so the
                        // background keeps the last valid picture.
                        avatarUrl = cardInfo.image;
                    }
                    imageLoader.displayWithFallback(backgroundAvatar, avatarUrl, "user_avatar");
                }

                @Override
                public void onItemClick(CardInfo card, int position) {
                    // One rectangle per card, each equal to the banner's on-screen bounds, so the
                    // photo browser uses the same source area for every picture. With the banner
                    // at (0, 200) and 1080 by 1080, every rect is (0, 200, 1080, 1280).
                    List<Rect> rects = new ArrayList<>();
                    int[] sourceViewLoc = new int[2];
                    bannerView.getLocationOnScreen(sourceViewLoc);
                    Rect rect = new Rect();
                    rect.set(sourceViewLoc[0], sourceViewLoc[1], sourceViewLoc[0] + bannerView.getWidth(), sourceViewLoc[1] + bannerView.getHeight());
                    for (int i = 0; i < cards.size(); i++) {
                        rects.add(rect);
                    }
                    PhotoBrowseInfo photoBrowseInfo = PhotoBrowseInfo.create(picurls, rects, position);
                    ImageFeed imageFeed = new ImageFeed();
                    imageFeed.relateid = author.uid;
                    // The loading-bitmap callback returns null for every index.
                    PhotoBrowseDialog.create(PersonalActivity.this, null, photoBrowseInfo, false, false, new PhotoBrowseView.LoadingBitmapCallback() {
                        @Override
                        public Bitmap getLoadingBitmap(int currentIndex) {
                            return null;
                        }
                    }).show();
                }
            });
        } else {
            if (imageLoader == null) {
                imageLoader = FrescoImageLoader.getInstance();
            }
            imageLoader.displayWithFallback(backgroundAvatar, avatarUrl, "user_avatar");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers with NetworkStateManager and the event bus before any early return; onDestroy
        // undoes both, including after those returns.
        NetworkStateManager.getInstance().register(this);
        // The isRegistered check prevents a second registration, which greenrobot EventBus rejects
        // with an exception.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }

        setContentView(R.layout.dk);
        try {
            if (getIntent() != null) {
                String userId = getIntent().getStringExtra("userid");

                // 开启 Flutter 个人页时转到 Flutter 页面
                if (PreferenceManager.isFeatureDisabled()) {
                    // When isFeatureDisabled() is true, the page is handed to the Flutter activity
                    // with the id under "uid", the source and the tab index. This activity then
                    // finishes before initPage runs.
                    Intent intent = new Intent(this, FlutterPersonalActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("uid", userId);
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    intent.putExtra("tabIndex", getIntent().getIntExtra("tabIndex", tabIndex));
                    startActivity(intent);
                    finish();
                    return;
                }

                if (getIntent().hasExtra("from")) {
                    fromSource = getIntent().getStringExtra("from");
                    // Only an explicit "from" extra can change isDeepLink; without one the field
                    // keeps its default of false.
                    if (BaseDeepLinkManager.isDeepLinkFrom(fromSource)) {
                        isDeepLink = true;
                    } else {
                        isDeepLink = false;
                    }
                }
                sourceFlag = getIntent().getIntExtra("flag", 0);
                if (TextUtils.isEmpty(fromSource)) {
                    // The enter-page event carries the source only when one was given.
                    EventAgentWrapper.onEvent(this, "enter_personal_page");
                } else {
                    EventAgentWrapper.onEvent(this, "enter_personal_page", "from", fromSource);
                }

                if (getIntent().hasExtra("tabIndex")) {
                    tabIndex = getIntent().getIntExtra("tabIndex", 2);
                }

                // A missing or empty user id finishes the activity; otherwise the id becomes uid
                // for initPage.
                if (TextUtils.isEmpty(userId)) {
                    finish();
                    return;
                }
                uid = userId;
            }

        } catch (Exception e) {
        }

        initPage();
        PersonalActivityHook.onActivityCreated(this, getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkStateManager.getInstance().unregister(this);
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeMakingsTag event) {
        // Only tag changes for this page's uid make the profile fragment reload its tags.
        if (TextUtils.equals(uid, event.uid) && profileFragment != null) {
            profileFragment.refreshTags();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetWorkBean event) {
        this.netWorkBean = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoicePlayViewCloseEvent event) {
        stopVoicePlay();
    }

    /**
     * Handles the bottom bar's follow, message and say-hello actions. All three send the user to
     * login when not signed in.
     */
    private class PersonalHeaderViewListenerImpl extends PersonalInfoViewListenerImpl implements PersonalHeaderView.Listener {

        /**
         * Returns false when the user is sent to login, and true once a follow or unfollow request
         * has been sent. The button and author.followed change only later, in the UserBean handler
         * for types 3 and 4.
         */
        @Override
        public boolean onFollowClick(AuchorBean aucherBean, View v) {
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(PersonalActivity.this);
                return false;
            }
            if (aucherBean.followed) {
                UserNetHelper.cancelFollow(aucherBean.getUid());
            } else {
                UserNetHelper.follow(aucherBean.getUid(), "0");
            }
            return true;
        }

        @Override
        public void onMessageClick(AuchorBean aucherBean, View v) {
            PersonalActivity activity = PersonalActivity.this;
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(activity);
            } else {
                if (author != null) {
                    Intent intent = new Intent(activity, ImChatActivity.class);
                    // The chat screen receives a basic-info copy of the author made by
                    // CreateAuthorBeanHelper, with showType 0.
                    intent.putExtra("mAuchorBean", CreateAuthorBeanHelper.copyBasicInfo(author));
                    intent.putExtra("showType", 0);
                    activity.startActivity(intent);
                    EventAgentWrapper.onEvent(activity, "personal_message_click");
                    EventAgentWrapper.onEnterMessagePage(activity, "personal_page");
                }
            }
        }

        public void onSayHelloClick(AuchorBean aucherBean, View v) {
            PersonalActivity activity = PersonalActivity.this;
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(activity);
            } else {
                if (author != null) {
                    // The say-hello dialog gets the author id, the negation of
                    // WatchesListActivity.isWatching and a fixed message string.
                    new SayHelloDialogManager(activity, author.getUid(), !WatchesListActivity.isWatching, "直播间内不可发语音哦").show();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean bean) {
        // Nothing happens while finishing, before an author with a uid is loaded, or for a null
        // bean.
        if (isFinishing() || author == null || author.uid == null || bean == null) {
            return;
        }
        String authorUid = author.uid;
        // Type 3 and type 4 results apply only to this page's author. On errno 0 they set followed
        // to true or false respectively and update the button, the info view and a toast. On
        // errors they toast errmsg, or a default string when errmsg is empty.
        if (bean.type == 3) {
            if (!authorUid.equals(bean.mUserId)) {
                return;
            }
            if (bean.errno == 0) {
                if (headerInfoView != null) {
                    // These updates, including author.followed, all sit inside the headerInfoView
                    // check.
                    followButton.setSelected(true);
                    followButton.setText(R.string.a4u);
                    headerInfoView.onFollow();
                    author.followed = true;
                    ToastUtils.showToastRes(BaseApplication.getContext(), R.string.ca4);
                }
            } else {
                if (TextUtils.isEmpty(bean.errmsg)) {
                    ToastUtils.showToastRes(BaseApplication.getContext(), R.string.ca9);
                } else {
                    ToastUtils.showToast(BaseApplication.getContext(), bean.errmsg);
                }
            }
        } else if (bean.type == 4) {
            if (!authorUid.equals(bean.mUserId)) {
                return;
            }
            if (bean.errno == 0) {
                if (headerInfoView != null) {
                    followButton.setSelected(false);
                    followButton.setText(R.string.a4q);
                    headerInfoView.onUnfollow();
                    author.followed = false;
                    ToastUtils.showToastRes(BaseApplication.getContext(), R.string.ca3);
                }
            } else {
                if (TextUtils.isEmpty(bean.errmsg)) {
                    ToastUtils.showToastRes(BaseApplication.getContext(), R.string.ca9);
                } else {
                    ToastUtils.showToast(BaseApplication.getContext(), bean.errmsg);
                }
            }
        } else if (bean.type == 32) {
            // Type 32 sets notice from the result: "Y" becomes true and anything else false,
            // matching the value onNoticeClick sends.
            if (author != null && bean.errno == 0) {
                author.notice = TextUtils.equals("Y", bean.notice);
            }
            if (bean.errno == 0) {
                ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.bfz));
            } else {
                ToastUtils.showToastRes(BaseApplication.getContext(), R.string.ca9);
            }
        } else if (bean.type == 1 || bean.type == 15) {
            // Types 1 and 15 point the loader at uid again and run a full refreshPage, which also
            // recomputes isSelf.
            if (headerLoader != null && !TextUtils.isEmpty(uid)) {
                headerLoader.reset(uid);
                refreshPage();
            }
        } else if (bean.type == 6) {
            // Types 6 and 36 reload the header and fragments without recomputing isSelf.
            loadHeaderData();
            refreshFragments();
        } else if (bean.type == 28) {
            // Type 28 results are ignored while the activity is paused. Success shows a toast and
            // refreshes the page; failure shows errmsg or a default string.
            if (activityPaused) {
                return;
            }
            if (bean.errno == 0) {
                ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.bo2));
                refreshPage();
            } else {
                ToastUtils.showToast(BaseApplication.getContext(), TextUtils.isEmpty(bean.errmsg) ? StringUtils.getString(R.string.bo1) : bean.errmsg);
            }
        } else if (bean.type == 36) {
            loadHeaderData();
            refreshFragments();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops both the feed player and the header's voice signature when the screen is left.
        stopVoicePlay();
        if (headerInfoView != null) {
            headerInfoView.stopVoicePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A photo wall change recorded in preferences triggers a full reset when the page comes
        // back.
        if (PreferenceManager.isPicWallChanged()) {
            resetPage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The pending flag is consumed only when a signature is actually available; otherwise it
        // stays set for the next onStart.
        if (pendingVoiceSignature && headerInfoView != null && VoiceSignatureManager.getVoiceSignature() != null) {
            pendingVoiceSignature = false;
            headerInfoView.setVoiceSignature(VoiceSignatureManager.getVoiceSignature(), isSelf);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Fragment getCurrentFragment() {
        // Returns null until initViews has created the adapter and the pager.
        if (pagerAdapter != null && viewPager != null) {
            return pagerAdapter.getFragment(viewPager.getCurrentItem());
        }
        return null;
    }

    @Override
    public void showFeedVoice(@NotNull BaseFocusFeed baseFocusFeed, @Nullable View lottieClick) {
        // Makes the shared player visible if needed, shows the feed item and stops the header's
        // voice, so only one source plays.
        if (voicePlayView != null) {
            if (voicePlayView.getVisibility() != View.VISIBLE) {
                voicePlayView.setVisibility(View.VISIBLE);
            }
            voicePlayView.show(baseFocusFeed, lottieClick);
            if (headerInfoView != null) {
                headerInfoView.stopVoicePlay();
            }
        }
    }

    @Override
    public void updateFeedVoice(@NotNull BaseFocusFeed baseFocusFeed) {
        // Updates are ignored while the player is hidden.
        if (voicePlayView != null && voicePlayView.getVisibility() == View.VISIBLE) {
            voicePlayView.update(baseFocusFeed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is the avatar chooser started from the avatar click. Missing data, an empty
        // path or a missing file each end with a toast and a log entry.
        if (1001 == requestCode) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    LogManager.getInstance().logEvent("modify avator data is null");
                    ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.fd));
                    return;
                }
                String filepath = data.getStringExtra("file");
                if (TextUtils.isEmpty(filepath)) {
                    LogManager.getInstance().logEvent("modify avator filePath is null");
                    ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.fd));
                    return;
                } else {
                    LogManager.getInstance().logEvent("modify avator filePath =" + filepath);
                }
                File uploadFile = new File(filepath);
                if (!uploadFile.exists()) {
                    LogManager.getInstance().logEvent("modify avator file is not exist");
                    ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.fd));
                    return;
                }

                Bitmap bitmap = LowMemoryBitmapUtils.decodeFile(filepath, 1);
                LogManager.getInstance().logEvent("modify avator file length = " + uploadFile.length());
                // A zero-length file is replaced: the decoded bitmap is re-encoded as a JPEG at
                // quality 100 into a temp file, which is uploaded only if it is non-empty.
                // Otherwise the original file is uploaded.
                if (uploadFile.length() == 0) {
                    String tempPath = FileUtilsLite.getTempImagePath(BaseApplication.getContext());
                    File tempFile = new File(tempPath);
                    if (BitmapUtilsLite.saveBitmap(bitmap, tempFile, 100, false, Bitmap.CompressFormat.JPEG)) {
                        LivingLog.debug("liuwei", "tempFile--length==" + tempFile.length());
                        LogManager.getInstance().logEvent("modify avator tempFile---length=" + tempFile.length());
                    }
                    if (tempFile.length() > 0) {
                        uploadAvatar(tempFile);
                        LogManager.getInstance().logEvent("modify avator tempFile---uploading");
                        LivingLog.debug("liuwei", "tempFile--uploading");
                    }
                } else {
                    uploadAvatar(uploadFile);
                }
            }
        } else if (requestCode == 1011 && resultCode == RESULT_OK) {
            // Request 1011 passes a voice signature back; it is shown only when postVoiceSignature
            // is true.
            boolean postVoiceSignature = data.getBooleanExtra("postVoiceSignature", false);
            if (postVoiceSignature) {
                VoiceSignatureBean voiceSignatureBean = data.getParcelableExtra("voiceSignatureBean");
                headerInfoView.setVoiceSignature(voiceSignatureBean, isSelf);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For a page opened by deep link while the main activity has not been started, back goes
        // through activityManager.goBack instead of the default back handling.
        if (isDeepLink && BaseDeepLinkManager.isFromDeepLink() && !BaseDeepLinkManager.isMainActivityStarted() && activityManager != null) {
            activityManager.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Every bottom bar action needs a loaded author; taps before that are ignored.
        if (author == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.d6i:
                headerListener.onMessageClick(author, v);
                break;
            case R.id.av1:
                headerListener.onFollowClick(author, v);
                break;
            case R.id.cy2:
                // The feed player is closed before the say-hello dialog opens.
                stopVoicePlay();
                headerListener.onSayHelloClick(author, v);
                break;
            case R.id.b4u:
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(this);
                } else {
                    openShop();
                    EventAgentWrapper.onClickEvent(AppEnvLite.getContext(), "click_shop_button_homepage", author.getUid());
                }
                break;
        }
    }

    /**
     * Asks the shop service whether this author has a shop. The preference "personal_shop_switch"
     * must be 1, its default, or no request is made and the button keeps its current visibility.
     * Request failures are ignored.
     */
    public void loadShopInfo(String personaluid) {
        if (PreferenceManagerLite.getIntPref("personal_shop_switch", 1) != 1) {
            return;
        }

        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    return;
                }

                JSONObject jsonObject = response.optJSONObject("data");
                if (jsonObject == null) {
                    return;
                }
                int status = jsonObject.optInt("status");
                // optString returns an empty string for a missing key, so shopUrl is not null
                // after a response with data. The button shows only for status 1 with a non-empty
                // URL.
                shopUrl = jsonObject.optString("shopUrl");

                if (status == 1 && shopUrl != null && !shopUrl.equals("")) {
                    shopContainer.setVisibility(View.VISIBLE);
                } else {
                    shopContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
            }
        };

        HttpRequest<JSONObject> request = new JsonRequest(HttpConstant.Shop.SHOP_INFO_URL, listener);
        request.addGetParameter("authorId", personaluid);
        HttpClient.addRequest(request);
    }

    /**
     * Launches the author's shop as a WeChat mini program. It needs a loaded author and a shop URL
     * (else a toast). It also needs the app installed (else an explanatory dialog) and a network
     * type other than 0 (else a toast).
     */
    public void stopRefreshingAndOpenShop() {

        if (author == null || shopUrl == null || shopUrl.equals("")) {
            ToastUtils.showToast(BaseApplication.getContext(), "网络连接错误，请稍后重试！");
            return;
        }
        // open_tag and the current user id as t_id are appended with '&': shopUrl "s?a=1" and user
        // 42 give "s?a=1&open_tag=hj&t_id=42".
        String shopUrls = shopUrl + "&open_tag=hj&t_id=" + UserUtilsLite.getUserId();

        // Test builds use the test program id with type 2; all other builds use the release id
        // with type 0.
        boolean test = HttpConstant.isTestEnv;
        String originId = test ? "YOUR_TEST_MINI_PROGRAM_ID" : "YOUR_MINI_PROGRAM_ID";
        int shopType = test ? 2 : 0;

        WXMiniProgram wm = WXMiniProgram.INSTANCE;
        if (!wm.isWXAppInstalled()) {
            CustomDialogNew dialog = new CustomDialogNew(this);
            dialog.setTitleText("跳转失败说明");
            dialog.setContent("花伴目前仅支持跳转微信小程序查询，对您造成的不便深感歉意，您可安装微信后点击重试。");
            dialog.setCancelButtonVisible(false);
            dialog.okButton.setText("确定");
            dialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            if (HttpUtilsLite.getNetworkType(this) == 0) {
                ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.b_6));
                return;
            }

            // Keeps shopType within 0, 1 or 2; with the values chosen above it stays 0 or 2.
            shopType = (shopType == 1) ? 1 : (shopType == 2) ? 2 : 0;

            wm.launch(shopUrls, originId, shopType);

        }
    }

    protected void bindErrorView(ViewError errorView) {
        // Retry shows the loading view and starts a header load; if a load is still running,
        // loadHeaderData drops the call and the loading view stays until that load's callback.
        errorView.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingState();

                loadHeaderData();
            }
        });
    }

    protected void showErrorView() {
        loadingView.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        mysteryLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
