/*
 * Hosts a two-page pager (nearby dynamic posts and nearby people) under a header, and lets the
 * user open or close a filter fragment in a child container tagged "NearbyFilter". A
 * SharedFilterViewModel scoped to this fragment holds the filter and the location-permission flag.
 * It is created in onCreate, and onResume, the event handler and the permission prompt callback
 * all write to it later. Tab changes, header taps, hiding and applyFilter all close the filter
 * through removeFilterFragment. A LiveData shows an indicator overlay five seconds after creation
 * and hides it five seconds after that.
 */
package com.bralefen.main.nearby.container

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import cn.ruzuo.hj.R

import com.astuetz.PagerSlidingTabStripEx
import com.bralefen.base.BaseFragment
import com.bralefen.base.BasePagerAdapter
import com.bralefen.base.permission.PermissionManager
import com.bralefen.home.channels.city.LocationPermissionRequestView
import com.bralefen.home.channels.city.showLocationPermissionRequestView
import com.bralefen.immerse.HeightWindowInsets
import com.bralefen.main.explore.activity.CityIconManager
import com.bralefen.main.nearby.BaseNearbyFragment
import com.bralefen.main.nearby.people.NearbyPeopleFragment
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.PreferenceCacheManagerLite
import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.nearby.dynamic.NearbyDynamicFragment
import com.bralefen.nearby.filter.NearbyContext
import com.bralefen.nearby.filter.NearbyFilterController
import com.bralefen.nearby.filter.NearbyFilterFragment
import com.bralefen.nearby.filter.NearbyPeopleFilterManger
import com.bralefen.nearby.filter.SharedFilterViewModel
import com.bralefen.nearby.filter.SharedFilterViewModelStore
import com.bralefen.staggeredfeed.RequestCheckOverlap
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.thread.ThreadUtils
import com.bralefen.voice.VoicePlayViewCloseEvent

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NearbyContainerFragment : BaseNearbyFragment(), SharedFilterViewModelStore,
    NearbyFilterController {
    private var filterIcon: ImageView? = null
    private var headerView: View? = null
    var viewPager: ViewPager? = null
        private set
    private var pagerAdapter: BasePagerAdapter? = null
    /**
     * Built on first access without locking, so it must only be read on the main thread. Its order
     * fixes the page indexes: 0 is the dynamic feed and 1 is the people list.
     */
    val fragments: List<BaseFragment> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            NearbyDynamicFragment.newInstance(),
            NearbyPeopleFragment.newInstance()
        )
    }
    private var overlayView: View? = null
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var sharedFilterViewModel: SharedFilterViewModel
    private var permissionManager = PermissionManager()

    // 是否第一次onResume
    private var firstResume = true
    /**
     * True shows the overlay and false hides it. Values come from postValue in delayed tasks, so
     * they reach the observer on the main thread and only while this fragment is at least started.
     */
    private val indicatorLiveData = MutableLiveData<Boolean>()
    private var requestCheckOverlap: RequestCheckOverlap? = null

    /**
     * Makes the icon INVISIBLE. When this runs from onCreate, filterIcon is still null, so nothing
     * changes.
     */
    override fun resetFilterIcon() {
        hideFilterIcon()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; onDestroy mirrors this check.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this)
        }
        if (activity is RequestCheckOverlap) {
            requestCheckOverlap = activity as? RequestCheckOverlap
        }
        resetFilterIcon()
        sharedFilterViewModel = ViewModelProviders.of(this)[SharedFilterViewModel::class.java]
        // Seeds the model with the stored people filter and the permission state at creation time.
        // Later changes come from the event handler, the prompt callback or syncLocationState.
        sharedFilterViewModel.setNearbyContext(
            NearbyContext(
                NearbyPeopleFilterManger.getFilter(),
                permissionManager.hasLocationPermission(requireContext())
            )
        )
        EventAgentWrapper.onEvent(context, "nearby_visit_user_new")
        ThreadUtils.postDelayed({
            // The preference defaults to true, and the observer writes false as soon as the
            // overlay is shown, so a fresh install sees it only once.
            if (PreferenceManagerLite.getBooleanPref("key_nearby_show_indicator", true)) {
                indicatorLiveData.postValue(true)
            }
        }, 5000L)
        indicatorLiveData.observe(this, Observer {
            if (it) {
                if (handleBackPress()) {
                    return@Observer
                }
                overlayView?.visibility = View.VISIBLE
                PreferenceManagerLite.putBooleanPref("key_nearby_show_indicator", false)
                // Hides the overlay five seconds after it appears; a tap on the filter icon hides
                // it sooner.
                ThreadUtils.postDelayed(
                    {
                        indicatorLiveData.postValue(false)
                    },
                    5000L
                )
            } else {
                overlayView?.visibility = View.GONE
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nearby_container, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this)
        }
    }

    /**
     * 定位信息申请了权限
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(change: CityIconManager.RequestLocationPermissionChange) {
        // Only ever sets true, because this event reports a grant. A later revocation is picked up
        // by syncLocationState on a following resume.
        sharedFilterViewModel.setLocationPermission(true)
    }

    /**
     * 窗口被隐藏时关闭[NearbyFilterFragment]
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            removeFilterFragment()
        }
    }

    override fun onResume() {
        super.onResume()

        // On the first resume, the prompt appears only if it was never shown and permission is
        // missing, and it is then recorded. Every other resume reconciles the model with the real
        // permission. Example: first resume, flag false, no permission → prompt; second resume →
        // syncLocationState.
        if (firstResume && shouldShowLocationPermissionRequest()) {
            showLocationPermissionRequest()
            markLocationPermissionShown()
        } else {
            syncLocationState()
        }

        firstResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = view.findViewById<View>(R.id.nearby_top_bar)
        // requestApplyInsets exists only from API 20. The listener below receives the bar height
        // in pixels from nearby_top_bar_height.
        if (Build.VERSION.SDK_INT >= 20) {
            header.requestApplyInsets()
        }
        val context = header.context
        val margin = context.resources.getDimensionPixelOffset(R.dimen.nearby_top_bar_height)
        ViewCompat.setOnApplyWindowInsetsListener(header, HeightWindowInsets(margin))
        header.setOnClickListener {
            removeFilterFragment()
        }
        headerView = header
        val pager = view.findViewById<ViewPager>(R.id.nearby_view_pager)
        pagerAdapter = BasePagerAdapter(
            fragments,
            childFragmentManager
        )
        // With two pages, a limit of 2 keeps both pages attached, so switching tabs does not
        // rebuild either feed.
        pager.setOffscreenPageLimit(2)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {
                // Posted on every drag or settle state change, so voice playback views can close
                // as soon as a swipe begins.
                EventBusManager.getInstance().getEventBus().post(VoicePlayViewCloseEvent())
            }

            override fun onPageSelected(position: Int) {
                // Any page change closes the filter, logs a visit when the people page is
                // selected, shows the filter icon, and asks the host activity to check overlap if
                // it implements RequestCheckOverlap.
                removeFilterFragment()
                if (position >= 0 && fragments.size > position) {
                    if (fragments[position] is NearbyPeopleFragment) {
                        EventAgentWrapper.onEvent(activity, "open_peoplenearby")
                    }
                }
                if (position >= 0 && fragments.size > position) {
                    fragments[position]
                }
                setFilterIconVisible(true)
                requestCheckOverlap?.checkOverlap()
            }
        })
        viewPager = pager
        val tab = view.findViewById<PagerSlidingTabStripEx>(R.id.nearby_tab_strip)
        if (tab != null) {
            tab.A(viewPager)
            tab.u(true)
            tab.x(R.drawable.nearby_tab_bg_default)
            tab.t(true)
            tab.z(Typeface.DEFAULT, Typeface.BOLD)
            tab.x(R.drawable.nearby_tab_bg)
            tab.w(object : PagerSlidingTabStripEx.OnPagerTabClickListener {
                override fun a(tabIndex: Int) {
                    removeFilterFragment()
                    viewPager?.apply {
                        // Tapping the tab that is already selected refreshes that page instead of
                        // switching. The elvis yields Unit when the page is not a
                        // NearbySubFragmentInteraction.
                        if (currentItem == tabIndex) {
                            return findCurrentInteraction()?.refresh(true) ?: Unit
                        }
                        setCurrentItem(tabIndex)
                    }
                }
            })
        }
        val filterIcon = view.findViewById<ImageView>(R.id.nearby_filter_icon)
        // Toggles the filter and dismisses the indicator overlay if it is still showing.
        filterIcon.setOnClickListener {
            EventAgentWrapper.onEvent(it.context, "nearby_choose_click_new")
            toggleFilterFragment()
            if (overlayView?.visibility == View.VISIBLE) {
                overlayView?.visibility = View.GONE
            }
        }
        this.filterIcon = filterIcon

        // The pager starts at 0, so moving to defaultPage 1 fires onPageSelected, which shows the
        // filter icon and opens the people list first.
        viewPager?.currentItem = defaultPage

        // Looked up last; until now the observer's null-checked calls leave the overlay untouched.
        overlayView = view.findViewById(R.id.nearby_indicator)
    }

    override fun applyFilter(b: Boolean) {
        // childFragmentManager throws when the fragment is not attached, hence the isAdded check.
        // The refresh still runs and passes b through to the visible page.
        if (isAdded) {
            removeFilterFragment()
        }
        findCurrentInteraction()?.refresh(b)
    }

    override fun closeFilter() {
        removeFilterFragment()
    }

    /**
     * 定位权限状态变化时同步到[SharedFilterViewModel]
     */
    private fun syncLocationState() {
        val b = permissionManager.hasLocationPermission(requireContext())
        // Updates only when the stored flag disagrees, and only after one second. Example:
        // permission revoked in settings, so the model holds true and the check returns false;
        // setLocationPermission(false) runs 1000 ms later.
        if (sharedFilterViewModel.hasLocationPermission() != b) {
            ThreadUtils.postDelayed({
                sharedFilterViewModel.setLocationPermission(b)
            }, 1000L)
        }
    }

    private fun handleBackPress(): Boolean {
        val value = viewPager?.currentItem
        if (value != null) {
            fragments[value]
        }
        return false
    }

    private fun removeFilterFragment() {
        // Does nothing when no filter is open, so callers may invoke it on every tab change, hide
        // or header tap.
        val fragment = childFragmentManager.findFragmentByTag("NearbyFilter")
        if (fragment != null) {
            childFragmentManager.beginTransaction().apply {
                remove(fragment)
                commit()
            }
        }
    }

    /**
     * @return 当前显示的[NearbySubFragmentInteraction]
     */
    private fun findCurrentInteraction(): NearbySubFragmentInteraction? {
        // Returns null when the pager has no view yet, when the index is out of range, or when the
        // page does not implement NearbySubFragmentInteraction.
        val pager = viewPager
        if (pager != null) {
            val position = pager.currentItem
            val fragmentsCount = fragments.size
            if (position >= 0 && position < fragmentsCount) {
                val fragment = fragments[position]
                if (fragment is NearbySubFragmentInteraction) {
                    return fragment
                }
            }
        }
        return null
    }

    private fun setFilterIconVisible(isShow: Boolean) {
        if (isShow) {
            filterIcon?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
            // shift when it is hidden.
            filterIcon?.visibility = View.INVISIBLE
        }
    }

    private fun markLocationPermissionShown() {
        // Written under the key that shouldShowLocationPermissionRequest reads, so the prompt is
        // offered at most once per stored preference.
        PreferenceCacheManagerLite.putBoolean(
            "isShowLocationPermissionRequest",
            true
        )
    }

    private fun showLocationPermissionRequest() {
        val context = requireContext()
        showLocationPermissionRequestView(context, object : LocationPermissionRequestView.Listener {
            override fun onResult(bean: CityIconManager.CityIconBean?, b: Boolean) {
                // Sets permission to true whatever bean and b hold.
                sharedFilterViewModel.setLocationPermission(true)
            }
        })
    }

    /**
     * 未展示过定位权限引导且没有定位权限时返回true
     */
    private fun shouldShowLocationPermissionRequest(): Boolean {
        val b = PreferenceCacheManagerLite.getBoolean(
            "isShowLocationPermissionRequest",
            false
        )
        return !b && !permissionManager.hasLocationPermission(context)
    }

    private fun hideFilterIcon() {
        setFilterIconVisible(false)
    }

    /**
     * 打开或关闭[NearbyFilterFragment]
     */
    private fun toggleFilterFragment() {
        // The tag is the same one removeFilterFragment looks up, so one tap opens the filter and
        // the next tap closes it.
        val fragment = childFragmentManager.findFragmentByTag("NearbyFilter")
        if (fragment != null) {
            removeFilterFragment()
        } else {
            childFragmentManager.beginTransaction().apply {
                add(R.id.nearby_filter_container, NearbyFilterFragment.newInstance(), "NearbyFilter")
                commit()
            }
        }
    }

    companion object {
        /**
         * Kept in the companion, so every instance shares it; 1 is the index of
         * NearbyPeopleFragment in fragments.
         */
        private var defaultPage = 1

        @JvmStatic
        fun newInstance() = NearbyContainerFragment()
    }
}
