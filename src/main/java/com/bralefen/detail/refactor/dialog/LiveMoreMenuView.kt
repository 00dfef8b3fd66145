/*
 * Builds a grid of action items for a more-menu on a live page, sends taps to a
 * WatchMoreDialog.OnWatchMoreClickListener, and sizes the hosting Window to fit. dismissMenu
 * creates the item models and hands the list to menuView. The setters then remove entries from
 * menuItems, flip disable flags, or swap icons, counts and tips, and most of them end by asking
 * menuView to redraw. showInWindow and toggleWanPanel share menuHeight and window, so showInWindow
 * must first run with a real window before showing or hiding the wan panel can resize anything.
 * Tapping an item or the emperor icon calls the click listener and then
 * LiveMoreMenuListener.dismiss.
 */
package com.bralefen.detail.refactor.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.ruzuo.hj.R
import com.bralefen.detail.Comment.block.CommentAreaBlockManager
import com.bralefen.detail.refactor.dialog.WatchTopMoreMenuView.WatchTopMoreItemModel
import com.bralefen.detail.refactor.watchmore.view.WatchMoreWanView
import com.bralefen.h5.H5UrlConstants
import com.bralefen.manager.PreferenceManager
import com.bralefen.mytaskredpoint.MyTaskRedPointManager
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.ActivityJumpUtils
import com.bralefen.utils.DisplayUtils
import com.prinono.zego.NobleInvisibleHelper

/**
 * The layout is inflated into this view in init, so every findViewById in the methods searches
 * that tree. The item fields stay null until dismissMenu runs, and each setter checks them before
 * use.
 */
class LiveMoreMenuView constructor(context: Context?) : LinearLayout(context), BaseMoreMenuView {

    fun reportEvent(first: String?, second: String?) {
    }
    private var moreWanView: WatchMoreWanView? = null
    /**
     * Last height passed to showInWindow for the wan panel area; 0 makes showInWindow use the
     * compact height.
     */
    private var menuHeight = 0
    private var clickListener: WatchMoreDialog.OnWatchMoreClickListener? = null
    var listener: LiveMoreMenuListener? = null
    private var privateMessageItem: WatchTopMoreItemModel? = null
    private var taskItem: WatchTopMoreItemModel? = null
    private var recordItem: WatchTopMoreItemModel? = null
    private var linkItem: WatchTopMoreItemModel? = null
    private var micOrderItem: WatchTopMoreItemModel? = null
    private var onMicItem: WatchTopMoreItemModel? = null
    private var settingsItem: WatchTopMoreItemModel? = null
    private var minimizeItem: WatchTopMoreItemModel? = null
    private var blockMessageItem: WatchTopMoreItemModel? = null
    private var equipmentItem: WatchTopMoreItemModel? = null
    /**
     * The window whose attributes showInWindow rewrites; while it is null, only the stored values
     * change.
     */
    private var window: Window? = null
    /**
     * Set from screenCap in setPlayerFlags and passed unchanged to onRecordClick when the record
     * item is tapped.
     */
    private var recordMode = true
    /**
     * Only dismissMenu adds entries here; setItemVisible only removes them.
     */
    private val menuItems = ArrayList<WatchTopMoreItemModel>()
    /**
     * Divides the screen width to size the noble and login cells, e.g. 1080 px / 6 = 180 px each.
     */
    private val columnCount = 6
    private var activity: Activity? = null
    private val nobleLayout: RelativeLayout
    private val redPointView: TextView
    private val loginLayout: RelativeLayout
    private val emperorIcon: ImageView
    private val menuView: WatchTopMoreMenuView

    private fun showNobleDialog(context: Context?) {
    }

