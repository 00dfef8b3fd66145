/*
 * Shows the profile page of the user whose id arrives in the "userid" intent extra. The page has a
 * header and a pager below it. The header shows name, shown uid, gender/age and a large avatar,
 * all filled in by PersonalHeaderDataLoader. The pager is built from a profile fragment and a
 * dynamic-feed fragment. onCreate reads the id, then initViews finds and wires the views, and
 * initData builds the pager and starts the first header load. Pull-to-refresh, the error view's
 * retry and several EventBus UserBean events all lead back to loadHeaderData and refreshFragments.
 * The top-bar menu handles block, notice, share and report, and an activity result with request
 * code 1001 uploads a new avatar.
 */
package com.bralefen.profile.ta;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.astuetz.PagerSlidingTabStripEx;
import com.engine.imageloader.FrescoImageLoader;
import com.engine.logfile.LogManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.CreateAuthorBeanHelper;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.blacklist.BlackManager;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.dialog.ReportDialog;
import com.bralefen.env.AppEnvLite;
import com.bralefen.lashou.nobilityconfiguration.NobilityManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.NetWorkBean;
import com.bralefen.network.NetworkStateManager;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.newimchat.main.ImChatActivity;
import com.bralefen.personal.PersonalMorePopupMenu;
import com.bralefen.profile.ViewPagerViewCatch;
import com.bralefen.profile.loader.PersonalHeaderDataLoader;
import com.bralefen.profile.me.MeDynamicFragment;
import com.bralefen.profile.me.MeFragmentListener;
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
import com.bralefen.views.SexAgeView;
import com.bralefen.views.UserLevelView;
import com.bralefen.views.common.ViewError;
import com.bralefen.views.common.ViewLoading;
import com.bralefen.views.listview.header.RefreshHeaderMum4CustomSwipeLayout;
import com.bralefen.voice.VoicePlayViewCloseEvent;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as NetWorkObserver by handing back the last NetWorkBean posted on the event bus. Acts as
 * FeedActivityListener by exposing the pager's current fragment. As a click listener it reacts to
 * just the one header view registered in initData.
 */
