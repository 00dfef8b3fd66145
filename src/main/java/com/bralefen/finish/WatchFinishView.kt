/*
 * Shows the screen that follows a finished live or replay stream. It displays the anchor's avatar,
 * name, level, follow state, heat and watch duration, with a three-column grid of related moments
 * or recommended live feeds below. bindData is the entry point: it bumps bindGeneration, clears
 * the grid, fills in the anchor views, and requests related moments when a relate id is given. If
 * moments fail or come back empty, it falls back to a location-filtered live feed list. Follow and
 * unfollow requests go out through UserNetHelper, and the view changes its follow state only when
 * a matching UserBean arrives on the EventBus, which it listens to only while attached to a
 * window.
 */
package com.bralefen.finish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.ruzuo.hj.R

import com.airbnb.lottie.LottieAnimationView
import com.bralefen.GlobalFunctionsLite
import com.bralefen.bean.AuchorBean
import com.bralefen.bean.feed.BaseFeed
import com.bralefen.bean.feed.BaseFocusFeed
import com.bralefen.bean.feed.FocusData
import com.bralefen.bean.feed.LiveFeed
import com.bralefen.bean.feed.ReplayFeed
import com.bralefen.immerse.getStatusBarHeight
import com.bralefen.location.Location
import com.bralefen.main.MainActivity
import com.bralefen.manager.EventBusManager
import com.bralefen.moment.MomentActivity
import com.bralefen.moment.bean.MomentBean
import com.bralefen.moment.bean.MomentItemBean
import com.bralefen.network.HttpClient
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpError
import com.bralefen.network.HttpRequest
import com.bralefen.network.Request.ModelAdapterRequest
import com.bralefen.network.Request.ModelRequest
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.newimchat.newsyahello.SayHelloDialogManager
import com.bralefen.profile.ta.PersonalActivity
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.user.UserUtilsLite
import com.bralefen.user.bean.UserBean
import com.bralefen.user.net.UserNetHelper
import com.bralefen.utils.ActivityJumpUtils
import com.bralefen.utils.NumberUtils
import com.bralefen.utils.StringUtils
import com.bralefen.utils.TimeUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.views.GoldBorderRoundedView
import com.bralefen.views.HostLevelView
import com.bralefen.views.SexAgeView
import com.bralefen.views.TopBarView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WatchFinishView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    /**
     * Set through setListener; the close button calls it before finishing the hosting Activity.
     */
    private var listener: Listener? = null
    private val typeface = GlobalFunctionsLite.getNumberTypeface()
    /**
     * Most grid items shown at once, matching the three grid columns; lists longer than this make
     * the more button appear.
     */
    private val maxMoments = 3
    private var adapter: WatchFinishAdapter
    private var avatarView: GoldBorderRoundedView? = null
    private var nameView: TextView? = null
    private var sexAgeView: SexAgeView? = null
    private var levelView: HostLevelView? = null
    private var followButton: TextView? = null
    private var heatView: TextView? = null
    private var heatLabel: TextView? = null
    private var timeView: TextView? = null
    private var momentTitleView: TextView? = null
    private var moreButton: TextView? = null
    private var loadingImage: ImageView? = null
    private var loadingAnimation: AnimationDrawable? = null
    /**
     * The author passed to bindData, possibly replaced by a loadAnchorInfo response whose uid
     * matches. sayHello, updateFollowButton, the event handler and loadAnchorInfo all read this
     * field rather than a parameter.
     */
    private var anchor: AuchorBean? = null
    /**
     * Kept for the related-moments query and for the extra passed to MomentActivity when the more
     * button is clicked.
     */
    private var relateId = ""
    /**
     * Set by the attach and detach callbacks; onEventMainThread ignores events while it is true.
     */
    private var detached = false
    /**
     * Incremented by every bindData. Each moments or feed request captures the value when it is
     * sent and drops its callbacks if the value has changed since. This stops a slow response for
     * an earlier bind from filling the grid or hiding the loading image for the current one.
     */
    private var bindGeneration = 0
    init {
        LayoutInflater.from(context).inflate(R.layout.view_watch_finish, this, true)
        // The nullable context is force-unwrapped here, so constructing with a null context throws
        // at this line.
        setBackgroundColor(context!!.getResources().getColor(R.color.watch_finish_bg))
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        setPadding(0, getStatusBarHeight(), 0, 0)

        // 设置顶部
        val topBar = findViewById<TopBarView>(R.id.top_bar)
        // The back button is hidden, which leaves the close icon as the top bar's only exit.
        topBar.mLeft.visibility = View.GONE
        val title = topBar.titleView
        title.text = StringUtils.getString(R.string.watch_finish_title)

        title.setTextColor(context?.resources?.getColor(R.color.watch_finish_title) ?: 0)
        title.textSize = 18f
        val close = topBar.mRightImage
        close.visibility = View.VISIBLE
        close.setImageResource(R.drawable.ic_close)
        // Notifies the listener first, then finishes the host when it is an Activity; any other
        // context only gets the callback.
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (context != null) {
                    listener?.onClose()
                    if (context is Activity) {
                        context.finish()
                    }
                }
            }
        })
        topBar.setBackgroundResource(R.color.watch_finish_bg)

        adapter = WatchFinishAdapter()
        val recycler = findViewById<RecyclerView>(R.id.recycler_view)
        recycler.adapter = adapter
        recycler.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val decoration = WatchFinishAdapter.GridItemDecoration()
        // The grid height comes from the decoration instead of the layout, so the grid keeps the
        // size the decoration computes whatever the item count.
        recycler.layoutParams.height = decoration.getGridHeight()
        recycler.addItemDecoration(decoration)

        // Opens MainActivity with a flag asking it to jump straight to the hot tab.
        findViewById<TextView>(R.id.tv_go_hot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val args = Bundle()
                args.putBoolean("just_skipto_hot", true)
                MainActivity.start(context, args)
            }
        })
        findViewById<TextView>(R.id.tv_say_hello).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sayHello()
            }
        })
        avatarView = findViewById<GoldBorderRoundedView>(R.id.avatar_view)
        nameView = findViewById<TextView>(R.id.tv_name)
        sexAgeView = findViewById<SexAgeView>(R.id.sex_age_view)
        levelView = findViewById<HostLevelView>(R.id.host_level_view)
        followButton = findViewById<TextView>(R.id.tv_follow)
        heatView = findViewById<TextView>(R.id.tv_heat)
        heatView?.typeface = typeface
        heatLabel = findViewById<TextView>(R.id.tv_heat_label)
        timeView = findViewById<TextView>(R.id.tv_time)
        timeView?.typeface = typeface
        momentTitleView = findViewById<TextView>(R.id.tv_moment_title)
        moreButton = findViewById<TextView>(R.id.tv_more)
        loadingImage = findViewById<ImageView>(R.id.iv_loading)
        // INVISIBLE keeps the layout space. The setters later make the more button VISIBLE only
        // when recommendation is enabled, so it stays hidden here.
        if (!UserUtilsLite.isRecommendEnabled()) {
            recycler.visibility = View.INVISIBLE
            moreButton?.visibility = View.INVISIBLE
            momentTitleView?.visibility = View.INVISIBLE
        }
        val drawable = loadingImage?.drawable
        // The loading image's drawable must be an AnimationDrawable; any other drawable makes this
        // cast throw during construction.
        loadingAnimation = drawable as AnimationDrawable
    }

    /**
     * Sends an unfollow or a follow depending on the anchor's current flag, without touching the
     * flag or the button. Those change only when onEventMainThread receives a matching result. A
     * logged-out user is sent to login instead.
     */
    private fun toggleFollow(anchor: AuchorBean?) {
        if (UserUtilsLite.isLogin()) {
            if (anchor != null) {
                if (anchor.followed) {
                    UserNetHelper.Companion.cancelFollow(anchor.uid.toString())
                } else {
                    UserNetHelper.Companion.follow(anchor.uid.toString(), "0")
                }
            }
        } else {
            // The login jump casts the context to Activity, so this path needs an Activity host.
            ActivityJumpUtils.jumpLoginActivity(getContext() as Activity)
        }
    }

    private fun hideLoading() {
        if (loadingImage != null) {
            loadingImage?.visibility = View.GONE
        }
        if (loadingAnimation != null) {
            loadingAnimation?.stop()
        }
    }

    /**
     * Fallback list: asks for the first live feeds near the user's province, city and district. On
     * success it hides the loading image and hands the feeds to setFeedData. A null body goes
     * through onFailure, which only hides the loading image, so the grid stays as cleared by
     * resetViews.
     */
    private fun loadFocusFeeds() {
        val generation = bindGeneration
        val request = ModelAdapterRequest(
            0,
            HttpConstant.FEED.LIVE_LIST, object : ModelRequestListener<FocusData?> {
                override fun onAsyncResponse(focusData: FocusData?) {}
                override fun onResponse(focusData: FocusData?) {
                    if (generation != bindGeneration) {
                        return
                    }
                    hideLoading()
                    if (null == focusData) {
                        onFailure(null, 0, null, focusData)
                        return
                    }
                    val feeds: List<BaseFeed> = focusData.feeds
                    setFeedData(feeds)
                }

                override fun onFailure(
                    e: HttpError?,
                    errorCode: Int,
                    msg: String?,
                    focusData: FocusData?
                ) {
                    if (generation != bindGeneration) {
                        return
                    }
                    hideLoading()
                }
            })
        request.setParser(FocusData.FocusDataParser())
        // With maxMoments at 3, nine feeds give setFeedData's next-batch button up to three pages.
        request.addGetParameter("num", "9")
        request.addGetParameter("name", "live")
        request.addGetParameter("offset", "0")
        request.addGetParameter("province", Location.getProvince())
        request.addGetParameter("city", Location.getCity())
        request.addGetParameter("district", Location.getDistrict())
        HttpClient.addRequest(request)
    }

    /**
     * Shows the loading image and requests moments for relateId. Only a non-empty list hides the
     * loading image and fills the grid. A null body, an empty list and an HTTP failure all fall
     * through to loadFocusFeeds. The loading image therefore keeps running until that second
     * request answers.
     */
    private fun loadMoments() {
        showLoading()
        val generation = bindGeneration
        val request: HttpRequest<*> = ModelRequest(
            HttpConstant.FEED.RELATED_MOMENTS, object : ModelRequestListener<MomentBean?> {
                override fun onAsyncResponse(bean: MomentBean?) {}
                override fun onResponse(bean: MomentBean?) {
                    if (generation != bindGeneration) {
                        return
                    }
                    if (bean == null) {
                        onFailure(null, 0, null, bean)
                        return
                    }
                    val list = bean.list
                    if (list != null && list.size > 0) {
                        hideLoading()
                        setAdapterMomentData(list)
                    } else {
                        onFailure(null, 0, null, bean)
                    }
                }

                override fun onFailure(e: HttpError?, errno: Int, msg: String?, bean: MomentBean?) {
                    if (generation != bindGeneration) {
                        return
                    }
                    loadFocusFeeds()
                }
            })
        request.addGetParameter("relateid", relateId)
        request.addGetParameter("offset", "")
        HttpClient.addRequest(request)
    }

    /**
     * An empty uid is ignored, and the profile opens only from an Activity context, logging a
     * home_click event alongside.
     */
    private fun openProfile(uid: String?) {
        if (TextUtils.isEmpty(uid)) {
            return
        }
        val context = context
        if (context != null && context is Activity) {
            PersonalActivity.startPersonalActivity(context, uid, "", 0)
            EventAgentWrapper.onEvent(context, "home_click")
        }
    }

    /**
     * Runs before each new request so items, the title and the more button from the previous bind
     * do not linger while loading.
     */
    private fun resetViews() {
        if (null != momentTitleView) {
            momentTitleView?.text = ""
        }
        moreButton?.visibility = View.GONE
        adapter.clear()
    }

    /**
     * Does nothing without an anchor or an Activity context; logged-out users are sent to login
     * instead of getting the dialog.
     */
    private fun sayHello() {
        if (anchor != null) {
            val context = context
            if (context != null && context is Activity) {
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(context)
                    return
                }
                SayHelloDialogManager(context as Activity, anchor!!.uid).show()
            }
        }
    }

    private fun showLoading() {
        loadingAnimation?.start()
        loadingImage?.visibility = View.VISIBLE
    }

    /**
     * With an anchor, it fills the views and attaches click handlers that capture this bean, so
     * follow toggling uses its followed flag. With null, it blanks the views and removes the
     * handlers so the previous anchor's profile or follow action cannot fire.
     */
    private fun bindAnchor(anchor: AuchorBean?) {
        if (anchor != null) {
            avatarView?.setAvatar(
                anchor,
                anchor.avatar,
                anchor.getVerifiedType(),
                anchor.getTuHaoMedal()
            )
            avatarView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    openProfile(anchor.uid)
                }
            })
            nameView?.text = anchor.verifiedName
            sexAgeView?.setGenderAndAge(anchor.gender, 0)
            updateFollowButton()
            followButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    toggleFollow(anchor)
                }
            })
            levelView?.setLevel(anchor.charmlevel)
            levelView?.visibility = View.VISIBLE
        } else {
            avatarView?.setAvatar(null, "", 0, 0)
            avatarView?.setOnClickListener(null)
            nameView?.text = ""
            sexAgeView?.visibility = View.GONE
            levelView?.visibility = View.GONE
            followButton?.isSelected = false
            updateFollowButton()
            followButton?.setOnClickListener(null)
        }
    }

    /**
     * The selected state mirrors anchor.followed, or false when there is no anchor, and the text
     * is chosen from that state. The button therefore always shows the field's value, not the
     * argument bindAnchor received.
     */
    private fun updateFollowButton() {
        followButton?.let { tv ->
            tv.isSelected = anchor?.followed ?: false
            tv.text =
                StringUtils.getString(if (tv.isSelected) R.string.followed else R.string.follow)
        }
    }

    /**
     * Fields are set before the requests start, because loadMoments reads relateId and each
     * request captures the new generation. The anchor is stored before bindAnchor because
     * updateFollowButton reads the field. A null feed shows the replay label, heat 0 and time 0. A
     * ReplayFeed uses its own duration and highest heat. A LiveFeed uses the passed watchTime,
     * with null meaning 0, and heatNumStr as given. Any other feed type leaves the heat views
     * untouched and shows time 0.
     */
    fun bindData(
        relateid: String,
        liveFeed: BaseFocusFeed?,
        author: AuchorBean,
        watchTime: Long?,
        heatNumStr: String?,
        canScroll: Boolean
    ) {
        relateId = relateid
        bindGeneration++
        this.anchor = author
        adapter.setRelateId(relateid)
        resetViews()
        if (!TextUtils.isEmpty(relateid)) {
            loadMoments()
        } else {
            loadFocusFeeds()
        }
        bindAnchor(author)
        var watchTimeValue = 0L
        if (liveFeed == null) {
            heatLabel?.text = StringUtils.getString(R.string.heat_label_replay)
            heatView?.text = 0.toString()
        } else if (liveFeed is ReplayFeed) {
            watchTimeValue = liveFeed.duration
            heatView?.text = NumberUtils.formatNumber(liveFeed.highest_heat)
            heatLabel?.text = StringUtils.getString(R.string.heat_label_replay)
        } else if (liveFeed is LiveFeed) {
            watchTimeValue = if (watchTime != null) watchTime else 0L
            heatView?.text = heatNumStr
            heatLabel?.text = StringUtils.getString(R.string.heat_label_live)
        }
        // Zero, the null or unknown feed case, is still formatted, so the time view is always
        // overwritten.
        timeView?.text = TimeUtils.formatDuration(watchTimeValue, ":")
        findViewById<LottieAnimationView>(R.id.lottie_scroll_tip).visibility =
            if (canScroll) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_scroll_tip).visibility =
            if (canScroll) View.VISIBLE else View.INVISIBLE
    }

    fun getListener(): Listener? {
        return listener
    }

    /**
     * The isRegistered check avoids registering twice, which EventBus rejects with an exception.
     */
    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this)
        }
        detached = false
    }

    /**
     * Unregisters so the bus does not hold this view after it leaves the window; detached also
     * guards any event already queued.
     */
    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this)
        }
        detached = true
    }

    /**
     * Delivered on the main thread. Type 3 sets followed to true and type 4 sets it to false, but
     * only when errno is 0 and mUserId equals the current anchor's uid. Any other combination,
     * including a result for a different user, shows a failure toast. All other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userBean: UserBean) {
        if (detached) {
            return
        }
        when (userBean.type) {
            3 -> {
                if (userBean.errno != 0 || !TextUtils.equals(
                        userBean.mUserId,
                        if (anchor != null) anchor!!.uid else null
                    )
                ) {
                    if (TextUtils.isEmpty(userBean.errmsg)) {
                        // Follow failures show the server's errmsg when one is present; unfollow
                        // failures always use the generic message.
                        ToastUtils.showToastRes(getContext(), R.string.follow_failed)
                    } else {
                        ToastUtils.showToast(getContext(), userBean.errmsg)
                    }
                } else {
                    anchor?.followed = true
                    updateFollowButton()
                }
            }

            4 -> if (userBean.errno != 0 || !TextUtils.equals(
                    userBean.mUserId,
                    if (anchor != null) anchor!!.uid else null
                )
            ) {
                ToastUtils.showToastRes(getContext(), R.string.follow_failed)
            } else {
                ToastUtils.showToastRes(getContext(), R.string.unfollow_success)
                anchor?.followed = false
                updateFollowButton()
            }
        }
    }

    /**
     * Shows at most maxMoments items. For example, 5 moments put the first 3 in the grid and show
     * a more button reading 5 that opens MomentActivity with relateId. Two moments show both items
     * and hide the button.
     */
    fun setAdapterMomentData(moments: ArrayList<MomentItemBean>) {
        val total = moments.size
        if (null != momentTitleView) {
            momentTitleView?.text = StringUtils.getString(R.string.related_moments)
        }
        if (null != moreButton) {
            if (total > maxMoments) {
                if (UserUtilsLite.isRecommendEnabled()) {
                    moreButton?.visibility = View.VISIBLE
                }
                moreButton?.text = "" + total + "个"
                moreButton?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    moreButton?.resources?.getDrawable(R.drawable.ic_arrow_more),
                    null
                )
                moreButton?.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent(moreButton?.context, MomentActivity::class.java)
                        intent.putExtra("relateid", relateId)
                        val context = moreButton?.context
                        if (context != null && context is Activity) {
                            context.startActivity(intent)
                        }
                    }
                })
            } else {
                moreButton?.visibility = View.GONE
                moreButton?.setOnClickListener(null)
            }
        }
        // subList returns a view of the caller's list, so it is copied before the adapter keeps
        // it.
        adapter.setData(ArrayList(moments.subList(0, if (total > maxMoments) maxMoments else total)))
    }

    /**
     * Pages through the feeds maxMoments at a time. The offset is a local captured by the click
     * listener, so it persists across clicks for this feed list and resets when new feeds arrive.
     * With 7 feeds, clicks show items 0–2, 3–5, then 6, then wrap to 0–2. An empty list clears the
     * title and hides the button without touching the grid.
     */
    fun setFeedData(feeds: List<BaseFeed>) {
        val total = feeds.size
        if (null != momentTitleView) {
            momentTitleView?.text = if (total > 0) StringUtils.getString(R.string.recommend_live) else ""
        }
        if (null != moreButton) {
            if (total > 0) {
                var offset = 0
                if (total > maxMoments) {
                    if (UserUtilsLite.isRecommendEnabled()) {
                        moreButton?.visibility = View.VISIBLE
                    }
                    moreButton?.text = StringUtils.getString(R.string.next_batch)
                    moreButton?.setCompoundDrawablesWithIntrinsicBounds(
                        moreButton?.resources?.getDrawable(R.drawable.ic_refresh),
                        null,
                        null,
                        null
                    )
                } else {
                    // The button is hidden for three or fewer feeds, but the listener is still
                    // installed so the initial performClick below fills the grid.
                    moreButton?.visibility = View.GONE
                }
                // Each click shows the next page of feeds, wrapping around to the start
                moreButton?.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        var limit = offset + maxMoments
                        if (limit > total) {
                            limit = total
                        }
                        val list = feeds.subList(offset, limit)
                        adapter.setData(ArrayList(list))
                        // When this page reached the end, the next click starts again from the
                        // first feed.
                        offset = if (limit >= total) 0 else limit
                    }
                })
                // performClick invokes the listener even when the button is GONE, so the first
                // page is shown immediately.
                moreButton?.performClick()
            } else {
                moreButton?.visibility = GONE
                moreButton?.setOnClickListener(null)
            }
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Refreshes the current anchor from the server by uid, so it must follow bindData. A response
     * replaces the anchor only when its uid equals the anchor's at arrival time, which drops
     * replies meant for an anchor bound earlier. Failures leave the view as is.
     */
    fun loadAnchorInfo() {
        val request: HttpRequest<*> = ModelRequest(
            1, HttpConstant.Login.USER_INFO, object : ModelRequestListener<AuchorBean?> {
                override fun onAsyncResponse(bean: AuchorBean?) {}
                override fun onResponse(bean: AuchorBean?) {
                    if (TextUtils.equals(
                            bean?.getUid(),
                            if (anchor != null) anchor!!.getUid() else null
                        )
                    ) {
                        anchor = bean
                        bindAnchor(anchor)
                    }
                }

                override fun onFailure(e: HttpError, errno: Int, msg: String, bean: AuchorBean?) {}
            })
        request.addPostParameter("uid", if (anchor != null) anchor!!.getUid() else null)
        HttpClient.addRequest(request)
    }

    /**
     * Callback for the host; onClose runs when the close icon is tapped, before the Activity is
     * finished.
     */
    interface Listener {
        fun onClose()
    }

}