    // Hidden items are only removed; visible ones stay as created.
    private fun setItemVisible(type: Int, visible: Boolean) {
        // Type codes match each model's type field. Types 3 and 6 both map to the single record
        // item, and type 12 has no case, so the equipment item cannot be removed here. Passing
        // true never re-adds an item removed earlier; only dismissMenu rebuilds the list.
        when (type) {
            1 -> if (!visible) {
                if (privateMessageItem != null) {
                    menuItems.remove(privateMessageItem)
                }
            }
            2 -> if (!visible) {
                if (taskItem != null) {
                    menuItems.remove(taskItem)
                }
            }
            3, 6 -> if (!visible) {
                if (recordItem != null) {
                    menuItems.remove(recordItem)
                }
            }
            5 -> if (!visible) {
                if (linkItem != null) {
                    menuItems.remove(linkItem)
                }
            }
            7 -> if (!visible) {
                if (micOrderItem != null) {
                    menuItems.remove(micOrderItem)
                }
            }
            8 -> if (!visible) {
                if (settingsItem != null) {
                    menuItems.remove(settingsItem)
                }
            }
            9 -> if (!visible) {
                if (minimizeItem != null) {
                    menuItems.remove(minimizeItem)
                }
            }
            10 -> if (!visible) {
                if (blockMessageItem != null) {
                    menuItems.remove(blockMessageItem)
                }
            }
            11 -> if (!visible) {
                if (onMicItem != null) {
                    menuItems.remove(onMicItem)
                }
            }
        }

        // Runs for every call, including unknown types and visible=true.
        menuView.refreshItems()
    }

    private fun toggleWanPanel(show: Boolean) {
        val wanLayout = findViewById<RelativeLayout>(R.id.ef4)
        // The panel is made visible first because showInWindow reads that visibility to choose the
        // taller height branch.
        if (show) {
            wanLayout?.setVisibility(View.VISIBLE)
            showInWindow(menuHeight, window)
        } else {
            wanLayout?.setVisibility(View.GONE)
            // showInWindow(0) overwrites menuHeight, so the value is saved and restored here. A
            // later toggleWanPanel(true) then reuses it; e.g. 400 is still 400 after hiding.
            val storedHeight = menuHeight
            showInWindow(0, window)
            menuHeight = storedHeight
            // Skipped when no wan view was set through setWanView.
            if (moreWanView != null)
                moreWanView!!.onHide()
        }
    }

    /**
     * Uses the same type mapping as setItemVisible but only sets isDisable, leaving the item in
     * the list; items that are still null are skipped.
     */
    fun setItemDisabled(type: Int, isDisable: Boolean) {
        when (type) {
            1 -> if (privateMessageItem != null) {
                privateMessageItem!!.isDisable = isDisable
            }
            2 -> if (taskItem != null) {
                taskItem!!.isDisable = isDisable
            }
            3, 6 -> if (recordItem != null) {
                recordItem!!.isDisable = isDisable
            }
            5 -> if (linkItem != null) {
                linkItem!!.isDisable = isDisable
            }
            7 -> if (micOrderItem != null) {
                micOrderItem!!.isDisable = isDisable
            }
            8 -> if (settingsItem != null) {
                settingsItem!!.isDisable = isDisable
            }
            9 -> if (minimizeItem != null) {
                minimizeItem!!.isDisable = isDisable
            }
            10 -> if (blockMessageItem != null) {
                blockMessageItem!!.isDisable = isDisable
            }
            11 -> if (onMicItem != null) {
                onMicItem!!.isDisable = isDisable
            }
        }
        menuView.refreshItems()
    }

    override fun getWanView(): WatchMoreWanView? = moreWanView

    override fun setMenuVisible(visible: Boolean) {
        // Type 2 is the task item, so false removes it.
        setItemVisible(2, visible)
    }

    override fun setSpeedEnabled(speeded: Boolean) {
        if (linkItem != null) {
            // Only swaps the icon of the type 5 item; the item stays in the list.
            linkItem!!.iconRes = if (speeded) R.drawable.ael else R.drawable.aek
        }
        menuView.refreshItems()
    }

    override fun setOnMoreClickListener(onClickListener: WatchMoreDialog.OnWatchMoreClickListener?) {
        clickListener = onClickListener
    }

    override fun setReportEnabled(enabled: Boolean) {
        // Passes enabled straight through as the record item's disable flag, so true marks it
        // disabled.
        setItemDisabled(3, enabled)
    }

    override fun setShareEnabled(enabled: Boolean) {
        // Type 7 is micOrderItem, so false removes it from the list.
        setItemVisible(7, enabled)
    }

