/*
 * Shows the audience panel of a live room as four tabs: a popularity web page and three
 * server-backed lists (noble, boss seats and default audience), each in its own RecyclerView over
 * one shared area. setAudienceMode is the entry point: it stores the room and anchor ids, sets
 * audienceMode, highlights the matching tab, attaches that list's scroll listener and calls
 * loadAudienceList. loadAudienceList either redraws from per-mode loaded or failed flags or sends
 * a ModelRequest whose callbacks draw only while their mode still equals audienceMode. The
 * popularity tab instead rebuilds a SonicWebView on every visit and reports page errors. initViews
 * must run before setAudienceMode, the click handlers and loadAudienceList, since they all use the
 * views it finds.
 */
package com.bralefen.live.audience.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ruzuo.hj.R;

import com.engine.logfile.LogManager;
import com.bralefen.GlobalFunctionsLite;
import com.bralefen.base.CustomBaseView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.env.AppEnvLite;
import com.bralefen.env.H5Utils;
import com.bralefen.feed.list.ListUtilsKt;
import com.bralefen.h5plugin.utils.H5HostReplace;
import com.bralefen.h5plugin.webviewinterface.DefaultJavaInterface;
import com.bralefen.live.audience.adapter.ClubItem;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audience.adapter.LiveNormalAudienceAdapter;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpUtils;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.CookieUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.Utils;
import com.bralefen.utils.ViewUtils;
import com.bralefen.utils.youke.YoukeHelper;
import com.bralefen.views.common.ViewError;
import com.bralefen.webview.RoundCornerWebView;
import com.bralefen.webview.SonicHelper;
import com.bralefen.webview.SonicWebView;
import com.bralefen.webview.WebViewGoneInfo;
import com.huajiaostates.WSUtil;
import com.prinono.zego.bean.audience.AudienceList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Custom view built on CustomBaseView; getLayoutId supplies the layout and initViews looks up its
 * children, so every view field below is null until initViews has run.
 */
public class LiveAudienceView extends CustomBaseView {

    /**
     * Values held by audienceMode. setAudienceMode treats any string other than the first three as
     * the default tab, and loadAudienceList then requests AUDIENCE_LIST for it, but only the exact
     * "default" value can reuse the cached default data.
     */
    private static final String AUDIENCE_MODE_POPULARITY = "popularity_source";
    private static final String AUDIENCE_MODE_NOBLE = "noble_online";
    private static final String AUDIENCE_MODE_BOSS = "boss_seats";
    private static final String AUDIENCE_MODE_NORMAL = "default";

    /**
     * The popularity button opens the web tab directly; the noble, boss-seats and default buttons
     * go through setAudienceMode.
     */
    private View nobleButton;
    private View popularityButton;
    private View bossSeatsButton;
    private View defaultButton;
    /**
     * Count labels filled by updateCounts; initViews gives both the number typeface.
     */
    private TextView primaryCountText, secondaryCountText;
    // ---- Tab indicator views ----
    private View tabIndicator1, tabIndicator2, tabIndicator3, tabIndicator4;
    private TextView tabText1, tabText2, tabText3, tabText4;


    /**
     * Highlights the boss-seats tab. Its indicator is shown and its label turns bold in color jj,
     * while the other three get an INVISIBLE indicator and normal k4 text. INVISIBLE keeps the
     * indicator's space, so the tab row does not reflow.
     */
    private void selectThirdTab() {
        tabIndicator1.setVisibility(View.INVISIBLE);
        tabText1.setTypeface(null, Typeface.NORMAL);
        tabText1.setTextColor(getResources().getColor(R.color.k4));
        tabIndicator2.setVisibility(View.INVISIBLE);
        tabText2.setTypeface(null, Typeface.NORMAL);
        tabText2.setTextColor(getResources().getColor(R.color.k4));
        tabIndicator3.setVisibility(View.VISIBLE);
        tabText3.setTypeface(null, Typeface.BOLD);
        tabText3.setTextColor(getResources().getColor(R.color.jj));
        tabIndicator4.setVisibility(View.INVISIBLE);
        tabText4.setTypeface(null, Typeface.NORMAL);
        tabText4.setTextColor(getResources().getColor(R.color.k4));
    }