public class PersonalActivityLite extends BaseFragmentActivity implements NetWorkBean.NetWorkObserver, ViewPagerViewCatch, View.OnClickListener, FeedActivityListener {
    /**
     * Set once in onCreate from the "userid" extra; an empty value finishes the activity before
     * any view is built. It is passed to both fragments, the header loader, the popup menu, the
     * share menu and the report dialog.
     */
    private String userId;
    SexAgeView sex_age;
    TextView tv_name;
    CustomSwipeRefreshLayout mSwipeRefreshLayout;
    TextView tv_uid;
    private ViewGroup view_avatar;
    SimpleDraweeView backgroundAv;
    SimpleDraweeView topAvatar;
    private String avatarUrl = "";
    SimpleDraweeView toolbarAvatar;
    private StickyNavLayout stickyNavLayout;
    private ViewPager viewPager;
    private PersonalPagerAdapterLite mAdapter;
    private PagerSlidingTabStripEx mTabStrip;
    protected ViewLoading loadingView;
    protected ViewError errorView;
    private View nornalContentView;
    private View mysteryView;
    private PersonalMorePopupMenu morePopupMenu;
    private CustomDialogNew dialog;
    /**
     * Stays null until the first successful header load. onClick, the UserBean handler and the
     * menus treat null as "not loaded yet". A later failed reload keeps the previous value.
     */
    private AuchorBean author; // 他的信息
    private PersonalHeaderViewListenerImpl headerListener;
    private FrescoImageLoader imageprofiler;
    PersonalShareMenu shareMenu;
    private UploadS3Manager uploadManager = new UploadS3Manager();
    private PersonalHeaderDataLoader headerDataLoader;//数据加载器
    /**
     * Guards against overlapping header requests; set in loadHeaderData and cleared in both loader
     * callbacks, so a callback that never arrives would block every later load.
     */
    private boolean isLoading = false;
    /**
     * Computed in initPage and recomputed in refreshPage, because the logged-in user can change
     * while the page is open.
     */
    boolean isSelf = false; // 是否是自己的资料页
    private float navAlpha = 0f;// 导航栏渐变透明度值
    /**
     * Assigned the real display width in initData; offsetChangeListener divides by it to scale the
     * avatar.
     */
    private int screenWidth;// 屏幕宽度
    private NetWorkBean netWorkBean;
    /**
     * Passed to the dynamic fragment as its "flag" argument; nothing in this class changes it from
     * 0.
     */
    private int dynamicFlag = 0;
    private int currentPage = 0;
    /**
     * Handles a tab tap, which receives the index of the tapped tab.
     */
    private PagerSlidingTabStripEx.OnPagerTabClickListener pageTabClickListener = new PagerSlidingTabStripEx.OnPagerTabClickListener() {
        @Override
        public void a(int currentItem) {
            // Tapping the tab that is already selected does not switch pages; it scrolls that
            // page's fragment back to its top instead.
            if (currentItem == viewPager.getCurrentItem()) {
                Fragment fragment = (Fragment) mAdapter.instantiateItem(viewPager, currentItem);
                if (fragment instanceof MeFragmentListener) {
                    ((MeFragmentListener) fragment).scrollToTop();
                }
            } else {
                // A scroll progress below 1 means the sticky header is not fully collapsed, so the
                // target page is reset to its top before the pager moves to it.
                if (stickyNavLayout.getScrollProgress() < 1.0f) {
                    Fragment fragment = (Fragment) mAdapter.instantiateItem(viewPager, currentItem);
                    if (fragment instanceof MeFragmentListener) {
                        ((MeFragmentListener) fragment).scrollToTop();
                    }
                }
                viewPager.setCurrentItem(currentItem);
            }
        }
    };
    /**
     * Enlarges the header image as the pull-to-refresh target is dragged down; negative offsets
     * leave the scale unchanged.
     */
    private CustomSwipeRefreshLayout.OnTargetOffsetTopChangeListener offsetChangeListener = new CustomSwipeRefreshLayout.OnTargetOffsetTopChangeListener() {
        @Override
        public void a(int currentTargetOffsetTop) {
            if (currentTargetOffsetTop >= 0) {
                // Adding 0.0f forces float division, so small offsets are not truncated to 0.
                // Example: with screenWidth 1080 and an offset of 270, the scale is 1 + 540/1080 =
                // 1.5.
                float scale = 1 + 2 * currentTargetOffsetTop / (screenWidth + 0.0f);
                topAvatar.setScaleX(scale);
                topAvatar.setScaleY(scale);
                topAvatar.requestLayout();
                Log.d("PersonalActivity", "currentTargetOffsetTop====" + currentTargetOffsetTop);
            }
        }
    };