    override fun showInWindow(menuHeight: Int, window: Window?) {
        // Stores the height and window so toggleWanPanel can reapply them. Hiding the panel passes
        // 0, and toggleWanPanel then puts the stored height back.
        this.menuHeight = menuHeight
        this.window = window
        val layoutParams = window?.attributes
        // Extra room is added only while the emperor icon is shown. setBlockEnabled toggles that
        // icon, so call it before showInWindow for the height to include it.
        var emperorHeight = 0
        if (emperorIcon.visibility == View.VISIBLE) {
            emperorHeight = DisplayUtils.getDimensionPixelSize(context, R.dimen.zs)
        }
        val paddingTop = DisplayUtils.getDimensionPixelSize(context, R.dimen.a00)
        val paddingBottom = DisplayUtils.getDimensionPixelSize(context, R.dimen.zz)
        // A view's height is 0 until it has been laid out, so calling this too early yields a
        // shorter window.
        val viewHeight = menuView.height
        val wanLayout = findViewById<RelativeLayout>(R.id.ef4)
        val gesturePageViewLl = findViewById<RelativeLayout>(R.id.ami)
        // && binds tighter than ||. The compact branch runs when the panel exists and is GONE, or
        // whenever menuHeight is 0; a missing panel with a nonzero height falls to the else
        // branch.
        if (wanLayout != null && wanLayout.visibility == View.GONE || menuHeight == 0) {
            if (gesturePageViewLl != null) {
                gesturePageViewLl.setVisibility(View.VISIBLE)
            }
            // Compact height, e.g. paddings 20 + 16, menu 300, no emperor icon, the a00 dimension
            // again 20, plus 86 dp (258 px at density 3) gives 614 px. a00 is counted twice
            // because paddingTop reads it too.
            layoutParams?.height =
                paddingTop + paddingBottom + viewHeight + emperorHeight + DisplayUtils.getDimensionPixelSize(
                    context,
                    R.dimen.a00
                ) + DisplayUtils.dpToPx(86F)
        } else {
            if (gesturePageViewLl != null) {
                gesturePageViewLl.setVisibility(View.GONE)
            }
            // Here the panel height takes the place of the fixed extra and of the hidden gesture
            // area, e.g. 20 + 16 + 300 + 400 + 0 = 736 px.
            layoutParams?.height =
                paddingTop + paddingBottom + viewHeight + menuHeight + emperorHeight
        }
        // Writing the attributes back is what makes the window apply the new height.
        window?.attributes = layoutParams
    }

    override fun setStatusBarOffset(counts: Int) {
        if (privateMessageItem != null) {
            // The count is stored on the private message item for menuView to draw.
            privateMessageItem!!.counts = counts
        }
        menuView.refreshItems()
    }

    override fun setWanView(view: WatchMoreWanView?) {
        // The reference is kept even when it is null, so getWanView returns null and
        // toggleWanPanel skips onHide; a non-null view is added into the panel container.
        moreWanView = view
        if (view == null) return
        val wanLayout = findViewById<RelativeLayout>(R.id.ef4)
        wanLayout?.addView(view)
    }

    override fun setFollowEnabled(show: Boolean) {
        if (linkItem != null) {
            // Sets only the tip flag of the type 5 item.
            linkItem!!.tip = show
        }
        menuView.refreshItems()
    }

    override fun setMuteEnabled(enabled: Boolean) {
        if (onMicItem != null) {
            // Swaps the icon of the type 11 item using the same two drawables as setSpeedEnabled.
            onMicItem!!.iconRes = if (enabled) R.drawable.ael else R.drawable.aek
        }
        menuView.refreshItems()
    }

