/*
 * Runs the bottom-tab home screen. BaseNearbyFragment, TrendMessageFragment and MeFragmentNew
 * share one container, and switchTab swaps them: it adds a fragment under a fixed tag the first
 * time, and after that it only hides the current fragment and shows the target. The tab choice
 * comes from intent extras (parseTabIndex on create and on each new intent), from MainTabView
 * clicks through onTabSwitch, and from EventBus events, and the message and me tabs need a
 * signed-in user. onCreate runs global hooks and feed configuration before super.onCreate, then
 * setUpViews, which acquires the bus registration and screen receiver that onDestroy releases. A
 * VoicePlayView overlay opens on focus-feed clicks and closes on tab changes, on pause and on
 * close events.
 */
package com.bralefen.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ruzuo.hj.R;

import com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean;
import com.engine.imageloader.FrescoImageLoader;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.YouKeManager;
import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.childmode.ChildModeChange;
import com.bralefen.childmode.ChildModeDialogHelper;
import com.bralefen.childmode.ChildModeOpenActivity;
import com.bralefen.childmode.ChildModeShow;
import com.bralefen.detail.WatchesListLoadMoreManager;
import com.bralefen.detail.WatchesPkParams;
import com.bralefen.detail.refactor.livefeature.proom.collectionnew.FocusRoomFragment;
import com.bralefen.env.AppEnvLite;
import com.bralefen.face.ImChatUitl;
import com.bralefen.feeds.FeedsInterfaceImpl;
import com.bralefen.feeds.InjectHelper;
import com.bralefen.firstcharge.dialog.UrgentActivityManager;
import com.bralefen.home.channels.hot.livewindow.OutLiveWindowViewModel;
import com.bralefen.imchat.api.ImApi;
import com.bralefen.immerse.ImmerseUtil;
import com.bralefen.interfaces.RealNameVerifiedStatusBean;
import com.bralefen.location.Map360;
import com.bralefen.main.exploretag.ExploreTagContainerFragment;
import com.bralefen.main.feed.FeedFragment;
import com.bralefen.main.focus.ExploreFocusFragment;
import com.bralefen.main.keybroaddialog.CommentKeyboardPauseEvent;
import com.bralefen.main.livewindow.OutLiveWindowInstance;
import com.bralefen.main.message.chatlist.TrendMessageFragment;
import com.bralefen.main.nearby.BaseNearbyFragment;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.FourChoseOneManager;
import com.bralefen.manager.NotificationPointManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.me.WraningActivity;
import com.bralefen.me.realname.UnApplyRealNameActivity;
import com.bralefen.network.HttpTask;
import com.bralefen.network.NetWorkBean;
import com.bralefen.profile.me.KotlinHelper;
import com.bralefen.profile.me.MeFragmentNew;
import com.bralefen.profile.me.NoWorkPop;
import com.bralefen.profile.me.NoWorkPopManager;
import com.bralefen.receiver.ScreenReceiver;
import com.bralefen.staggeredfeed.RequestCheckOverlap;
import com.bralefen.staggeredfeed.sub.pk.PKInjectHelper;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.upgrade.Upgrade;
import com.bralefen.user.UserHttpManager;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.bean.ChangeUserBean;
import com.bralefen.user.bean.UserBean;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.DeviceUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.widget.FeedActivityListener;
import com.bralefen.video.widget.FeedCommentHelper;
import com.bralefen.voice.VoicePlayView;
import com.bralefen.voice.VoicePlayViewCloseEvent;
import com.qihoo.sdk.report.QHStatAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Besides the tab and feed callbacks, the activity is its own ViewModelProvider.Factory, so
 * create() decides how each ViewModel class is built.
 */