    /**
     * The retry shows the loading view first and then reloads. If a load is already running,
     * loadHeaderData returns at once, and that running load's callback hides the loading view.
     */
    protected void bindErrorRetry(ViewError view) {
        view.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                loadHeaderData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles results for request 1001 that came back OK. The chosen image path arrives
        // in the "file" extra, and every failure path logs the event and shows the same toast.
        if (1001 == requestCode && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                LogManager.getInstance().logEvent("modify avator data is null");
                ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.fd));
            } else {
                final String filePath = data.getStringExtra("file");
                if (TextUtils.isEmpty(filePath)) {
                    LogManager.getInstance().logEvent("modify avator filePath is null");
                    ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.fd));
                    return;
                }
                LogManager.getInstance().logEvent("modify avator filePath =" + filePath);
                File file = new File(filePath);
                if (!file.exists()) {
                    LogManager.getInstance().logEvent("modify avator file is not exist");
                    ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.fd));
                    return;
                }
                // The image is decoded before the length check because the zero-length branch
                // below needs the bitmap to re-encode it.
                Bitmap bitmap = LowMemoryBitmapUtils.decodeFile(filePath, 1);
                LogManager.getInstance().logEvent("modify avator file length = " + file.length());
                // A non-empty file is uploaded as it is. A zero-length file is rewritten through
                // the decoded bitmap as a quality-100 JPEG at a temp path.
                if (file.length() != 0) {
                    uploadAvatar(file);
                } else {
                    String avatarStorage = FileUtilsLite.getTempImagePath(BaseApplication.getContext());
                    File tempFile = new File(avatarStorage);
                    boolean saved = BitmapUtilsLite.saveBitmap(bitmap, tempFile,
                            100, false, Bitmap.CompressFormat.JPEG);
                    if (saved) {
                        LivingLog.log("liuwei", "tempFile--length==" + tempFile.length());
                        LogManager.getInstance().logEvent("modify avator tempFile" + "---length=" + tempFile.length());
                    }
                    // The temp file is uploaded only if the re-encode produced bytes. When it is
                    // empty, nothing is uploaded and no toast is shown.
                    if (tempFile.length() > 0) {
                        uploadAvatar(tempFile);
                        LogManager.getInstance().logEvent("modify avator tempFile" + "---uploading");
                        LivingLog.log("liuwei", "tempFile--uploading");
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the header has loaded, because the chat screen is built from
        // author.
        if (author == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.d6i://头像框，头像
                headerListener.onMessageClick(author, v);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the uid check, so even when onCreate finishes early,
        // onDestroy still has registrations to undo.
        NetworkStateManager.getInstance().register(this);
        // Checking isRegistered first keeps a repeated onCreate path from registering the same
        // subscriber twice.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
        setContentView(R.layout.dl);
        try {
            Intent intent = getIntent();
            if (null != intent) {
                // A missing or empty uid ends the activity and returns before initPage, so no
                // views or fragments are created.
                String uid = intent.getStringExtra("userid");
                if (!TextUtils.isEmpty(uid)) {
                    userId = uid;
                } else {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
        }
        // Builds the page once userId is known; isSelf must be computed before initViews reads it.
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations made in onCreate.
        NetworkStateManager.getInstance().unregister(this);
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ChangeMakingsTag event) {
        // 修改标签成功
        boolean isSameId = TextUtils.equals(userId, event.uid);
        // Tag changes for other users are ignored.
        if (!isSameId) {
            return;
        }
        // profileFragment is null until createFragments has run in initData.
        if (profileFragment != null) {
            profileFragment.refreshTags();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetWorkBean netWorkBean) {
        // Keeps the latest network state for getNetWorkBean, which returns null until the first
        // event arrives.
        this.netWorkBean = netWorkBean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean user) {
        if (isFinishing()) {
            return;
        }
        // Every UserBean event is dropped until the header has loaded and author carries a uid.
        if (author == null || author.uid == null) {
            return;
        }
        if (user != null) {
            // Types 6 and 36 reload both the header and every pager fragment.
            switch (user.type) {
                case 6:
                case 36:
                    loadHeaderData();
                    refreshFragments();
                    break;
                case 1:
                case 15:
                    // Types 1 and 15 reset the loader for this uid before a full refresh, and
                    // refreshPage also recomputes isSelf.
                    if (headerDataLoader != null && !TextUtils.isEmpty(userId)) {
                        headerDataLoader.reset(userId);
                        refreshPage();
                    }
                    break;
                case 28:
                    // Type 28 is skipped while activityPaused is set. Otherwise it shows a success
                    // toast and refreshes, or shows the server's errmsg, falling back to a fixed
                    // string when errmsg is empty.
                    if (activityPaused) {
                        return;
                    }
                    if (user.errno == 0) {
                        ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.bo2));
                        refreshPage();
                    } else {
                        String msg = TextUtils.isEmpty(user.errmsg) ? StringUtils.getString(R.string.bo1) : user.errmsg;
                        ToastUtils.showToast(BaseApplication.getContext(), msg);
                    }
                    break;
                case 32:
                    // Type 32 is the only place in this class that changes author.notice, apart
                    // from a fresh header load replacing author. A "Y" value turns the flag on.
                    if (this.author != null && user.errno == 0) {
                        this.author.notice = TextUtils.equals("Y", user.notice);
                    }
                    if (user.errno != 0) {
                        ToastUtils.showToastRes(BaseApplication.getContext(), R.string.ca9);
                    } else {
                        ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.bfz));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initPage() {
        // Order matters: initViews uses isSelf to hide or wire the more button, and initData needs
        // the views initViews found.
        isSelf = TextUtils.equals(userId, UserUtilsLite.getUserId());
        initViews();
        initData();
    }

    public String getUid() {
        return userId;
    }

    @Override
    public NetWorkBean getNetWorkBean() {
        return netWorkBean;
    }

    /**
     * Only onPageScrollStateChanged does more than log.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            LivingLog.log("liuwei", "onPageScrolled-position=" + position);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            LivingLog.log("liuwei", "onPageSelected-position=" + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            LivingLog.log("liuwei", "onPageScrollStateChanged-state=" + state);
            if (mSwipeRefreshLayout != null) {
                // Pull-to-refresh is allowed only when the pager is idle and the header is fully
                // expanded, which matches the rule in stickStateListener.
                mSwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE && stickyNavLayout.getScrollProgress() == 0f);
            }
            // When a swipe settles while the header is not fully collapsed, the newly shown page
            // is scrolled to its top.
            if (state == ViewPager.SCROLL_STATE_IDLE && stickyNavLayout.getScrollProgress() < 1.0f) {
                Fragment fragment = (Fragment) mAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof MeFragmentListener) {
                    ((MeFragmentListener) fragment).scrollToTop();
                }
            }
            // Posted on every scroll-state change, including transitions into and out of idle.
            EventBusManager.getInstance().getEventBus().post(new VoicePlayViewCloseEvent());
        }
    };
    /**
     * These two fields keep the fragments created by createFragments, so that event handlers can
     * reach them directly.
     */
    private PersonalProfileFragmentLite profileFragment;
    private MeDynamicFragment dynamicFragment;

    /**
     * Fragment order fixes the page indices: the profile fragment is at index 0 and the dynamic
     * fragment at index 1. It must run after userId is set, since both bundles carry it as "uid".
     */
    private ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        Bundle bProfile = new Bundle();
        bProfile.putString("uid", userId);
        profileFragment = PersonalProfileFragmentLite.newInstance(bProfile);
        fragments.add(profileFragment);
        Bundle dBundle = new Bundle();
        dBundle.putString("uid", userId);
        // The dynamic fragment gets a 1 dp top padding and is asked to show its own loading view.
        dBundle.putInt("padding_top", DisplayUtils.dpToPx(1));
        dBundle.putBoolean("show_loading", true);
        dBundle.putInt("flag", dynamicFlag);
        dynamicFragment = MeDynamicFragment.newInstance(dBundle);
        fragments.add(dynamicFragment);
        return fragments;
    }

    private void initViews() {
        mysteryView = findViewById(R.id.c4_);
        nornalContentView = findViewById(R.id.a77);
        loadingView = (ViewLoading) findViewById(R.id.bse);
        loadingView.setBackgroundColor(Color.WHITE);
        errorView = (ViewError) findViewById(R.id.ag5);
        bindErrorRetry(errorView);
        topBarView = (PersonalTopBarView) findViewById(R.id.cck);
        // The more button is hidden on one's own page; for anyone else it opens the
        // block/notice/share/report menu.
        topBarView.setIsSelf(false);
        if (isSelf) {
            topBarView.moreButton.setVisibility(View.GONE);
        } else {
            topBarView.moreButton.setOnClickListener(topBarClickListener);
        }
        topBarView.setMoreIcon(R.drawable.awf);
        // The top bar starts in its fully scrolled state with the user info hidden; onLoadSuccess
        // shows the info once data arrives.
        topBarView.setScrollProgress(1.0f);
        topBarView.setInfoHidden(true);
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.azn);
        stickyNavLayout.setOnStickStateChangeListener(stickStateListener);
        tv_name = findViewById(R.id.c5o);
        tv_uid = findViewById(R.id.ayo);
        sex_age = (SexAgeView) findViewById(R.id.d3y);
        sex_age.setDisplayMode(9);
        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.d9n);
        RefreshHeaderMum4CustomSwipeLayout pageHeaderView = new RefreshHeaderMum4CustomSwipeLayout(
                this);
        mSwipeRefreshLayout.R(pageHeaderView);
        mSwipeRefreshLayout.I(false);
        mSwipeRefreshLayout.X(2);
        mSwipeRefreshLayout.S(true);
        mSwipeRefreshLayout.U(offsetChangeListener);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.T(refreshListener);
        backgroundAv = (SimpleDraweeView) findViewById(R.id.ir);
        Resources resource = null;
        screenWidth = 0;
    }

    // The members below are the ones the class uses and its first-commit file does not declare.
    private PersonalTopBarView topBarView;

    /**
     * The popup is created once and reused, but its follow and notice status is refreshed from
     * author before every show.
     */
    private View.OnClickListener topBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (morePopupMenu == null) {
                morePopupMenu = new PersonalMorePopupMenu(userId);
            }
            if (author != null) {
                morePopupMenu.setStatus(author.followed, author.notice);
            }
            morePopupMenu.show(PersonalActivityLite.this, v, moreListener);
        }
    };

    private PersonalMorePopupMenu.ButtonMoreListener moreListener = new PersonalMorePopupMenu.ButtonMoreListener() {
        @Override
        public void onBlockClick() {
            // Blocking needs a login. When logged in, the click toggles this uid in or out of the
            // black list.
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(PersonalActivityLite.this);
            } else if (BlackManager.getInstance().isBlack(userId)) {
                BlackManager.getInstance().removeBlack(userId);
            } else {
                BlackManager.getInstance().addBlack(userId);
            }
        }

        @Override
        public void onNoticeClick() {
            if (author != null) {
                // Sends the opposite of the current notice flag with no callback; the local flag
                // changes only when the type-32 UserBean event reports success.
                UserHttpManager.getInstance().setNotice(author.uid, author.notice ? "N" : "Y", null);
            }
        }

        @Override
        public void onShareClick() {
            // The share menu is reused, but its info is rebuilt on every click. Avatar and name
            // fall back to empty strings while author is null.
            if (shareMenu == null) {
                shareMenu = new PersonalShareMenu(PersonalActivityLite.this, userId);
            }
            shareMenu.setShareInfo(userId, UserUtils.getPersonalShareUrl(userId), PersonalShareMenu.DEFAULT_TITLE, PersonalShareMenu.DEFAULT_DESC,
                    author == null ? "" : author.avatar, false, userId, author == null ? "" : author.getVerifiedName(), "", author);
            shareMenu.show();
        }

        @Override
        public void onReportClick() {
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(PersonalActivityLite.this);
            } else {
                new ReportDialog(PersonalActivityLite.this, userId).show();
            }
        }
    };

    private StickyNavLayout.onStickStateChangeListener stickStateListener = new StickyNavLayout.onStickStateChangeListener() {
        @Override
        public void onStickStateChanged(boolean isSticked) {
        }

        @Override
        public void onScrollProgressChanged(float progress) {
            // Progress runs from 0, with the header fully expanded, to 1, with it stuck. Refresh
            // is enabled only at exactly 0.
            navAlpha = progress;
            topBarView.setScrollProgress(progress);
            mSwipeRefreshLayout.setEnabled(progress == 0);
        }
    };

    private CustomSwipeRefreshLayout.OnRefreshListener refreshListener = new CustomSwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void b() {
            // A pull-to-refresh reloads the header and all fragments, exactly as type 1/15 events
            // do.
            refreshPage();
        }
    };

    private final PersonalHeaderDataLoader.LoadPersonalHeaderDataListener headerDataListener = new PersonalHeaderDataLoader.LoadPersonalHeaderDataListener() {
        @Override
        public void onLoadSuccess(AuchorBean bean) {
            // The flag is cleared before the finishing/null check, so a discarded result still
            // allows the next load.
            isLoading = false;
            if (isFinishing() || bean == null) {
                return;
            }
            author = bean;
            tv_name.setText(bean.getVerifiedName());
            // Shows display_uid when it is non-empty, otherwise the raw uid.
            tv_uid.setText(getString(R.string.personal_header_uid, TextUtils.isEmpty(bean.display_uid) ? bean.uid : bean.display_uid));
            // Age is derived from a birthday string in yyyy-MM-dd form.
            sex_age.setGenderAndAge(bean.gender, NumberUtils.getAgeByDate("yyyy-MM-dd", bean.birthday));
            topBarView.setAuthor(bean);
            topBarView.setInfoHidden(false);
            // Prefers the large avatar; imageprofiler must already be set, which initData does
            // before starting the load.
            avatarUrl = bean.avatar_l != null ? bean.avatar_l : bean.avatar;
            imageprofiler.displayWithFallback(backgroundAv, avatarUrl, "user_avatar");
            if (mSwipeRefreshLayout.O()) {
                mSwipeRefreshLayout.Q();
            }
            // A successful load swaps in the content and hides the mystery, error and loading
            // views.
            nornalContentView.setVisibility(View.VISIBLE);
            mysteryView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed() {
            isLoading = false;
            if (mSwipeRefreshLayout.O()) {
                mSwipeRefreshLayout.Q();
            }
            // The error view appears only if nothing has loaded yet; a failed refresh keeps
            // showing the earlier data.
            if (author == null && !isFinishing()) {
                nornalContentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        }
    };

    /** The pager, the tabs, the chat button and the header's loader, once initViews found the views. */
    private void initData() {
        imageprofiler = FrescoImageLoader.getInstance();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // topAvatar and backgroundAv are the same view, so the pull-to-refresh scaling acts on the
        // header background image.
        topAvatar = backgroundAv;
        viewPager = findViewById(R.id.azr);
        // The adapter receives the list from createFragments, which also fills profileFragment and
        // dynamicFragment.
        mAdapter = new PersonalPagerAdapterLite(getSupportFragmentManager(), createFragments());
        viewPager.setAdapter(mAdapter);
        mTabStrip = findViewById(R.id.azo);
        mTabStrip.u(true);
        mTabStrip.w(pageTabClickListener);
        mTabStrip.A(viewPager);
        mTabStrip.v(pageChangeListener);
        headerListener = new PersonalHeaderViewListenerImpl();
        // headerListener is created just before the click handler is attached, so onClick never
        // meets a null listener.
        findViewById(R.id.d6i).setOnClickListener(this);
        // The loader is created before showLoading and loadHeaderData, because loadHeaderData
        // quietly returns while the loader is null.
        headerDataLoader = new PersonalHeaderDataLoader(userId, headerDataListener);
        showLoading();
        loadHeaderData();
    }

    private void showLoading() {
        nornalContentView.setVisibility(View.GONE);
        mysteryView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void loadHeaderData() {
        // Repeated requests while one is in flight are dropped, not queued.
        if (isLoading || headerDataLoader == null) {
            return;
        }
        isLoading = true;
        headerDataLoader.load();
    }

    private void refreshPage() {
        // Refreshing re-evaluates ownership because the logged-in user may have changed since
        // initPage.
        isSelf = TextUtils.equals(userId, UserUtilsLite.getUserId());
        loadHeaderData();
        refreshFragments();
    }

    private void refreshFragments() {
        // The null check sits in the loop condition, so a refresh before initData does nothing.
        // Only fragments implementing MeFragmentListener are reloaded.
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            Fragment fragment = (Fragment) mAdapter.instantiateItem(viewPager, i);
            if (fragment instanceof MeFragmentListener) {
                ((MeFragmentListener) fragment).refreshData();
            }
        }
    }

    /**
     * Failure shows a toast and reports the S3 url, status code and message; progress updates are
     * ignored.
     */
    private void uploadAvatar(File file) {
        uploadManager.upload(file, new UploadS3Manager.UploadS3Listener() {
            @Override
            public void onFailed(int errno, int statusCode, String errMsg, String s3url) {
                ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.fd));
                WarningReportService.instance.reportUploadError(s3url, statusCode, errMsg);
            }

            @Override
            public void onSuccess(UploadS3Manager.UploadS3Task task) {
                // Any missing task, item list or first url ends the success path without changes.
                if (task == null || task.getItems() == null || task.getItems().isEmpty() || TextUtils.isEmpty(task.getItems().get(0))) {
                    return;
                }
                String url = task.getItems().get(0);
                // The first uploaded url is stored locally as both the normal and the large
                // avatar, then sent to the server as the "avatar" field.
                UserUtils.setAvatar(url);
                UserUtils.setAvatarL(url);
                try {
                    // JSONObject.put declares a checked JSONException; it is logged and the
                    // profile update is skipped.
                    UserNetHelper.modifyUserInfo(new JSONObject().put("avatar", url).toString(), null);
                } catch (org.json.JSONException e) {
                    LivingLog.error("PersonalActivityLite", e.toString());
                }
            }

            @Override
            public void onProgress(long l, long l1) {
            }
        });
    }

    private class PersonalHeaderViewListenerImpl extends PersonalInfoViewListenerImpl implements PersonalHeaderView.Listener {
        @Override
        public boolean onFollowClick(AuchorBean aucherBean, View v) {
            // Returns false after sending the user to login, and true once a follow or unfollow
            // request has gone out according to the current followed flag.
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(PersonalActivityLite.this);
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
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(PersonalActivityLite.this);
            } else {
                Intent intent = new Intent(PersonalActivityLite.this, ImChatActivity.class);
                // The chat screen receives a copy of the author's basic info made by
                // CreateAuthorBeanHelper, not the loaded bean.
                intent.putExtra("mAuchorBean", CreateAuthorBeanHelper.copyBasicInfo(aucherBean));
                startActivity(intent);
            }
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // Returns null before initData has built the adapter and pager, for example when onCreate
        // finished early.
        return mAdapter != null && viewPager != null ? mAdapter.getFragment(viewPager.getCurrentItem()) : null;
    }
}