    /**
     * Rebuilds every item model from scratch in a fixed order and replaces the menu contents.
     * Earlier removals, disable flags, counts and tips are lost, so those setters must be applied
     * again afterwards. The fields then point to the new models.
     */
    override fun dismissMenu() {
        menuItems.clear()
        privateMessageItem = WatchTopMoreItemModel(1, R.drawable.aeo, "私信", false)
        menuItems.add(privateMessageItem!!)
        taskItem = WatchTopMoreItemModel(2, R.drawable.aep, "任务", false)
        menuItems.add(taskItem!!)
        recordItem = WatchTopMoreItemModel(3, R.drawable.aem, "录屏", false)
        menuItems.add(recordItem!!)
        linkItem = WatchTopMoreItemModel(5, R.drawable.aek, "连麦", false)
        menuItems.add(linkItem!!)
        micOrderItem = WatchTopMoreItemModel(7, R.drawable.b5y, "麦序管理", false)
        menuItems.add(micOrderItem!!)
        onMicItem = WatchTopMoreItemModel(11, R.drawable.aek, "上麦", false)
        menuItems.add(onMicItem!!)
        settingsItem = WatchTopMoreItemModel(8, R.drawable.buj, "设置", false)
        menuItems.add(settingsItem!!)
        minimizeItem = WatchTopMoreItemModel(9, R.drawable.b2n, "最小化", false)
        menuItems.add(minimizeItem!!)
        blockMessageItem = WatchTopMoreItemModel(10, R.drawable.aei, "屏蔽消息", false)
        // The icon follows the current CommentAreaBlockManager state; refreshMenu repeats this
        // check later.
        if (CommentAreaBlockManager.getInstance().isBlocked()) {
            blockMessageItem!!.iconRes = R.drawable.aej
        } else {
            blockMessageItem!!.iconRes = R.drawable.aei
        }
        menuItems.add(blockMessageItem!!)
        // Type 12 has no case in setItemVisible or setItemDisabled, so only a tap reaches this
        // item.
        equipmentItem = WatchTopMoreItemModel(12, R.drawable.b6k, "我的装备", false)
        menuItems.add(equipmentItem!!)

        menuView.setItems(menuItems)
    }

    override fun setLandscapeMode(landscape: Boolean) {
        // Type 9 is the minimize item, so it is removed when landscape is false.
        setItemVisible(9, landscape)
    }

    override fun setTabIndex(index: Int) {
        // The index and the red point view are passed on to MyTaskRedPointManager unchanged.
        MyTaskRedPointManager.updateCountView(index, redPointView)
    }

    override fun setSubtitleEnabled(enabled: Boolean) {
        setItemVisible(11, enabled)
    }

    override fun setDanmakuEnabled(enabled: Boolean) {
        setItemVisible(5, enabled)
    }

    override fun setPlayerFlags(screenCap: Boolean, rtsRecording: Boolean) {
        // Three outcomes. If screenCap is true, the first icon and name are restored. Otherwise,
        // if rtsRecording is true, the item switches to the second icon and name. If both are
        // false, the item is removed. It keeps type 3 in every case, so taps always reach
        // onRecordClick with recordMode.
        this.recordMode = screenCap
        if (screenCap) {
            recordItem?.iconRes = R.drawable.aem
            recordItem?.name = "录屏"
            setItemVisible(3, true)
        } else {
            if (rtsRecording) {
                recordItem?.iconRes = R.drawable.aen
                recordItem?.name = "截屏"
                setItemVisible(6, true)
            } else {
                setItemVisible(3, false)
                setItemVisible(6, false)
            }
        }
    }

    override fun setLockEnabled(enabled: Boolean) {
        // Type 8 is the settings item, so false removes it.
        setItemVisible(8, enabled)
    }

    override fun setRecordEnabled(enabled: Boolean) {
        // Both branches only forward the flag to toggleWanPanel.
        if (enabled) {
            toggleWanPanel(true)
        } else {
            toggleWanPanel(false)
        }
    }

    override fun setSelectedIndex(index: Int) {
        // The index is not used. The task award count for the current user id is reloaded from
        // preferences onto the task item.
        taskItem?.let {
            it.counts = PreferenceManager.getTaskAwardCount(UserUtilsLite.getUserId())
        }
        menuView?.refreshItems()
    }

    override fun setBlockEnabled(enabled: Boolean) {
        // Only changes visibility; the window height follows on the next showInWindow.
        if (enabled) {
            emperorIcon.visibility = View.VISIBLE
        } else {
            emperorIcon.visibility = View.GONE
        }
    }

    override fun refreshMenu() {
        // Re-reads the block state so the icon matches it after the state changes while the menu
        // exists.
        if (CommentAreaBlockManager.getInstance().isBlocked()) {
            blockMessageItem?.iconRes = R.drawable.aej
        } else {
            blockMessageItem?.iconRes = R.drawable.aei
        }
        menuView.refreshItems()

    }