    /**
     * Highlights the noble tab, using the same visible, bold and jj pattern as the other select
     * methods.
     */
    private void selectSecondTab() {
        tabIndicator1.setVisibility(View.INVISIBLE);
        tabText1.setTypeface(null, Typeface.NORMAL);
        tabText1.setTextColor(getResources().getColor(R.color.k4));
        tabIndicator2.setVisibility(View.VISIBLE);
        tabText2.setTypeface(null, Typeface.BOLD);
        tabText2.setTextColor(getResources().getColor(R.color.jj));
        tabIndicator3.setVisibility(View.INVISIBLE);
        tabText3.setTypeface(null, Typeface.NORMAL);
        tabText3.setTextColor(getResources().getColor(R.color.k4));
        tabIndicator4.setVisibility(View.INVISIBLE);
        tabText4.setTypeface(null, Typeface.NORMAL);
        tabText4.setTextColor(getResources().getColor(R.color.k4));
    }
    /**
     * Highlights the default-audience tab; setAudienceMode uses it for every mode it does not
     * recognise.
     */
    private void selectFourthTab(){
        tabIndicator1.setVisibility(View.INVISIBLE);
        tabText1.setTypeface(null, Typeface.NORMAL);
        tabText1.setTextColor(getResources().getColor(R.color.k4));
        tabIndicator2.setVisibility(View.INVISIBLE);
        tabText2.setTypeface(null, Typeface.NORMAL);
        tabText2.setTextColor(getResources().getColor(R.color.k4));
        tabIndicator3.setVisibility(View.INVISIBLE);
        tabText3.setTypeface(null, Typeface.NORMAL);
        tabText3.setTextColor(getResources().getColor(R.color.k4));
        tabIndicator4.setVisibility(View.VISIBLE);
        tabText4.setTypeface(null, Typeface.BOLD);
        tabText4.setTextColor(getResources().getColor(R.color.jj));
    }
    /**
     * Highlights the popularity tab; only showPopularityTab calls it.
     */
    private void selectFirstTab() {
        tabIndicator1.setVisibility(View.VISIBLE);
        tabText1.setTypeface(null, Typeface.BOLD);
        tabText1.setTextColor(getResources().getColor(R.color.jj));
        tabIndicator2.setVisibility(View.INVISIBLE);
        tabText2.setTypeface(null, Typeface.NORMAL);
        tabText2.setTextColor(getResources().getColor(R.color.k4));
        tabIndicator3.setVisibility(View.INVISIBLE);
        tabText3.setTypeface(null, Typeface.NORMAL);
        tabText3.setTextColor(getResources().getColor(R.color.k4));
        tabIndicator4.setVisibility(View.INVISIBLE);
        tabText4.setTypeface(null, Typeface.NORMAL);
        tabText4.setTextColor(getResources().getColor(R.color.k4));
    }
    /**
     * Shown when the request for the current mode fails, or when a mode whose earlier request
     * failed is selected again.
     */
    ViewError errorView;
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Spinner shown while a list request or web page is loading; it is hidden by the list
     * callbacks and by onPageFinished.
     */
    private View loadingView;


    private synchronized void onLiveStateChanged(String state) {
        // intentionally empty
    }

    /**
     * Three lists that share one area. The branches in loadAudienceList and its callbacks set one
     * of them VISIBLE and the other two INVISIBLE.
     */
    protected RecyclerView normalAudienceList, nobleList, bossSeatsList;

    private LinearLayoutManager normalLayoutManager, nobleLayoutManager, bossSeatsLayoutManager;

    /**
     * Each flag turns true when a response arrives while its mode is current. Nothing in this
     * class sets it back to false, so from then on the noble and default tabs redraw from their
     * adapter without a new request. setAudienceMode also uses the flags to decide whether to
     * attach a scroll listener.
     */
    private boolean defaultLoaded = false;
    private boolean nobleLoaded = false;
    private boolean bossSeatsLoaded = false;

    /**
     * Only the noble listener loads further pages. The boss-seats and default listeners only
     * record the last visible position and hold offset and more values.
     */
    private LiveAudienceScrollListener nobleScrollListener = new LiveAudienceScrollListener();
    private PeopleOnlineScrollListener defaultScrollListener = new PeopleOnlineScrollListener();
    private BossSeatsScrollListener bossSeatsScrollListener = new BossSeatsScrollListener();

    /**
     * Written by setAudienceMode and read by the tab click handlers, the request parameters and
     * the noble paging request.
     */
    private String liveId;
    private String anchorId;
    /**
     * Set once the one-time 38dp height cut has been applied to the three lists, so later
     * setAudienceMode calls do not shrink them again.
     */
    private boolean marginAdjusted;
    /**
     * Recorded by scrollListToOffset and returned by the two getters.
     */
    private int scrollPosition;
    /**
     * loading is set to true when a list request starts and is passed to the noble and boss-seats
     * adapters' setData. pendingRefresh is copied into the normal and noble adapters at the start
     * of every loadAudienceList.
     */
    public boolean loading = false;
    public boolean pendingRefresh = false;
    private int scrollOffset;
    /**
     * The tab currently selected. Every callback compares against it to drop responses for a tab
     * the user has already left.
     */
    private String audienceMode;
    private LiveNormalAudienceAdapter normalAdapter;
    private LiveAudienceAdapter nobleAdapter;
    private LiveAudienceAdapter bossSeatsAdapter;
    /**
     * Recreated by setupWebView each time the popularity tab is shown; releaseWebView destroys the
     * previous one first.
     */
    private SonicWebView sonicWebView;
    private RelativeLayout webContainer;
    /**
     * Rewrites the host before the page loads and receives load errors, HTTP error responses and
     * finished URLs from the web client.
     */
    private H5HostReplace hostReplacer = new H5HostReplace();
    private DefaultJavaInterface javaInterface = new DefaultJavaInterface();
    /**
     * proomMode is passed to all three adapters. Together with anchorMode, it makes the first-page
     * response drop the anchor's own entry.
     */
    private boolean proomMode = false;
    private boolean anchorMode = false;

    /** Whether loading failed for each mode */
    private boolean nobleLoadFailed = false;
    /**
     * Like the loaded flags, these are set in onFailure even when the failed mode is no longer
     * current, and they are never cleared. A failed mode therefore shows errorView on every later
     * visit and does not retry.
     */
    private boolean bossSeatsLoadFailed = false;
    private boolean defaultLoadFailed = false;

    /**
     * Layout-inflation constructor; the base class takes the context and attributes.
     */
    public LiveAudienceView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 构造 livingpie H5 页面 URL
     */
    private String buildLivingPieUrl() {
        // Both authorId and userId carry the current user's id, and network carries the device
        // network type. JumpUtils.H5Inner.appendParams appends them to the fixed page address.
        // setupWebView calls this to derive the cookie domain, and showPopularityTab calls it
        // again to get the URL it loads.
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("authorId", UserUtilsLite.getUserId());
        params.put("userId", UserUtilsLite.getUserId());
        params.put("network", WSUtil.getNetworkType(getContext()));
        return JumpUtils.H5Inner.appendParams("https://h.app.example/static/livingpie/index.html", params);
    }