public class MainActivity extends BaseFragmentActivity implements MainTabView.MainTabClickedListener, WeakHandler.IHandler,
		NetWorkBean.NetWorkObserver, FeedFragment.JumpTab, NoWorkPopManager, FeedCommentHelper, FeedActivityListener,
		ExploreTagContainerFragment.PagerListener,RequestCheckOverlap, com.bralefen.feeds.FeedActivityListener, ViewModelStoreOwner, ViewModelProvider.Factory {

	private static final String TAG = MainActivity.class.getSimpleName();

	private MainTabView mainTabView;
	/**
	 * Holds one of TAB_NEARBY, TAB_MESSAGE or TAB_ME. It starts at nearby and is overwritten by a
	 * valid tab_index extra before the first switchTab.
	 */
	public int currentTab = MainActivity.TAB_NEARBY;

	private Map360 map360;

	private HttpTask httpTask;

	/**
	 * The tab fragment that switchTab showed last. hideOtherFragments hides only this one, because
	 * switchTab leaves at most one tab fragment visible.
	 */
	private BaseFragment currentFragment;
	private BaseNearbyFragment nearbyFragment;
	private TrendMessageFragment trendFragment;

	private MeFragmentNew meFragment;
	private NoWorkPop noWorkPop;

	private ScreenReceiver screenReceiver;

	/**
	 * Zero means no back press is pending; otherwise this is the millisecond time that
	 * onBackPressed measures the next press against.
	 */
	private long lastBackPressTime = 0l;

	private WeakHandler mHandler = new WeakHandler(this);

	/**
	 * The latest NetWorkBean posted on the bus, returned by getNetWorkBean. It stays null until
	 * the first event arrives.
	 */
	private NetWorkBean netWorkBean;

	/**
	 * Passed as selectTabIndex to a MeFragmentNew only when one is created. parseTabIndex sets it
	 * from me_tab_index (default 2) whenever extras exist, and switchTab resets it to -1.
	 */
	private int meTabIndex = -1;

	/**
	 * Argument bundles keyed by tab constant. Only TAB_NEARBY is filled, from the extra whose key
	 * is the constant as a string, for example "1".
	 */
	private SparseArray<Bundle> tabBundles = new SparseArray<>();

	private VoicePlayView voicePlayView;

	/**
	 * Builds the screen once, from onCreate. Tab parsing must come before selectTabChecked so the
	 * first switch lands on the requested tab, and initTabBar must come first too, because
	 * selectTabChecked calls mainTabView.setCurrentTab.
	 */
	private void setUpViews() {
		setContentView(R.layout.cq);
		setupStatusBar();
		overridePendingTransition(0, 0);
		parseTabIndex(getIntentExtras());
		saveTabBundles(getIntentExtras());
		// The guard prevents a second registration, which EventBus rejects with an exception.
		if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
			EventBusManager.getInstance().getEventBus().register(this);
		}
		initTabBar();
		map360 = new Map360(getApplicationContext());

		// Replaces the resources' configuration with a default one, for example a font scale of
		// 1.0, before the first tab is built.
		Resources resources = this.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		selectTabChecked(currentTab);
		DeviceUtils.initDeviceInfo();
		// SYSTEM_UI_FLAG_HIDE_NAVIGATION exists from API 14. It is set only when the device
		// reports a navigation bar.
		if (Build.VERSION.SDK_INT >= 14 && DeviceUtils.hasNavigationBar()) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		String uid = UserUtilsLite.getUserId();
		// Statistics user ids are set only for a signed-in user; an empty id leaves them
		// unchanged.
		if (!TextUtils.isEmpty(uid)) {
			QHStatAgent.setUserId(this, uid);
			EventAgentWrapper.setUid(uid);
		}
		// Receives both screen-off and screen-on broadcasts until onDestroy unregisters it.
		screenReceiver = new ScreenReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, filter);
		// Stored in seconds, not milliseconds.
		PreferenceManagerLite.putLongPref("lastLaunchTime", System.currentTimeMillis() / 1000L);

		voicePlayView = findViewById(R.id.edt);
		// Expand and collapse check voicePlayView for null again. Close goes through
		// hideVoicePlayIfVisible, so it acts only while the view is visible.
		voicePlayView.setListener(new VoicePlayView.Listener() {
			@Override
			public void onExpand() {
				if (voicePlayView != null) {
					voicePlayView.expand();
				}
			}

			@Override
			public void onCollapse() {
				if (voicePlayView != null) {
					voicePlayView.collapse();
				}
			}

			@Override
			public void onClose() {
				hideVoicePlayIfVisible();
			}

		});
	}

	/**
	 * meTabIndex is read before tab_index is parsed, so it updates even when tab_index is bad or
	 * absent. Only the three tab constants are accepted: "3" selects TAB_ME, "5" is logged and
	 * ignored, and "abc" throws NumberFormatException, which is caught and logged. In the last two
	 * cases currentTab stays as it was.
	 */
	private void parseTabIndex(Bundle bundle){
		if(bundle != null){
			try {
				String tabIndex = bundle.getString("tab_index");
				meTabIndex = bundle.getInt("me_tab_index", 2);
				if (!TextUtils.isEmpty(tabIndex)) {
					int selectTab = Integer.parseInt(tabIndex);
					if (selectTab == MainActivity.TAB_NEARBY
							|| selectTab == MainActivity.TAB_MESSAGE
							|| selectTab == MainActivity.TAB_ME) {
						currentTab = selectTab;
						FourChoseOneManager.setCurrentTab(currentTab);
					} else {
						Log.e(TAG, "onCreate: wrong tabindex extra :" + tabIndex);
					}
				}
			}catch (Exception e){
				Log.e(TAG, "onCreate: wrong tabindex extra" ,e);
			}
		}
	}

	/**
	 * Calls close only on a visible view, so the many callers (tab switches, onPause, close
	 * events) cause no extra close on a hidden one.
	 */
	private void hideVoicePlayIfVisible() {
		if (voicePlayView != null && voicePlayView.getVisibility() == View.VISIBLE) {
			voicePlayView.close();
		}
	}


	/**
	 * The tab ids are ordered 1 to 3, and switchTab compares them numerically to choose the slide
	 * direction.
	 */
	public static final int TAB_NEARBY = 1;
	public static final int TAB_MESSAGE = 2;
	public static final int TAB_ME = 3;

	public static void start(Context context, Bundle args) {
		context.startActivity(createIntent(context, args));
	}

	@NotNull
	public static Intent createIntent(Context context, Bundle args) {
		Intent intent = new Intent(context, MainActivity.class);
		// With SINGLE_TOP, starting this while it is already on top delivers the extras to
		// onNewIntent instead of creating a second instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (args != null) {
			intent.putExtras(args);
		}
		return intent;
	}


	/**
	 * Clears the task and starts a fresh instance. exit_account makes onCreate show the signed-out
	 * notice and the child-mode prompt.
	 */
	public static void startWithAccountExit(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("exit_account", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * Skips hiding when the target is already current, so reselecting the same tab leaves it
	 * visible.
	 */
	private void hideOtherFragments(FragmentTransaction transaction, BaseFragment targetFragment) {
		if (this.currentFragment != null && this.currentFragment != targetFragment) {
			transaction.hide(this.currentFragment);
		}
	}

	/**
	 * Clears the old entries first, so a new intent without a nearby bundle does not keep the
	 * previous one. A missing key stores null.
	 */
	private void saveTabBundles(Bundle bundle) {
		tabBundles.clear();
		if (bundle != null) {
			Bundle nearbyBundle = bundle.getBundle(String.valueOf(TAB_NEARBY));
			tabBundles.put(TAB_NEARBY, nearbyBundle);
		}
	}

	/**
	 * Records the new tab, then in one transaction hides the previous fragment and either shows
	 * the fragment found by tag or creates and adds it. The tag lookup reuses fragments the
	 * FragmentManager still holds. Going up in index, for example from 1 to 3, uses the an/ap
	 * animations, going down uses ar/at, and the same index uses none. An index outside the three
	 * constants still updates currentTab but commits an empty transaction.
	 */
	public void switchTab(final int index) {
		int lastIndex = currentTab;
		currentTab = index;
		FourChoseOneManager.setCurrentTab(index);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (index > lastIndex) {
			transaction.setCustomAnimations(R.anim.an, R.anim.ap);
		} else if (index < lastIndex) {
			transaction.setCustomAnimations(R.anim.ar, R.anim.at);
		}

		switch (currentTab) {
			case TAB_NEARBY:
				String NEARBY_FRAGMENT = "FeedFragment";
				nearbyFragment = (BaseNearbyFragment) fragmentManager.findFragmentByTag(NEARBY_FRAGMENT);
				LivingLog.debug("main-tab", "setTab, mNearbyFragment:" + nearbyFragment);
				hideOtherFragments(transaction, nearbyFragment);
				if (nearbyFragment == null) {
					nearbyFragment = BaseNearbyFragment.newInstance();
					transaction.add(R.id.bwv, nearbyFragment, NEARBY_FRAGMENT);
				} else {
					transaction.show(nearbyFragment);
				}
				setCurrentFragment(nearbyFragment);
				break;

			case TAB_MESSAGE:
				String MESSAGE_FRAGMENT = TrendMessageFragment.TAG;
				trendFragment = (TrendMessageFragment) fragmentManager.findFragmentByTag(MESSAGE_FRAGMENT);
				hideOtherFragments(transaction, trendFragment);
				if (trendFragment == null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("category", TitleCategoryBean.getNearBy());
					trendFragment = TrendMessageFragment.newInstance(bundle);
					transaction.add(R.id.bwv, trendFragment, MESSAGE_FRAGMENT);
				} else {
					transaction.show(trendFragment);
				}
				setCurrentFragment(trendFragment);
				break;

			case TAB_ME:
				String ME_FRAGMENT = "me_fragment";
				meFragment = (MeFragmentNew) fragmentManager.findFragmentByTag(ME_FRAGMENT);
				hideOtherFragments(transaction, meFragment);
				if (meFragment == null) {
					Bundle bundle = new Bundle();
					bundle.putInt("selectTabIndex", meTabIndex);
					transaction.add(R.id.bwv, meFragment = MeFragmentNew.Companion.newInstance(bundle), ME_FRAGMENT);
				} else {
					transaction.show(meFragment);
				}
				setCurrentFragment(meFragment);
				// Reset after every switch to this tab, so a later recreation does not reuse a
				// stale me_tab_index.
				meTabIndex = -1;
				break;
		}

		transaction.commit();
	}

	/**
	 * Disables UrgentActivityManager's showing only when the new fragment is an
	 * ExploreTagContainerFragment on its current page; otherwise it returns without touching it.
	 */
	private void setCurrentFragment(BaseFragment fragment) {
		currentFragment = fragment;
		if (!(currentFragment instanceof ExploreTagContainerFragment) || !((ExploreTagContainerFragment) currentFragment).isCurrentPage()){
			return;
		}
		UrgentActivityManager.getInstance().setShowEnabled(false);
	}
	
	private void initTabBar(){
	    
	    mainTabView =  findViewById(R.id.bwj);

        ((MainTabView)mainTabView).setTabClickedListener(this);
	    
	    // In child mode the tab bar is removed and the container's bottom margin is set to zero so
	    // the content fills that space. The cast assumes the container's parent is a
	    // RelativeLayout.
	    if(ChildModeDialogHelper.isChildModeOn()){
	    	mainTabView.setVisibility(View.GONE);;
	    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.bwv).getLayoutParams();
	    	layoutParams.bottomMargin = 0;
	    }
	}

	/**
	 * Uploads logs only when the exit-upload preference is on. Any exception is swallowed, so
	 * exiting goes ahead regardless.
	 */
	private void logExitEvent() {
		try {
			if (PreferenceManager.isUploadLogOnExit()) {
				LogManager.getInstance2().uploadLog(UserUtilsLite.getUserId(), 0, false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false to refuse the click only when the message or me tab is clicked while signed
	 * out, after the login screen is opened. Clicking the tab already shown only reselects it, and
	 * on nearby it also scrolls to the top and refreshes. Any other click switches through
	 * selectTab and closes the voice view. onNearbyTabClicked runs on every nearby click, before
	 * the reselect check.
	 */
	@Override
	public boolean onTabSwitch(int fromIndex, int newIndex) {
		switch (newIndex) {
		case TAB_MESSAGE:
			if (!UserUtilsLite.isLogin()) {
				ActivityJumpUtils.jumpLoginActivity(this);
				return false;
			}
			if (currentFragment != null && currentFragment == trendFragment) {
				mainTabView.reselectCurrentTab();
			} else {
				selectTab(TAB_MESSAGE);
				hideVoicePlayIfVisible();
			}
			break;

		case TAB_NEARBY:
			mainTabView.onNearbyTabClicked();
			if (currentFragment != null && currentFragment == nearbyFragment) {
				refreshNearbyFragment();
				mainTabView.reselectCurrentTab();
			} else {
				selectTab(TAB_NEARBY);
				hideVoicePlayIfVisible();
			}
			break;

		case TAB_ME:
			if (!UserUtilsLite.isLogin()) {
				ActivityJumpUtils.jumpLoginActivity(this);
				return false;
			}
			if (currentFragment != null && currentFragment == meFragment) {
				mainTabView.reselectCurrentTab();
			} else {
				selectTab(TAB_ME);
				hideVoicePlayIfVisible();
			}
			break;
		default:
			break;

		}
		return true;
	}

	/**
	 * Returns null when the intent has no extras; parseTabIndex and saveTabBundles both accept
	 * null.
	 */
	public Bundle getIntentExtras() {
		return this.getIntent().getExtras();
	}

	@Override
	public void dismissNoWorkPop() {
		if (noWorkPop != null) {
			if (noWorkPop.isShowing()) {
				noWorkPop.dismiss();
			}
		}
	}

	@Override
	public void ensureNoWorkPop() {
		// Created lazily, once; dismissNoWorkPop does nothing until the popup exists and is
		// showing.
		if (noWorkPop == null) {
			noWorkPop = new NoWorkPop(this);
		}
	}

	/**
	 * Switches without the login check that selectTabChecked applies.
	 */
	public void selectTab(int tab) {
		mainTabView.setCurrentTab(tab);
		this.switchTab(tab);
	}

	@Override
	public NetWorkBean getNetWorkBean() {
		return this.netWorkBean;
	}

	/**
	 * A message or me request while signed out opens login and falls back to nearby. For example,
	 * tab 2 while signed out ends on tab 1.
	 */
	public void selectTabChecked(int tab) {
		if ((tab == TAB_MESSAGE || tab == TAB_ME) && !UserUtilsLite.isLogin()) {
			ActivityJumpUtils.jumpLoginActivity(this);
			tab = TAB_NEARBY;
		}
		mainTabView.setCurrentTab(tab);
		this.switchTab(tab);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		}
	}

	/**
	 * The first time the voice view is shown, video in the current ExploreFocusFragment's room
	 * fragment is paused. When the view is already visible, only show() runs with the new feed.
	 */
	@Override
	public void onFocusFeedClicked(@NotNull BaseFocusFeed feed, @Nullable View shareView) {
		if (voicePlayView != null) {
			if (voicePlayView.getVisibility() != View.VISIBLE) {
				voicePlayView.setVisibility(View.VISIBLE);
				if (currentFragment != null && currentFragment instanceof ExploreFocusFragment) {
					BaseFragment fragment = ((ExploreFocusFragment) currentFragment).roomFragment;
					if (fragment != null) {
						((FocusRoomFragment) fragment).pauseVideo();
					}
				}
			}
			voicePlayView.show(feed, shareView);
		}
	}

	@Override
	public void updateLiveWindow(@NotNull BaseFocusFeed liveFeed) {
		// Updates apply only while the view is visible; a hidden view ignores them.
		if (voicePlayView != null && voicePlayView.getVisibility() == View.VISIBLE) {
			voicePlayView.update(liveFeed);
		}
	}

	@Override
	public void onFeedRefreshed() {

	}

	@Override
	public void onFeedPageChanged() {

	}

	@Override
	public void onFocusFeedScrolled(BaseFocusFeed currentVisibleFeed, int percentVisible, RecyclerView feedList, LinearLayoutManager layoutManager, String way) {

	}

	@Override
	public void onFeedTagChanged(String tag) {

	}

	@Override
	public void onFeedItemAction(int action, View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to YouKeManager only while no user is signed in.
		if (!UserUtilsLite.isLogin()) {
			YouKeManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// The first press stores the time and shows a toast. A press under 2000 ms later uploads
		// logs and exits, and a slower press restarts the timer. For example, presses at 0 and
		// 1500 ms exit, but at 0 and 2500 ms the second only shows the toast again.
		if (lastBackPressTime == 0) {
			lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast(getApplicationContext(), StringUtils.getString(R.string.b17), true);
			return;
		}
		// a second press within 2 seconds exits
		if (System.currentTimeMillis() - lastBackPressTime < 2000) {
			logExitEvent();
			super.onBackPressed();
		} else {
			lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast(getApplicationContext(), StringUtils.getString(R.string.b17), true);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mainTabView != null) {
			// The badge refresh is posted so it runs after the configuration change. The runnable
			// checks mainTabView again because onDestroy may null it first.
			mainTabView.post(new Runnable() {
				@Override
				public void run() {
					if(mainTabView!=null){
						((MainTabView)mainTabView).updateTabBadges();
					}
					
				}
			});
		}
	}
	@NonNull
	@NotNull
	@Override
	public <T extends ViewModel> T create(@NonNull @NotNull Class<T> aClass) {
		// OutLiveWindowViewModel requests get an OutLiveWindowInstance built on the application;
		// every other class goes to the application AndroidViewModelFactory.
		if (aClass == OutLiveWindowViewModel.class) {
			return (T)new OutLiveWindowInstance(this.getApplication());
		}else {
			return ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(aClass);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Global setup (window, hooks, feed configuration, PK click handler, feed injection,
		// stored link and child-mode state) runs before super.onCreate. The views are built only
		// after super.onCreate, and the notices after the views.
		ImmerseUtil.setImmersive(getWindow(),true, Color.TRANSPARENT);

		MainActivityLiteHook.apply(this);

		ConfigFeedsKt.configFeeds();


		// When lastParams exists, the handler saves the paging state (category, offset, hasMore)
		// under the tracking info. It then opens the feed with a source of "squarechannel_" plus
		// the tag. Logging casts the feed to BaseFeed and LiveFeed, and a failed cast is caught
		// after the feed has already opened.
		PKInjectHelper.Companion.setPkClickListener((feed,context, tag,  trackingInfo,position,sid,lastParams)->{
			if (lastParams != null){
				WatchesListLoadMoreManager.Companion.saveParams(trackingInfo,new WatchesPkParams(lastParams.getCategory(),lastParams.getOffset(),lastParams.getHasMore()));
			}
			KotlinHelper.openFeed(feed,context,"squarechannel_"+tag,trackingInfo,position,sid);
			try {
				LogManager.getInstance().logMessage(TAG, "PK\u5217\u8868\u70b9\u51fb relateid " + ((BaseFeed)feed).relateid + " uid " + feed.getAuthorId() + " sn " + ((LiveFeed) feed).getSn());
			} catch (Exception e){

			}
		});

		InjectHelper.INSTANCE.inject(FeedsInterfaceImpl.INSTANCE);


		MainActivityHooks.applyMainLink(this);
		// Set before super.onCreate so that initTabBar, run later from setUpViews, sees the stored
		// child-mode state.
		ChildModeDialogHelper.setChildModeState(PreferenceManagerLite.isChildModeEnabledWithPassword());
		ChildModeShow.attach(this);

		super.onCreate(savedInstanceState);
		setUpViews();
		showAccountExitNotice();
		// The home a sign-out restarts shows the sign-out's child-mode reminder (UserBean 2 reached the home it replaced).
		if (getIntent().getBooleanExtra("exit_account", false)) {
			ChildModeDialogHelper.Companion.getInstance(this).showIfNeeded();
		}

		// Seeds the IM and user badge points once the tab bar exists.
		NotificationPointManager.setImPoint(ImChatUitl.getImPoint(AppEnvLite.getContext()));
		NotificationPointManager.setUserPoint(UserUtils.getUserPoint());
	}

	@Override
	protected void onDestroy() {
		// Releases what setUpViews acquired. The tabs are disabled before mainTabView is nulled,
		// so no tab click reaches this activity afterwards.
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}

		if (mainTabView != null) {
			mainTabView.setTabsEnabled(false);
			mainTabView = null;
		}
		super.onDestroy();
		// Cancels httpTask only if one is set.
		if (httpTask != null) {
			httpTask.cancel();
			httpTask = null;
		}
		if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
			EventBusManager.getInstance().getEventBus().unregister(this);
		}
		FrescoImageLoader.getInstance().clearMemoryCaches2();
		ImApi.getInstance().release();
		if (currentFragment != null) {
			currentFragment = null;
		}
		// Stops map360 and detaches its listener before dropping the reference.
		if (map360 != null) {
			map360.stop();
			map360.setListener(null);
			map360 = null;
		}
		trendFragment = null;
		nearbyFragment = null;
		meFragment = null;
		currentFragment = null;
		ChildModeShow.detach();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(VoicePlayViewCloseEvent event) {
		hideVoicePlayIfVisible();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Re-reads tab_index and the nearby bundle from the new extras, then reselects the tab
		// with the login check. Parse errors are swallowed and leave currentTab unchanged.
		boolean refresh = false;
		try {
			boolean banned = intent.getBooleanExtra("banned", false);
			boolean selectSquareTab = intent.getBooleanExtra("selectSquareTab", false);
			boolean freezed = intent.getBooleanExtra("freezed", false);
			refresh = intent.getBooleanExtra("refresh", false);
			parseTabIndex(intent.getExtras());
			saveTabBundles(intent.getExtras());

		} catch (Exception e) {
		}
		selectTabChecked(this.currentTab);
		super.onNewIntent(intent);
		// With refresh=true and nearby showing, the nearby feed reloads and the tab is reselected;
		// refresh is ignored on the other tabs.
		if (refresh && currentFragment != null) {
			if (currentFragment == nearbyFragment) {
				nearbyFragment.refresh(true);
				mainTabView.reselectCurrentTab();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the app as not in the foreground, tells comment keyboards to pause through the
		// bus, and closes the voice view.
		FourChoseOneManager.setForeground(false);
		EventBusManager.getInstance().getEventBus().post(new CommentKeyboardPauseEvent());
		hideVoicePlayIfVisible();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request 10086, a granted first result starts the upgrade. A denial or an empty
		// result opens the install-permission settings on Android O and later, and does nothing on
		// older versions.
		if (requestCode == 10086) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Upgrade.startUpgrade(this, false);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Upgrade.openInstallPermissionSetting(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started here, and stopped in onStop and onDestroy.
		map360.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing the bundle after super drops the fragment manager's saved state, so a recreated
		// activity has no restored fragments and switchTab creates them anew.
		outState.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (map360 != null) {
			map360.stop();
		}
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NetWorkBean event) {
		// Keeps only the most recent network state.
		this.netWorkBean = event;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RealNameVerifiedStatusBean bean){
		// Any RealNameVerifiedStatusBean opens the real-name screen, whatever its content.
		openUnApplyRealName();
	}

	public void openUnApplyRealName() {
		Intent intent = new Intent(this, UnApplyRealNameActivity.class);
		intent.putExtra("from", 1);
		startActivity(intent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserBean event) {
		// Dispatches on event.type, does nothing once the activity is finishing, and ignores
		// unlisted types. Type 15 refreshes nearby after 700 ms, types 1 and 13 refresh at once,
		// and type 45 switches to nearby without a login check.
		if (isFinishing()) {
			return;
		}
		switch (event.type) {
			case 45:
				selectTab(TAB_NEARBY);
				break;
			case 15:
				ThreadUtils.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshNearbyFragment();
					}
				},700);
				break;
			case 1:
				refreshNearbyFragment();
				break;
			case 2:
				ChildModeDialogHelper.Companion.getInstance(this).showIfNeeded();
				break;
			case 41:
				Intent intent = new Intent(this, WraningActivity.class);
				intent.putExtra("errmsg", event.errmsg);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case 20:
				// Logs out only for a real error code (neither 0 nor -1) and only while
				// UserBean.needAuth is set.
				if (event.errno != 0 && event.errno != -1 && UserBean.needAuth) {
					ToastUtils.showToast(this,StringUtils.getString(R.string.b16));
					UserHttpManager.getInstance().logout(0);
					ActivityJumpUtils.jumpLoginActivity(this);
				}
				break;
			case 35:
				finish();
				break;
			case 13:
				refreshNearbyFragment();
				break;
			case 36:
				if (destroyed) {
					return;
				}
				// errno 0 only logs, -1 shows a fixed string, and any other value shows
				// event.errmsg.
				if (event.errno == 0) {
					LogManager.getInstance().logMessage(TAG, "mefragment modify avator sync userinfo success");
				} else if (event.errno == -1) {
					ToastUtils.showToast(this,StringUtils.getString(R.string.bdb));
				} else {
					ToastUtils.showToast(this, event.errmsg);
				}
				break;
		}

	}


	/**
	 * Scrolls to the top before refreshing. It does nothing before the nearby fragment exists, and
	 * exceptions are printed instead of thrown.
	 */
	private void refreshNearbyFragment() {
		try {
			if (nearbyFragment != null) {
				nearbyFragment.scrollToTop();
				nearbyFragment.refresh(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * EventBus delivers this on a background thread, so showIfNeeded is called off the main
	 * thread.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventAsync(ChangeUserBean event) {
		if (isFinishing()) {
			return;
		}
		ChildModeDialogHelper.Companion.getInstance(this).showIfNeeded();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ChildModeChange childModeChange) {
		if(childModeChange == null){
			return;
		}
		// A change that needs a restart relaunches the whole task with the new state; otherwise
		// ChildModeOpenActivity opens.
		if(childModeChange.shouldRestart()){
			restartForChildMode(childModeChange);
		}else {
			ChildModeOpenActivity.start(this);
		}
	}

	public void restartForChildMode(ChildModeChange childModeChange) {
		// Resets Upgrade and saves the new state before relaunching with a cleared task, so a
		// fresh instance replaces this one.
		Upgrade.reset();
		PreferenceManagerLite.setChildModeEnabled(childModeChange.getState());
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/** Started by startWithAccountExit: the signed-out notice drops in at the top and goes on a swipe. */
	private void showAccountExitNotice() {
		if (getIntent().getBooleanExtra("exit_account", false)) {
			com.bralefen.main.view.AccountSnackbar.make(this, getString(R.string.account_signed_out),
					com.bralefen.main.view.AccountSnackbar.LENGTH_LONG).show();
		}
	}

	/** The "+" button (android:onClick in R.layout.cq): opens the float action menu (go live, shoot, upload, post). */
	public void onPlusClick(View view) {
		((com.bralefen.main.view.MainFloatActionMenu) findViewById(R.id.main_float_menu)).show();
	}
}