    fun clear() {
        // After this, the noble and login taps do nothing because activity is null, and item taps
        // call no callbacks.
        activity = null
        listener = null
        clickListener = null
        menuView?.clearItemClickListener()
    }

    init {
        // activity is null when context is not an Activity, which turns off the noble and login
        // taps below.
        activity = context as? Activity

        // With attachToRoot true, the layout is added under this LinearLayout and the returned
        // view is this view itself.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.ai5, this, true)

        nobleLayout = view.findViewById(R.id.cvk)
        // Width is screen width / columnCount, e.g. 1080 / 6 = 180 px.
        nobleLayout.layoutParams.let {
            val width = DisplayUtils.getScreenWidth() / columnCount
            it.width = width
        }
        nobleLayout?.setOnClickListener {
            activity?.let {
                // Logged-out users are sent to the login screen, and the lambda returns early.
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(activity)
                    return@setOnClickListener
                }
                // Both confirm and cancel end in showNobleDialog; only confirm notifies the click
                // listener first.
                NobleInvisibleHelper.getInstance().showInvisibleDialog(context, object : NobleInvisibleHelper.InvisibleDialogCallBack {
                    override fun onShow() {

                    }

                    override fun onConfirm() {
                        clickListener?.onNobleInvisibleClick()
                        showNobleDialog(context)
                    }

                    override fun onCancel() {
                        showNobleDialog(context)
                    }

                })
            }
        }

        redPointView = view.findViewById(R.id.c0v) as TextView

        loginLayout = view.findViewById(R.id.cvb) as RelativeLayout
        // Same width rule as the noble cell, so both take one sixth of the screen.
        loginLayout.layoutParams.let {
            val width = DisplayUtils.getScreenWidth() / columnCount
            it.width = width
        }
        loginLayout?.setOnClickListener {
            activity?.let {
                // Same login gate as the noble cell before onLoginLayoutClick.
                if (!UserUtilsLite.isLogin()) {
                    ActivityJumpUtils.jumpLoginActivity(activity)
                    return@setOnClickListener
                }
                clickListener?.onLoginLayoutClick()
            }
        }

        emperorIcon = view.findViewById(R.id.aet)
        // Logs an event, asks the listener to open the emperor URL, then dismisses the menu.
        emperorIcon.setOnClickListener {
            EventAgentWrapper.onEvent(context, "StudioPage_ClickEmperorPrivilegeEntrance")
            clickListener?.onOpenUrl(H5UrlConstants.nobleEmperorUrl)
            listener?.dismiss()
        }

        menuView = view.findViewById<WatchTopMoreMenuView>(R.id.efg)
        menuView.setOnItemClickListener(object : WatchTopMoreMenuView.OnItemClickListener {
            override fun onItemClick(view: View, model: WatchTopMoreItemModel) {
                // Type 6 has no case, and type 11 uses the same callback as type 7.
                when (model.type) {
                    1 -> {
                        clickListener?.onPrivateMessageClick()
                    }
                    2 -> {
                        clickListener?.onTaskClick()
                    }
                    3 -> {
                        clickListener?.onRecordClick(recordMode)
                    }
                    5 -> {
                        clickListener?.onLinkMicClick()
                    }
                    7 -> {
                        clickListener?.onMicManageClick()
                    }
                    8 -> {
                        clickListener?.onSettingsClick()
                    }
                    9 -> {
                        EventAgentWrapper.onEvent(context, "live_zuixiaohua_button_click")
                        clickListener?.onMinimizeClick()
                    }
                    10 -> {
                        // The event carries from=audience as its only parameter.
                        val map = HashMap<String, String>()
                        map["from"] = "audience"
                        EventAgentWrapper.onEvent(context, "LivePage_ShieldingMessage", map)
                        clickListener?.onBlockMessageClick()
                    }

                    11 -> {
                        clickListener?.onMicManageClick()
                    }
                    12 -> {
                        clickListener?.onEquipmentClick()
                    }
                }

                // Dismiss runs after every tap, including types with no case.
                listener?.dismiss()
            }
        })
    }

}