    /**
     * Gives each list a vertical LinearLayoutManager and its own adapter. The normal adapter takes
     * proomMode at creation, so a setProomMode call made before this point still reaches it.
     */
    private void initRecyclerViews() {
        normalAudienceList = (RecyclerView) findViewById(R.id.cx0);
        normalLayoutManager = new LinearLayoutManager(getContext());
        normalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        normalAudienceList.setLayoutManager(normalLayoutManager);
        normalAdapter = new LiveNormalAudienceAdapter();
        normalAdapter.setProomMode(proomMode);
        normalAudienceList.setAdapter(normalAdapter);

        nobleList = (RecyclerView) findViewById(R.id.cxe);
        nobleLayoutManager = new LinearLayoutManager(getContext());
        nobleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nobleList.setLayoutManager(nobleLayoutManager);
        nobleAdapter = new LiveAudienceAdapter();
        nobleList.setAdapter(nobleAdapter);

        bossSeatsList = (RecyclerView) findViewById(R.id.cx2);
        bossSeatsLayoutManager = new LinearLayoutManager(getContext());
        bossSeatsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bossSeatsList.setLayoutManager(bossSeatsLayoutManager);
        bossSeatsAdapter = new LiveAudienceAdapter();
        bossSeatsList.setAdapter(bossSeatsAdapter);
    }

    /**
     * Looks up the four indicator and label pairs that the select*Tab methods toggle; until this
     * runs, those methods would dereference null fields.
     */
    private void initTabViews() {
        // Find the tab indicators and their labels
        tabIndicator1 = findViewById(R.id.cgy);
        tabIndicator2 = findViewById(R.id.c6_);
        tabIndicator3 = findViewById(R.id.mk);
        tabIndicator4 = findViewById(R.id.cbb);
        tabText1 = ( TextView)findViewById(R.id.dvr);
        tabText2 = ( TextView)findViewById(R.id.dui);
        tabText3 = ( TextView)findViewById(R.id.dmn);
        tabText4 = ( TextView)findViewById(R.id.cbc);
    }

    /**
     * Rebuilds the popularity web view from scratch. It empties the container, destroys the old
     * SonicWebView, syncs cookies for the page's domain, builds a new instance and attaches it. If
     * buildSonic returns null, nothing is attached and showPopularityTab skips loading, so the
     * loading view it just showed stays up.
     */
    private void setupWebView() {
        webContainer = (RelativeLayout) findViewById(R.id.efy);
        // The old web view is detached from the container before releaseWebView destroys it.
        webContainer.removeAllViews();
        releaseWebView();
        String url = buildLivingPieUrl();
        String cookieSource = HttpUtils.getDomain(url);
        // Cookies are synced before the web view is built, so the first page request already
        // carries them.
        CookieUtils.INSTANCE.syncCookiesWithDomain(getContext(), url, "", cookieSource);
        sonicWebView = SonicHelper.getInstance(getContext()).buildSonic(url);
        if (sonicWebView != null) {
            // The user agent and the JavaScript interface are set before buildWebView creates the
            // actual WebView.
            sonicWebView.setUserAgent(HttpUtils.getUserAgent())
                    .addJavascriptInterface(javaInterface, DefaultJavaInterface.Companion.getInterfaceName());
            RoundCornerWebView webView = sonicWebView.buildWebView(getContext());
            ViewUtils.setupWebView(webView);
            webContainer.addView(webView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            // Handles page events for the popularity tab. Loading-view changes apply only while
            // audienceMode is still popularity, so a late page event cannot cover a list tab.
            sonicWebView.setSonicClient(new SonicWebView.SonicClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Returning null lets the WebView fetch every resource itself.
                    return null;
                }

                @Override
                public void onPageFinished(SonicWebView sonicView, WebView view, String url) {
                    // Hides the spinner only while the popularity tab is still current; the
                    // finished URL always goes to hostReplacer.
                    if (AUDIENCE_MODE_POPULARITY.equals(audienceMode)) {
                        if (null != loadingView) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                    hostReplacer.reportHostError(url);
                }

                @Override
                public void onPageStarted(SonicWebView sonicView, WebView view, String url, Bitmap favicon) {
                    if (AUDIENCE_MODE_POPULARITY.equals(audienceMode)) {
                        // Unlike onPageFinished, this callback does not null-check loadingView.
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedSslError(SonicWebView sonicView, WebView view, SslErrorHandler handler, SslError error) {
                    // SSL errors are reported with code -1 and the error's toString as the
                    // description. The last argument is the web view's current URL, or an empty
                    // string when there is no view.
                    if (null != handler && null != error) {
                        String url = error.getUrl();
                        String description = error.toString();
                        if (view != null) {
                            WarningReportService.instance.reportWebError("LiveAudienceView", url, -1, description, view.getUrl());
                        } else {
                            WarningReportService.instance.reportWebError("LiveAudienceView", url, -1, description, "");
                        }
                    }
                }

                @Override
                public void onReceivedError(SonicWebView sonicView, WebView view, int errorCode, String description, String failingUrl) {
                    // hostReplacer sees the error code before the error is reported.
                    hostReplacer.onLoadError(view, errorCode);
                    if (view != null) {
                        WarningReportService.instance.reportWebError("LiveAudienceView", failingUrl, errorCode, description, view.getUrl());
                    } else {
                        WarningReportService.instance.reportWebError("LiveAudienceView", failingUrl, errorCode, description, "");
                    }
                }

                @Override
                public void onReceivedHttpError(SonicWebView sonicView, WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    // Below API 21 this callback does nothing.
                    if (Build.VERSION.SDK_INT >= 21) {
                        hostReplacer.onResponseReceived(view, errorResponse);
                        if (view != null) {
                            WarningReportService.instance.reportWebError("LiveAudienceView", request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), view.getUrl());
                        } else {
                            WarningReportService.instance.reportWebError("LiveAudienceView", request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), "");
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(SonicWebView sonicView, WebView view, String url) {
                    // Every navigation is loaded into the same web view; returning true stops the
                    // WebView from also handling the URL itself.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    // On API 26 and above, the crash is logged as an event and to the log file. In
                    // that event, url is the page URL built in setupWebView, not the URL of the
                    // page that crashed. H5Utils decides the return value, which tells the WebView
                    // whether the loss was handled.
                    if (Build.VERSION.SDK_INT >= 26) {
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "h5_renderprocessgone",
                                WebViewGoneInfo.getMap("LiveAudienceView", detail.didCrash(), url));
                        LogManager.getInstance2().logMessage("webview", "LiveAudienceView onRenderProcessGone " + (detail != null ? detail.didCrash() : " null"));
                    }
                    return H5Utils.Companion.shouldHandleRenderProcessGone();
                }
            });
        }
    }


    /**
     * Wires the four tab buttons. The popularity button rebuilds and reloads the web view even
     * when it is already selected. The other three return early when their mode is already
     * current, and otherwise pass isAnchor as "anchorId equals the current user id".
     */
    private void initClickListeners() {
        popularityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audienceMode = AUDIENCE_MODE_POPULARITY;
                showPopularityTab();
            }
        });

        nobleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AUDIENCE_MODE_NOBLE.equals(audienceMode)) {
                    return;
                }
                audienceMode = AUDIENCE_MODE_NOBLE;
                setAudienceMode(liveId, anchorId, audienceMode,
                        TextUtils.equals(anchorId, UserUtilsLite.getUserId()));
            }
        });
        bossSeatsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AUDIENCE_MODE_BOSS.equals(audienceMode)) {
                    return;
                }
                audienceMode = AUDIENCE_MODE_BOSS;
                setAudienceMode(liveId, anchorId, audienceMode,
                        TextUtils.equals(anchorId, UserUtilsLite.getUserId()));

            }
        });


        defaultButton.setOnClickListener(new OnClickListener() {

            @Override

            public void onClick(View v) {
                if (AUDIENCE_MODE_NORMAL.equals(audienceMode)) {
                    return;

                }
                audienceMode = AUDIENCE_MODE_NORMAL;
                setAudienceMode(liveId, anchorId, audienceMode,
                        TextUtils.equals(anchorId, UserUtilsLite.getUserId()));

            }

        });

    }

    /**
     * Shows the popularity web tab. It highlights tab 1, hides the empty view and all three lists,
     * shows the spinner, rebuilds the web view and loads the host-replaced URL. audienceMode must
     * already be popularity before this call, because the page callbacks hide the spinner only in
     * that mode; both callers set it first.
     */
    private void showPopularityTab() {
        selectFirstTab();
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        normalAudienceList.setVisibility(View.GONE);
        nobleList.setVisibility(View.GONE);
        bossSeatsList.setVisibility(View.GONE);
        setupWebView();
        if (webContainer != null) {
            webContainer.setVisibility(View.VISIBLE);
        }
        if (sonicWebView != null) {
            String url = buildLivingPieUrl();
            // The URL actually loaded is the one returned by replaceHost, not the raw built URL.
            String reportingUrl = hostReplacer.replaceHost(url, javaInterface);
            sonicWebView.loadUrl(reportingUrl);
        }
    }

    /**
     * Can run before initViews, because the adapters are null-checked and get the stored flag
     * later. The boss seats tab shows only in proom mode when ProomStateGetter is not in limited
     * mode.
     */
    public void setProomMode(boolean enable, boolean isAnchor) {
        // Stores both flags and pushes proomMode into any adapter that already exists, so a later
        // initRecyclerViews also picks it up.
        LivingLog.debug("LiveAudienceView", String.format("setProomMode : %b,isAnchor:%b", enable, isAnchor));
        proomMode = enable;
        anchorMode = isAnchor;
        if (normalAdapter != null) {
            normalAdapter.setProomMode(proomMode);
        }
        if (nobleAdapter != null) {
            nobleAdapter.setProomMode(proomMode);
        }
        if (bossSeatsAdapter != null) {
            bossSeatsAdapter.setProomMode(proomMode);
        }
        // Boss seats are shown only when proom mode is on and ProomStateGetter is not limited. For
        // example, enable true with limited mode on hides both the list and its button.
        if (enable && !ProomStateGetter.getInstance().isLimitedMode()) {
            bossSeatsList.setVisibility(View.VISIBLE);
            bossSeatsButton.setVisibility(View.VISIBLE);
        } else {
            bossSeatsList.setVisibility(View.GONE);
            bossSeatsButton.setVisibility(View.GONE);
        }
    }

    /**
     * lebDianNumber goes to the primary label and focusNumber to the secondary label, both
     * formatted by ListUtilsKt.formatCount. The null checks let this run before initViews without
     * effect.
     */
    public void updateCounts(long lebDianNumber, long focusNumber) {
        if (secondaryCountText != null) {
            secondaryCountText.setText(ListUtilsKt.formatCount(focusNumber));
        }
        if (primaryCountText != null) {
            primaryCountText.setText(ListUtilsKt.formatCount(lebDianNumber));
        }
    }

    /**
     * Finds every child view. initRecyclerViews and initTabViews run before initClickListeners,
     * and the buttons are assigned at the top, so the handlers never see null views.
     * errorView.init runs before its text is set.
     */
    @Override
    protected void initViews() {
        popularityButton = findViewById(R.id.cgt);
        nobleButton = findViewById(R.id.c69);
        bossSeatsButton = findViewById(R.id.mj);
        defaultButton = findViewById(R.id.cba);
        secondaryCountText = (TextView) findViewById(R.id.cgx);
        primaryCountText = (TextView) findViewById(R.id.cgv);
        secondaryCountText.setTypeface(GlobalFunctionsLite.getNumberTypeface());
        primaryCountText.setTypeface(GlobalFunctionsLite.getNumberTypeface());
        initRecyclerViews();
        initTabViews();
        emptyText = (TextView) findViewById(R.id.afg);
        emptyView = findViewById(R.id.aff);
        errorView = (ViewError) findViewById(R.id.ag5);
        errorView.init();
        errorView.setErrorText(StringUtils.getString(R.string.cpx));
        emptyImage = (ImageView) findViewById(R.id.af6);
        loadingView = findViewById(R.id.bse);
        initClickListeners();
    }

    /**
     * Destroys the current SonicWebView but keeps the reference; setupWebView calls this and then
     * replaces the field.
     */
    public void releaseWebView() {
        if (sonicWebView != null) {
            sonicWebView.onDestroy();
        }
    }

    /**
     * Load audience list data. Decides whether to render from adapter state,
     * show empty, hit server, or display an error.
     *
     * @param liveId  live room id
     * @param userId  anchor uid, sent as the user id when isSelf is true
     * @param mode    one of {@link #AUDIENCE_MODE_NOBLE} / {@link #AUDIENCE_MODE_BOSS} /
     *                {@link #AUDIENCE_MODE_NORMAL}
     * @param isSelf  whether the current viewer is the anchor
     */
    void loadAudienceList(final String liveId, final String userId, final String mode, boolean isSelf) {
        // The boss-seats adapter is not given pendingRefresh here.
        normalAdapter.setPendingRefresh(pendingRefresh);
        nobleAdapter.setPendingRefresh(pendingRefresh);
        // The web container is hidden first, so the popularity page cannot cover the list area.
        if (null != webContainer) {
            webContainer.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        //  默认模式已加载，先判断空，再显示
        if (AUDIENCE_MODE_NORMAL.equals(mode) && defaultLoaded) {
            // Cached branch with no request: the adapter's count alone chooses the view. For
            // example, defaultLoaded true with count 0 shows the empty view with text atd and
            // hides all three lists.
            loadingView.setVisibility(View.INVISIBLE);
            if (normalAdapter.getAudienceCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText(StringUtils.getString(R.string.atd));
                normalAudienceList.setVisibility(View.INVISIBLE);
                nobleList.setVisibility(View.INVISIBLE);
                bossSeatsList.setVisibility(View.INVISIBLE);
            } else {
                normalAudienceList.setVisibility(View.VISIBLE);
                nobleList.setVisibility(View.INVISIBLE);
                bossSeatsList.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Noble cached branch, the same as the default one but with empty text atc. Boss seats
        // have no cached branch, so they request again on every visit even after a success.
        if (AUDIENCE_MODE_NOBLE.equals(mode) && nobleLoaded) {
            loadingView.setVisibility(View.INVISIBLE);
            if (nobleAdapter.getAudienceCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText(StringUtils.getString(R.string.atc));
                normalAudienceList.setVisibility(View.INVISIBLE);
                nobleList.setVisibility(View.INVISIBLE);
                bossSeatsList.setVisibility(View.INVISIBLE);
            } else {
                normalAudienceList.setVisibility(View.INVISIBLE);
                nobleList.setVisibility(View.VISIBLE);
                bossSeatsList.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // A failed noble mode shows errorView without retrying. A mode cannot be both loaded and
        // failed here, because neither state sends a new first-page request.
        if (AUDIENCE_MODE_NOBLE.equals(mode) && nobleLoadFailed) {
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            normalAudienceList.setVisibility(View.INVISIBLE);
            nobleList.setVisibility(View.INVISIBLE);
            bossSeatsList.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        // Boss-seats failure branch: the lists and spinner are hidden and errorView is shown.
        if (AUDIENCE_MODE_BOSS.equals(mode) && bossSeatsLoadFailed) {
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            normalAudienceList.setVisibility(View.INVISIBLE);
            nobleList.setVisibility(View.INVISIBLE);
            bossSeatsList.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        // Default-mode failure branch, shown the same way.
        if (AUDIENCE_MODE_NORMAL.equals(mode) && defaultLoadFailed) {
            loadingView.setVisibility(View.INVISIBLE);
            normalAudienceList.setVisibility(View.INVISIBLE);
            nobleList.setVisibility(View.INVISIBLE);
            bossSeatsList.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        // Request path: the lists are hidden and the spinner is shown until one of the callbacks
        // runs.
        normalAudienceList.setVisibility(View.INVISIBLE);
        nobleList.setVisibility(View.INVISIBLE);
        bossSeatsList.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loading = true;
        // Captures mode, userId and the outer fields. Each callback checks isCurrentMode before
        // drawing, so a reply for a tab the user has left changes no views.
        ModelRequestListener<AudienceList> audienceRequestListener = new ModelRequestListener<AudienceList>() {
            @Override
            public void onAsyncResponse(AudienceList audienceList) { }

            @Override
            public void onResponse(final AudienceList response) {
                // A reply that arrives after the activity is destroyed is ignored entirely.
                if (Utils.isActivityDestroyed(getContext())) {
                    return;
                }
                //只响应当前模式
                if (!isCurrentMode()) {
                    return;
                }
                // The loaded flag is set only after the current-mode check. A reply for a tab the
                // user has already left is dropped and leaves its flag false, so the next visit
                // requests again.
                if (AUDIENCE_MODE_NOBLE.equals(mode)) {
                    nobleLoaded = true;
                } else if (AUDIENCE_MODE_BOSS.equals(mode)) {
                    bossSeatsLoaded = true;
                } else {
                    defaultLoaded = true;
                }
                List<AuchorBean> audienceList = null;
                // Stores the noble paging state from the first page. The scroll listener continues
                // from this offset while more equals 1, and the adapter's hasMore follows the same
                // test.
                if (AUDIENCE_MODE_NOBLE.equals(mode) && nobleScrollListener != null) {
                    if (response != null) {
                        nobleScrollListener.offset = response.offset;
                        nobleScrollListener.more = response.more;
                        nobleAdapter.hasMore = response.more == 1;
                    }
                }
                // The boss-seats offset and more are stored, but BossSeatsScrollListener never
                // reads them.
                if (AUDIENCE_MODE_BOSS.equals(mode) && bossSeatsScrollListener != null) {
                    if (response != null) {
                        bossSeatsScrollListener.offset = response.offset;
                        bossSeatsScrollListener.more = response.more;

                    }
                }

                // The isCurrentMode check has passed, so audienceMode equals mode here; the list
                // cap applies only to the default tab.
                if (AUDIENCE_MODE_NORMAL.equals(audienceMode) && response != null) {
                    normalAdapter.setListCap(response.list_cap);
                }

                loadingView.setVisibility(View.INVISIBLE);
                // A null response, a null list or an empty list all lead to showEmptyView below.
                if (null != response && null != response.list && response.list.size() > 0) {
                    emptyView.setVisibility(View.INVISIBLE);
                    audienceList = response.list;
                    // In proom anchor mode, any entry that equals, by AuchorBean.equals, a bean
                    // carrying only userId is removed. Iterator.remove allows removal during the
                    // loop. This can empty the list, which is then handled as an empty result.
                    final AuchorBean self = new AuchorBean();
                    self.uid = userId;
                    if (proomMode && anchorMode) {
                        for (Iterator<AuchorBean> iterator = audienceList.iterator(); iterator.hasNext(); ) {
                            AuchorBean next = iterator.next();
                            if (next != null && next.equals(self)) {
                                iterator.remove();
                            }
                        }
                    }
                    // For example, a list whose only entry is the anchor becomes empty after
                    // filtering and shows the empty hint.
                    if (audienceList.isEmpty()) {
                        showEmptyView();
                        return;
                    }
                    // The default tab scrolls to the top, then receives the list plus a ClubItem
                    // when the response has club info, or null when it does not.
                    if (AUDIENCE_MODE_NORMAL.equals(mode)) {
                        normalAudienceList.setVisibility(View.VISIBLE);
                        nobleList.setVisibility(View.INVISIBLE);
                        bossSeatsList.setVisibility(View.INVISIBLE);
                        normalLayoutManager.scrollToPosition(0);
                        ClubItem clubItem = null;
                        AudienceList.ClubInfo cInfo = response.club;
                        if (null != cInfo) {
                            clubItem = new ClubItem(cInfo);
                        }
                        normalAdapter.setData(clubItem, audienceList);
                    } else if (AUDIENCE_MODE_BOSS.equals(mode)) {
                        normalAudienceList.setVisibility(View.INVISIBLE);
                        nobleList.setVisibility(View.INVISIBLE);
                        bossSeatsList.setVisibility(View.VISIBLE);
                        bossSeatsLayoutManager.scrollToPosition(0);
                        bossSeatsAdapter.setData(audienceList, loading, mode);
                    } else {
                        normalAudienceList.setVisibility(View.INVISIBLE);
                        nobleList.setVisibility(View.VISIBLE);
                        bossSeatsList.setVisibility(View.INVISIBLE);
                        nobleLayoutManager.scrollToPosition(0);
                        nobleAdapter.setData(audienceList, loading, mode);
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, AudienceList response) {
                if (Utils.isActivityDestroyed(getContext())) {
                    return;
                }
                if (AUDIENCE_MODE_NOBLE.equals(mode)) {
                    nobleLoadFailed = true;
                } else if (AUDIENCE_MODE_BOSS.equals(mode)) {
                    bossSeatsLoadFailed = true;
                } else {
                    defaultLoadFailed = true;
                }
                if (!isCurrentMode()) {
                    return;
                }
                // Only a failure for the current tab changes the screen: every list and the empty
                // view are hidden and errorView is shown.
                loadingView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                normalAudienceList.setVisibility(View.INVISIBLE);
                nobleList.setVisibility(View.INVISIBLE);
                bossSeatsList.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }

            // Hides all lists, shows the empty view and sets the hint for this request's mode.
            private void showEmptyView() {
                emptyView.setVisibility(View.VISIBLE);
                normalAudienceList.setVisibility(View.INVISIBLE);
                nobleList.setVisibility(View.INVISIBLE);
                bossSeatsList.setVisibility(View.INVISIBLE);
                updateEmptyHint();
            }

            // A null or empty mode never counts as current, so its replies are always dropped.
            boolean isCurrentMode() {
                return !TextUtils.isEmpty(mode) && mode.equals(audienceMode);
            }

            // Every mode uses the same empty image; only the text differs, with atc for noble, atb
            // for boss seats and atd otherwise.
            void updateEmptyHint() {
                if (AUDIENCE_MODE_NOBLE.equals(mode)) {
                    emptyImage.setImageResource(R.drawable.ath);
                    emptyText.setText(StringUtils.getString(R.string.atc));
                } else if (AUDIENCE_MODE_BOSS.equals(mode)) {
                    emptyImage.setImageResource(R.drawable.ath);
                    emptyText.setText(StringUtils.getString(R.string.atb));
                } else {
                    emptyImage.setImageResource(R.drawable.ath);
                    emptyText.setText(StringUtils.getString(R.string.atd));
                }
            }
        };
        // room_id comes from the liveId field, which setAudienceMode sets just before calling.
        // userid is the anchor id when isSelf is true; otherwise it is the logged-in user's id, or
        // the guest info when nobody is logged in.
        ModelRequest modelRequest;
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", this.liveId);
        String fansId = userId;
        if (!isSelf) {
            if (UserUtilsLite.isLogin()) {
                fansId = UserUtilsLite.getUserId();
            } else {
                fansId = YoukeHelper.getGuestInfo();
            }
        }
        params.put("userid", fansId);
        // Only the noble request pages, starting at offset 0 with 20 items. The boss-seats and
        // default requests send no paging parameters.
        if (AUDIENCE_MODE_NOBLE.equals(mode)) {
            modelRequest = new ModelRequest(HttpConstant.Other.NOBLE_AUDIENCE_LIST, audienceRequestListener);
            params.put("offset", String.valueOf(0));
            params.put("num", String.valueOf(20));
        } else if (AUDIENCE_MODE_BOSS.equals(mode)) {
            modelRequest = new ModelRequest(HttpConstant.BossClub.BOSS_SEATS_LIST, audienceRequestListener);
        } else {
            modelRequest = new ModelRequest(HttpConstant.Other.AUDIENCE_LIST, audienceRequestListener);
        }
        // The parameters go in the query string and the request is queued; the listener above
        // receives the result.
        modelRequest.setGetParameter(params);
        HttpClient.addRequest(modelRequest);
    }


    public int getScrollOffset() {
        return scrollOffset;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void updateLiveState(String liveState) {
        onLiveStateChanged(liveState);
    }

    /**
     * Main entry for choosing a tab. It stores the ids, applies the one-time height cut, sets
     * audienceMode, sets the popularity button's visibility, then either opens the web tab or
     * highlights a list tab and loads it.
     */
    public void setAudienceMode(String liveid, String anchorid, String mode, boolean isAnchor) {
        liveId = liveid;
        anchorId = anchorid;
        // Applies only when the current user is the anchor. On full-screen devices, each list's
        // height is reduced by 38dp once, and marginAdjusted is set first. For example, at density
        // 3, a 600px list becomes 486px.
        if (TextUtils.equals(UserUtilsLite.getUserId(), anchorId) && !marginAdjusted) {
            if (DisplayUtils.isFullScreenDevice()) {
                marginAdjusted = true;
                //避免重复添加间距
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) normalAudienceList.getLayoutParams();
                params.height -= DisplayUtils.dpToPx(38.0F);
                normalAudienceList.setLayoutParams(params);
                params = (ViewGroup.MarginLayoutParams) nobleList.getLayoutParams();
                params.height -= DisplayUtils.dpToPx(38.0F);
                nobleList.setLayoutParams(params);
                params = (ViewGroup.MarginLayoutParams) bossSeatsList.getLayoutParams();
                params.height -= DisplayUtils.dpToPx(38.0F);
                bossSeatsList.setLayoutParams(params);
            }
        }
        // audienceMode is set before any loading starts, so showPopularityTab's page callbacks and
        // the list callbacks compare against the new tab.
        audienceMode = mode;
        // boss_seats 仅在 proomMode 下可见，popularity 仅自己可见且非 proomMode
        popularityButton.setVisibility((isAnchor && !proomMode) ? VISIBLE : GONE);
        // mode must not be null, because mode.equals would throw a NullPointerException before any
        // tab is chosen.
        if (mode.equals(AUDIENCE_MODE_POPULARITY)) {
            showPopularityTab();
            return;
        } else if (mode.equals(AUDIENCE_MODE_NOBLE)) {
            selectSecondTab();
            // The noble listener is removed before it is added, so repeated visits before the
            // first load leave a single registration.
            if (!nobleLoaded) {
                nobleList.removeOnScrollListener(nobleScrollListener);
                nobleList.addOnScrollListener(nobleScrollListener);
            }
        } else if (mode.equals(AUDIENCE_MODE_BOSS)) {
            selectThirdTab();
            if (!bossSeatsLoaded) {
                bossSeatsList.addOnScrollListener(bossSeatsScrollListener);
            }
        } else {
            selectFourthTab();
            if (!defaultLoaded) {
                normalAudienceList.addOnScrollListener(defaultScrollListener);
            }
        }
        // isAnchor is passed on as isSelf, which decides whose id is sent as userid.
        loadAudienceList(liveid, anchorid, mode, isAnchor);
    }

    /**
     * Affects only the default list's layout manager; the position and offset are kept for the
     * getters.
     */
    public void scrollListToOffset(int position, int offset) {
        LivingLog.debug("LiveAudienceView", "scrollToPositionWithOffset:position:" + position + "offset:" + offset);
        scrollPosition = position;
        scrollOffset = offset;
        normalLayoutManager.scrollToPositionWithOffset(position, scrollOffset);
    }

    /**
     * Shares one click listener between the normal and noble adapters.
     */
    public void setOnAudienceClickListener(LiveAudienceAdapter.OnAudienceClickListener onAudienceClickListener) {
        normalAdapter.setOnAudienceClickListener(onAudienceClickListener);
        nobleAdapter.setOnAudienceClickListener(onAudienceClickListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.a0u;
    }


    /**
     * Scroll listener for the default list. It loads nothing; when the scroll state changes in
     * default mode, it logs the previous last-visible position and records the new one.
     */
    private class PeopleOnlineScrollListener extends RecyclerView.OnScrollListener {
        private int lastPosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!AUDIENCE_MODE_NORMAL.equals(audienceMode)) {
                return;
            }
            LivingLog.info("PeopleOnlineScrollListener", " previous position:" + lastPosition);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
                lastPosition = llManager.findLastVisibleItemPosition();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Scroll listener for boss seats. It records the last visible position only in boss-seats
     * mode; more and offset are written by the first-page response but never read here.
     */
    private class BossSeatsScrollListener extends RecyclerView.OnScrollListener {
        private int lastPosition;
        public int more;
        public int offset;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!AUDIENCE_MODE_BOSS.equals(audienceMode)) {
                return;
            }
            LivingLog.info("BossSeatsScrollListener", " previous position:" + lastPosition);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
                lastPosition = llManager.findLastVisibleItemPosition();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Loads further noble pages. It holds the offset and more values from the last response, and
     * requesting keeps only one page request in flight.
     */
    private class LiveAudienceScrollListener extends RecyclerView.OnScrollListener {
        private int lastVisiblePosition;
        private int more;
        private int offset;
        private boolean requesting;

        /**
         * Returns at once unless the server reported more as 1 and no page request is pending.
         * requesting is set just before the request is queued and cleared in both callbacks.
         */
        private void loadNextPage() {
            if (this.more != 1 || requesting) {
                return;
            }
            ModelRequestListener<AudienceList> audienceRequestListener = new ModelRequestListener<AudienceList>() {
                @Override
                public void onAsyncResponse(AudienceList audienceList) {
                }

                @Override
                public void onResponse(final AudienceList response) {
                    if (Utils.isActivityDestroyed(getContext())) {
                        return;
                    }
                    // requesting is cleared before the mode check, so a later scroll can page
                    // again even when this reply is dropped.
                    requesting = false;
                    // A page that arrives after the user left the noble tab, or a null reply,
                    // changes neither the paging state nor the views.
                    if (!AUDIENCE_MODE_NOBLE.equals(audienceMode) || response == null) {
                        return;
                    }
                    // The listener writes through nobleScrollListener, which is this same instance
                    // once it is attached to the noble list.
                    nobleScrollListener.offset = response.offset;
                    nobleScrollListener.more = response.more;
                    List<AuchorBean> audienceList = null;
                    loadingView.setVisibility(View.INVISIBLE);
                    if (null != response.list && response.list.size() > 0) {
                        emptyView.setVisibility(View.INVISIBLE);
                        normalAudienceList.setVisibility(View.INVISIBLE);
                        nobleList.setVisibility(View.VISIBLE);

                        normalLayoutManager.scrollToPositionWithOffset(0, 0);
                        audienceList = response.list;
                        if (Utils.isEmpty(audienceList)) {
                            return;
                        }
                        // New rows are appended to the noble adapter together with this listener's
                        // more value, which was updated just above.
                        nobleAdapter.addData(audienceList, more);
                    } else {
                        // An empty or null page list switches the tab to the empty view with the
                        // noble hint, replacing rows already shown.
                        emptyView.setVisibility(View.VISIBLE);
                        normalAudienceList.setVisibility(View.INVISIBLE);
                        nobleList.setVisibility(View.INVISIBLE);
                        updateNobleEmptyHint();
                    }
                }

                @Override
                public void onFailure(HttpError error, int errno, String msg, AudienceList response) {
                    // requesting is cleared even when the activity is gone; a failed page changes
                    // no views and sets no failure flag.
                    requesting = false;
                    if (Utils.isActivityDestroyed(getContext())) {
                        return;
                    }
                }

                void updateNobleEmptyHint() {
                    if (AUDIENCE_MODE_NOBLE.equals(audienceMode)) {
                        emptyImage.setImageResource(R.drawable.ath);
                        emptyText.setText(StringUtils.getString(R.string.atc));
                    }
                }
            };
            ModelRequest modelRequest = new ModelRequest(HttpConstant.Other.NOBLE_AUDIENCE_LIST, audienceRequestListener);
            HashMap<String, String> params = new HashMap<>();
            params.put("room_id", liveId);
            // userid is the anchor id when the current user is the anchor, otherwise the current
            // user id; unlike the first page, there is no guest fallback here.
            params.put("userid", TextUtils.equals(anchorId, UserUtilsLite.getUserId()) ? anchorId : UserUtilsLite.getUserId());
            // Continues from the offset returned by the previous page, with 20 items per page as
            // on the first request.
            params.put("offset", String.valueOf(offset));
            params.put("num", String.valueOf(20));
            modelRequest.setGetParameter(params);
            requesting = true;
            HttpClient.addRequest(modelRequest);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!AUDIENCE_MODE_NOBLE.equals(audienceMode)) {
                return;
            }
            LivingLog.info("LiveAudicneScrollListener", " previous position:" + lastVisiblePosition);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = llManager.findLastVisibleItemPosition();
                if (llManager.findLastVisibleItemPosition() == nobleAdapter.getAudienceCount()) {
                    loadNextPage();
                }
            }
        }
    }
}
