/*
 * Runs a search screen with three panes, of which the show/hide methods keep at most one visible:
 * a default pane hosting SearchDefaultFragment with recent-search history, an associates view fed
 * by every text change, and a tabbed ViewPager of results backed by SearchResultAdapter. The
 * editor search action, the action button, history taps and item clicks all end in performSearch.
 * It records the keyword, may open the hint's jump URL instead, then hands the keyword to the
 * adapter and shows the results. Event-bus UserBean events either re-run the search or report
 * whether a user exists. Recent searches are loaded on resume and saved on pause.
 */
package com.bralefen.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.ruzuo.hj.R;

import com.astuetz.PagerSlidingTabStripEx;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.NetWorkBean;
import com.bralefen.network.NetworkStateManager;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.search.adapter.SearchKeyResultAdapter;
import com.bralefen.search.adapter.SearchResultAdapter;
import com.bralefen.search.fragment.SearchDefaultFragment;
import com.bralefen.search.listener.ISearchControlListener;
import com.bralefen.search.listener.ISearchHistoryListener;
import com.bralefen.search.manager.RecentSearchManager;
import com.bralefen.search.view.SearchAssociatesView;
import com.bralefen.sharelink.ShareLinkManager;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.bean.UserBean;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video.widget.FeedActivityListener;
import com.bralefen.views.EditTextWithFont;
import com.bralefen.views.TextViewWithFont;
import com.bralefen.voice.VoicePlayView;
import com.bralefen.voice.VoicePlayViewCloseEvent;
import com.bralefen.welcome.video.CheckUserIsLivingUseCase;
import com.bralefen.deeplink.BaseDeepLinkManager;
import com.bralefen.kotlin.Either;
import com.bralefen.kotlin.Failure;
import com.bralefen.profile.ta.PersonalActivity;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.welcome.video.CheckUserIsLivingResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher,
        AbsListView.OnScrollListener, SearchKeyResultAdapter.OnItemClickLitener, ISearchHistoryListener,
        WeakHandler.IHandler, FeedActivityListener, NetWorkBean.NetWorkObserver {
    /**
     * Assigned only when showDefaultFragment creates a new fragment; onDestroy uses it to clear
     * the listener and onRestart uses it to reload.
     */
    private SearchDefaultFragment defaultFragment = null;
    private ViewPager viewPager;
    private PagerSlidingTabStripEx tabStrip;
    private SearchResultAdapter resultAdapter;
    /**
     * Only read in this class; while false, user results count as an explicit action (isEnter
     * true), so they may show toasts.
     */
    private boolean skipLoading = false;
    private TextViewWithFont actionButton;
    private ImageView clearButton;
    private EditTextWithFont searchInput;
    private View defaultContainer;
    private CustomDialogNew dialog;
    /**
     * Bound to the main looper and used only for the 200 ms delayed keyboard show and hide
     * runnables; handleMessage does nothing with messages.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    /**
     * Starts at -1 so the first onScroll callback, whose first visible index is 0 or more, always
     * counts as a change.
     */
    private int lastScrollPosition = -1;
    private RelativeLayout resultLayout = null;
    private SearchAssociatesView associatesView;
    /**
     * Set on every text change to the current text length, or 0 for null text, and used to pick
     * the action button label.
     */
    private int inputLength;
    private VoicePlayView voicePlayView;
    /**
     * Given to the result adapter so its pages can switch tabs or start a new search through the
     * adapter.
     */
    private ISearchControlListener controlListener = new ISearchControlListener() {
        @Override
        public void switchTab(int index) {
            if (null != viewPager) {
                viewPager.setCurrentItem(index);
            }
        }

        @Override
        public void onSearch(String searchKey, boolean isDirectly) {
            // Null-checked because onDestroy releases the adapter and sets it to null.
            if (null != resultAdapter) {
                resultAdapter.dispatchSearch(searchKey, isDirectly);
            }
        }
    };
    /**
     * Moves the pager to the tapped tab.
     */
    private PagerSlidingTabStripEx.OnPagerTabClickListener tabClickListener = new PagerSlidingTabStripEx.OnPagerTabClickListener() {
        @Override
        public void a(int index) {
            viewPager.setCurrentItem(index);
        }
    };
    /**
     * Passed to the tab strip; each override only forwards to the base implementation.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * Makes the result layout visible, then notifies the adapter so the pager rebuilds its pages
     * for the keyword already set by performSearch.
     */
    private void refreshResults(String key, boolean shouldSearch) {
        showResultLayout();
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the voice player only when it is showing, so it is safe to call from every pane
     * change and lifecycle step.
     */
    private void hideVoicePlayer() {
        if (voicePlayView != null && voicePlayView.getVisibility() == View.VISIBLE) {
            voicePlayView.close();
        }
    }

    /**
     * A zero errno always pushes the user state to the adapter, while toasts appear only for an
     * explicit action on a resumed activity. A nonzero errno leaves the adapter untouched.
     * Example: errno 0, userExist false, isEnter true, activity resumed gives toast R.string.ca3
     * and updateUserState(key, false).
     */
    private void handleUserResult(int errno, String key, boolean userExist, boolean isEnter) {
        if (errno == 0) {
            if (isEnter && !activityPaused) {
                if (userExist) {
                    ToastUtils.showToastRes(this, R.string.ca4);
                } else {
                    ToastUtils.showToastRes(this, R.string.ca3);
                }

            }
            if (null != resultAdapter) {
                resultAdapter.updateUserState(key, userExist);
            }
        } else if (isEnter && !activityPaused) {
            ToastUtils.showToastRes(this, R.string.ca9);
        }

    }

    /**
     * Resetting the adapter clears the previous results so they do not flash when the results pane
     * is shown again.
     */
    private void hideResults() {
        if (resultLayout != null) {
            resultLayout.setVisibility(View.GONE);
        }
        hideVoicePlayer();
        if (null != resultAdapter) {
            resultAdapter.reset();
        }
    }


    /**
     * The 200 ms delay lets the hide run after the current input or scroll event has been handled.
     */
    private void hideKeyboardDelayed() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Utils.hideSoftInput(SearchActivity.this, searchInput.getWindowToken());
            }
        }, 200);
    }

    /**
     * The adapter is set on the pager before the tab strip is bound to it, so the strip can read
     * the page titles.
     */
    private void initTabs() {
        resultLayout = (RelativeLayout) findViewById(R.id.cqb);
        viewPager = (ViewPager) findViewById(R.id.azr);
        resultAdapter = new SearchResultAdapter(getSupportFragmentManager());
        viewPager.setAdapter(resultAdapter);
        resultAdapter.setControlListener(controlListener);
        tabStrip = (PagerSlidingTabStripEx) findViewById(R.id.azo);
        tabStrip.x(R.drawable.a9l);
        tabStrip.u(true);
        tabStrip.w(tabClickListener);
        tabStrip.A(viewPager);
        tabStrip.v(pageChangeListener);
        // Every new results view starts on the first tab.
        viewPager.setCurrentItem(0);

        // A second listener, attached directly to the pager, logs a show event for tab indexes 0
        // through 6 and nothing for any other index. Every page selection also closes the voice
        // player.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                switch (index) {
                    case 0:
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_result_show", "tab", "all");
                        break;
                    case 1:
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_result_show", "tab", "user");
                        break;
                    case 2:
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_result_show", "tab", "live");
                        break;
                    case 3:
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_result_show", "tab", "room");
                        break;
                    case 4:
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_result_show", "tab", "group");
                        break;
                    case 5:
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_result_show", "tab", "topic");
                        break;
                    case 6:
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_result_show", "tab", "post");
                        break;
                    default:
                        break;
                }
                hideVoicePlayer();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Asks whether uid is live. The callbacks then open either the live room or
     * the profile page.
     */
    public static void checkLivingAndJump(Context context, String uid, String feedid, String city) {
        // A Failure from the use case also falls back to the profile page. Both fold branches
        // return null, while invoke returns Unit.INSTANCE as the Kotlin Function1 type requires.
        new CheckUserIsLivingUseCase().execute(uid, new Function1<Either<Failure, CheckUserIsLivingResult>, Unit>() {
            @Override
            public Unit invoke(Either<Failure, CheckUserIsLivingResult> either) {
                either.fold(
                        new Function1<Failure, Object>() {
                            @Override
                            public Object invoke(Failure failure) {
                                PersonalActivity.startPersonalActivity(context, uid, city, 0);
                                return null;
                            }
                        },
                        new Function1<CheckUserIsLivingResult, Object>() {
                            @Override
                            public Object invoke(CheckUserIsLivingResult result) {
                                if (result.isLiving()) {
                                    //直播
                                    if (BaseDeepLinkManager.isFromDeepLink()) {
                                        ActivityJumpUtils.jumpLiveActivity(context, result.getLiveId(), "squarechannel_搜索", "", -1, null);
                                    } else {
                                        ActivityJumpUtils.jumpLiveActivity(context, result.getLiveId(), "squarechannel_搜索", "", -1, null);
                                    }
                                } else {
                                    //not living ,open personalActivity
                                    PersonalActivity.startPersonalActivity(context, uid, city, 0);
                                }
                                return null;
                            }
                        });
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The action button doubles as submit and close. onTextChanged swaps its label, and only
        // the literal "搜索" label submits a search; any other label finishes the activity.
        if (id == R.id.r9) {
            if (TextUtils.equals(actionButton.getText().toString(), "搜索")) {
                submitSearch();
            } else {
                finish();
            }

        } else if (id == R.id.a3v) {
            // Clearing the text fires afterTextChanged, which hides the clear button and updates
            // the associates view. The default pane then returns and the keyboard reopens after
            // 200 ms.
            searchInput.setText("");
            associatesView.clear();
            showDefaultFragment();
            showKeyboardDelayed();
        }
    }

    /**
     * Sends a fire-and-forget GET click report built from the keyword, type, position and content.
     * "resid" is added only for a non-empty module id, so the call from performSearch, which
     * passes "", omits it.
     */
    private void sendSearchRequest(String keyword, String relay, int position, String abName, String moudleId) {
        HttpRequest request = new ModelRequest<>(HttpConstant.SEARCH.CLICK_REPORT, null);
        request.addGetParameter("keyword", keyword);
        request.addGetParameter("type", relay);
        request.addGetParameter("position", String.valueOf(position));
        request.addGetParameter("content", abName);
        if (!TextUtils.isEmpty(moudleId)) {
            request.addGetParameter("resid", moudleId);
        }
        HttpClient.addRequest(request);
    }

    private void showResultLayout() {
        if (resultLayout != null) {
            resultLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The content view must be set before initView looks up views, and showDefaultFragment needs
     * those views. The isRegistered check avoids registering twice, which EventBus rejects with an
     * exception.
     */
    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle arg0) {
        super.onCreate(arg0);
        overridePendingTransition(R.anim.cr, R.anim.cs);
        setContentView(R.layout.e5);
        // The window keeps the keyboard hidden at start; showKeyboardDelayed below then opens it
        // explicitly once the input has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }

        initView();
        showDefaultFragment();
        searchInput.requestFocus();
        showKeyboardDelayed();
    }

    private void showKeyboardDelayed() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Utils.showSoftInput(SearchActivity.this, searchInput);
            }
        }, 200);
    }

    /**
     * The literal "888getlog" stores 1 under the preference key "key_watches_monitor_switch_show",
     * shows a toast and closes the screen instead of searching. Any other key searches without a
     * click report.
     */
    private void handleInput(String key) {
        if (key.equals("888getlog")) {
            ToastUtils.showToast(getApplicationContext(), "已经打开看播监控");
            PreferenceManagerLite.putIntPref("key_watches_monitor_switch_show", 1);
            finish();
        } else {
            performSearch(key, false, 0);
        }
    }

    /**
     * Uses getSearchText, so an empty box submits the hint. It handles the same special literal as
     * handleInput. Otherwise it logs the click, searches without a click report, and asks
     * ShareLinkManager to check the text with type 2.
     */
    private void submitSearch() {
        String input = getSearchText();
        if (input.equals("888getlog")) {
            ToastUtils.showToast(getApplicationContext(), "已经打开看播监控");
            PreferenceManagerLite.putIntPref("key_watches_monitor_switch_show", 1);
            finish();
        } else {
            EventAgentWrapper.onSearchClickEvent(getApplicationContext(), UserUtilsLite.getUserId(), input);
            performSearch(input, false, 0);
            ShareLinkManager.getInstance().requestCipher(this, SearchActivity.class.getName(), 2, input);
            LivingLog.debug("口令", "SearchActivity----requestCihperHttp");
        }
    }

    /**
     * Falls back to the hint when the trimmed text is empty, and trims the result either way.
     * Example: "  " with hint "abc" gives "abc"; " cat " gives "cat".
     */
    public String getSearchText() {
        return (TextUtils.isEmpty(searchInput.getText().toString().trim()) ? searchInput.getHint().toString() : searchInput
                .getText().toString()).trim();
    }

    /**
     * Every search is recorded in recent history first. When the keyword equals a non-empty hint,
     * the hint's jump URL opens. If the hint is marked direct jump, the activity finishes and
     * returns before any result UI changes. Otherwise the text, adapter keyword, first tab and
     * result pane are updated in that order.
     */
    private void performSearch(String keyword, boolean shouldSearch,
                               int position) {
        hideVoicePlayer();
        RecentSearchManager.getInstance().addRecord(keyword);
        SearchHintServiceImpl impl = SearchHintServiceImpl.INSTANCE;
        if (TextUtils.equals(keyword, impl.getHint(this)) && !TextUtils.isEmpty(impl.getHint(this))) {
            EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_button_click", "type", "pre_text");
            String url = impl.getJumpUrl();
            if (!TextUtils.isEmpty(url)) {
                JumpUtils.H5Inner.create(url).start(this);
                if (impl.isDirectJump()) {
                    finish();
                    return;
                }
            }
        } else {
            EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_button_click", "type", "key_words");
        }

        // Set before setText, whose TextWatcher callback passes the new text to
        // associatesView.updateInput.
        associatesView.setSearching(true);
        searchInput.setText(keyword);
        try {
            // Moves the cursor to the end of the keyword; any exception is printed and the search
            // goes on.
            searchInput.setSelection(keyword.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != resultAdapter) {
            resultAdapter.setKeyword(keyword);
        }
        Utils.hideSoftInput(this, searchInput.getWindowToken());
        // Only item and history clicks pass true and send a click report; typed and submitted
        // searches pass false.
        if (shouldSearch) {
            sendSearchRequest(keyword, "suggest", position, keyword, "");
        }
        if (null != viewPager) {
            viewPager.setCurrentItem(0);
        }
        refreshResults(keyword, shouldSearch);
    }

    /**
     * The clear and action buttons both route to onClick. The input gets the TextWatcher, focus
     * and the IME search handler, and initTabs runs before the associates view is attached.
     */
    private void initView() {
        actionButton = (TextViewWithFont) findViewById(R.id.r9);
        actionButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.a3v);
        clearButton.setOnClickListener(this);
        searchInput = (EditTextWithFont) findViewById(R.id.ace);
        searchInput.addTextChangedListener(this);
        searchInput.requestFocus();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView search,
                                          int actionId, KeyEvent key) {
                // Returning false lets the editor's default action handling run as well.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    submitSearch();
                }
                return false;
            }
        });
        // The same hint from SearchHintServiceImpl is later compared against the keyword in
        // performSearch to detect a hint search.
        searchInput.setHint(SearchHintServiceImpl.INSTANCE.getHint(this));
        defaultContainer = findViewById(R.id.axw);
        voicePlayView = (VoicePlayView) findViewById(R.id.edt);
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
                hideVoicePlayer();
            }
        });
        initTabs();
        associatesView = (SearchAssociatesView) findViewById(R.id.bce);
        associatesView.init();
        associatesView.attach(this);
    }

    public void refreshSearch() {
        onRefresh();
    }

    /**
     * Runs the special-literal check or search, then shows only the results pane.
     */
    public void searchFromQuery(String key) {
        handleInput(key);
        resetToInput();
    }

    @Override
    public void onDeleteHistory(final String key) {
        if (dialog == null) {
            dialog = new CustomDialogNew(this);
        }
        dialog.setContent(StringUtils.getString(R.string.c06));
        dialog.setOkText("确认");
        dialog.setCancelText("取消");
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {

            @Override
            public void onCLickOk() {
                RecentSearchManager.getInstance().removeRecord(key);
                showDefaultFragment();
            }

            @Override
            public void Trigger(@Nullable Object o) {

            }

            @Override
            public void onClickCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Hides the other panes first. Looking up the fragment by the "hot_anchors" tag means repeated
     * calls reuse one fragment instead of adding duplicates. The history is refreshed before the
     * fragment is shown.
     */
    public void showDefaultFragment() {
        hideAssociates();
        hideResults();
        defaultContainer.setVisibility(View.VISIBLE);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag("hot_anchors");
        if (f == null || !(f instanceof SearchDefaultFragment)) {
            f = defaultFragment = SearchDefaultFragment.newInstance("", true);
            defaultFragment.setListener(this);
            trans.add(R.id.axw, f, "hot_anchors");
        }
        ((SearchDefaultFragment) f).updateHistory();
        trans.show(f);
        trans.commit();
    }

    /**
     * Hides the default and results panes so only the associates view shows.
     */
    public void showAssociates() {
        hideDefaultContainer();
        hideResults();
        associatesView.setVisibility(View.VISIBLE);
    }

    public void hideAssociates() {
        associatesView.setVisibility(View.GONE);
    }

    /**
     * Leaves only the results layout visible; the adapter contents are not reset here.
     */
    public void resetToInput() {
        hideAssociates();
        hideDefaultContainer();
        showResultLayout();

    }

    public void hideDefaultContainer() {
        defaultContainer.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (s != null) {
            inputLength = s.length();
        } else {
            inputLength = 0;
        }
        if (inputLength > 0) {
            if (null != actionButton) {
                actionButton.setText(StringUtils.getString(R.string.c02));
            }
        } else {
            if (null != actionButton) {
                actionButton.setText(StringUtils.getString(R.string.j2));
            }

        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        associatesView.updateInput(s);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (lastScrollPosition == firstVisibleItem) {
            return;
        }
        lastScrollPosition = firstVisibleItem;
        hideKeyboardDelayed();
    }


    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClearHistory() {
        if (dialog == null) {
            dialog = new CustomDialogNew(this);
        }
        dialog.setContent(StringUtils.getString(R.string.c04));
        dialog.setOkText("确认");
        dialog.setCancelText("取消");
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {

            @Override
            public void onCLickOk() {
                RecentSearchManager.getInstance().clearRecords();
                showDefaultFragment();
                ToastUtils.showToast(SearchActivity.this, "搜索记录删除成功！");
            }

            @Override
            public void Trigger(@Nullable Object o) {

            }

            @Override
            public void onClickCancel() {

            }
        });
        dialog.show();
    }

    @Override
    public void onHistoryClick(String content) {
        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "search_history_records_click");
        onItemClick(content, 0, "");
    }

    @Override
    public void finish() {
        super.finish();
        if (SearchHintServiceImpl.INSTANCE.isDirectJump()) {
            this.overridePendingTransition(0, 0);
        } else {
            this.overridePendingTransition(R.anim.cq, R.anim.ct);
        }
    }

    @Override
    public void onItemClick(String searchKey, int position, String abName) {
        performSearch(searchKey, true, position);

    }

    @Override
    public void updateFeedVoice(@NotNull BaseFocusFeed feed) {
        if (voicePlayView != null && voicePlayView.getVisibility() == View.VISIBLE) {
            voicePlayView.update(feed);
        }
    }

    @Override
    public void showFeedVoice(@NotNull BaseFocusFeed feed, @org.jetbrains.annotations.Nullable View view) {
        if (voicePlayView != null) {
            if (voicePlayView.getVisibility() != View.VISIBLE) {
                voicePlayView.setVisibility(View.VISIBLE);
            }
            voicePlayView.show(feed, view);
        }
    }

    @Override
    public NetWorkBean getNetWorkBean() {
        return NetworkStateManager.getInstance().getNetWorkBean(BaseApplication.getContext());
    }

    @Override
    protected void onDestroy() {
        if (defaultFragment != null) {
            defaultFragment.setListener(null);
        }
        super.onDestroy();
        if (null != resultAdapter) {
            resultAdapter.release();
            resultAdapter = null;
        }
        Utils.hideSoftInput(SearchActivity.this, searchInput.getWindowToken());
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userBean) {
        if (isFinishing()) {
            return;
        }
        switch (userBean.type) {
            case 1:
            case 15:
                submitSearch();
                break;
            case 3:
                if (userBean.errno == 0) {
                    handleUserResult(userBean.errno, userBean.mUserId, true, !skipLoading);
                } else {
                    // Shows the server's errmsg when present, else the generic R.string.ca9 text.
                    if (TextUtils.isEmpty(userBean.errmsg)) {
                        ToastUtils.showToastRes(BaseApplication.getContext(), R.string.ca9);
                    } else {
                        ToastUtils.showToast(BaseApplication.getContext(), userBean.errmsg);
                    }
                }
                break;
            case 4:
                handleUserResult(userBean.errno, userBean.mUserId, false, !skipLoading);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoicePlayViewCloseEvent event) {
        hideVoicePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecentSearchManager.getInstance().saveRecords();
        hideVoicePlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (defaultFragment != null && defaultFragment.isVisible()) {
            defaultFragment.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecentSearchManager.getInstance().loadRecords();
    }

    private void onRefresh() {
    }
}
