/*
 * Binds one result object into a fullscreen dialog: a status code picks the background, title,
 * colours and labels, and each other section (locked and unlocked text, stat rows, level row,
 * stone list, hint list) shows only when its strings or lists are non-empty. The stone and hint
 * lists come from two RecyclerView adapters that read the stoneList and failHintList fields, which
 * only bindResult sets. One detail panel is shared by all stone rows: a stone tap opens it, and
 * taps or touch-ups elsewhere close it. Hint taps pass their actionType to listener and close the
 * dialog. All views are looked up once in init, so bindResult can run again on the same dialog to
 * redraw it.
 */
package com.bralefen.guard.dialog

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.ruzuo.hj.R
import com.bralefen.GlobalFunctionsLite
import com.bralefen.bean.comment.VirtualPKInfo
import com.bralefen.guard.dialog.view.VirtualResultFailHintView
import com.bralefen.guard.dialog.view.VirtualResultShedView
import com.bralefen.guard.view.ArenaAwardDetailView
import com.bralefen.resources.utils.Resource
import com.bralefen.utils.DisplayUtils

/**
 * Uses style R.style.f5 and layout R.layout.ak6; every field below is filled from that layout in
 * init, before any bind.
 */
class VirtualPKResultDialog(context: Context) : Dialog(context, R.style.f5) {

    /**
     * Reads stoneList on every count and bind, so rows show whatever the field holds at layout
     * time; a null list gives a count of 0.
     */
    private val shedAdapter = object : RecyclerView.Adapter<ShedHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ShedHolder(VirtualResultShedView(context))

        override fun getItemCount() = stoneList?.size ?: 0

        override fun onBindViewHolder(holder: ShedHolder, position: Int) {
            stoneList?.get(position)?.apply {
                holder.bindStone(this)
            }
        }
    }

    /**
     * Same pattern over failHintList; each row is a new VirtualResultFailHintView built from the
     * dialog's context, and parent is not used.
     */
    private val failHintAdapter = object : RecyclerView.Adapter<FailHintHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FailHintHolder(VirtualResultFailHintView(context))

        override fun getItemCount() = failHintList?.size ?: 0

        override fun onBindViewHolder(holder: FailHintHolder, position: Int) {
            failHintList?.get(position)?.apply {
                holder.bindHint(this)
            }
        }
    }
    private val maskLayout: RelativeLayout
    private val scrollView: ScrollView
    private val titleView: TextView
    private val winTipView: TextView
    private val failHintRecycler: RecyclerView
    /**
     * These four views are nullable and used only through safe calls, so a missing row just skips
     * its text.
     */
    private var lockedLayout: LinearLayout? = null
    private var unlockedLayout: LinearLayout? = null
    private var lockedText: TextView? = null
    private var unlockedText: TextView? = null
    private val failSplitView: View
    private val stoneRecycler: RecyclerView
    private val shedTipView: TextView
    private val fightExpLayout: LinearLayout
    private val fightExpText: TextView
    private val occupyExpLayout: LinearLayout
    private val occupyExpText: TextView
    private val occupyExpTipView: TextView
    private val occupyTimeLayout: LinearLayout
    private val occupyTimeText: TextView
    private val occupyTimeTipView: TextView
    private val fightLevelLayout: LinearLayout
    private val fromText: TextView
    private val toText: TextView
    /**
     * The detail panel that all stone rows share; it is hidden again by a mask tap, its own tap, a
     * touch-up on either list or the scroll view, and by each bindResult.
     */
    private var detailView: ArenaAwardDetailView? = null

    /**
     * Gets the actionType of a tapped hint; if it is null, hint taps only dismiss the dialog.
     */
    var listener: VirtualResultListener? = null
    /**
     * Written only by bindResult and read by shedAdapter at bind time.
     */
    var stoneList: List<VirtualPKInfo.Stone>? = null
        private set
    var failHintList: ArrayList<VirtualPKInfo.FailHint>? = null
        private set

    init {
        // window can be null, and then the flag change is skipped; FLAG_FULLSCREEN is added to the
        // current attribute flags before the content view is set.
        window?.apply {
            attributes.apply {
                var flag = flags
                flag = flag.plus(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                flags = flag
            }
        }
        setContentView(R.layout.ak6)
        maskLayout = findViewById(R.id.ecm)
        // A tap on the background layer closes only the detail panel, not the dialog.
        maskLayout.setOnClickListener {
            detailView?.visibility = View.GONE
        }
        scrollView = findViewById<ScrollView>(R.id.ecn).apply {
            // Returns false so the ScrollView still gets the event and scrolls; the listener only
            // watches for the finger lifting.
            setOnTouchListener { v, event ->
                hideDetailOnTouch(v, event)
                false
            }
        }
        titleView = findViewById(R.id.ecr)
        winTipView = findViewById(R.id.ect)
        failHintRecycler = findViewById<RecyclerView>(R.id.ec8).apply {
            // Hints stack vertically, while the stone list below scrolls horizontally.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setOnTouchListener { v, event ->
                hideDetailOnTouch(v, event)
                false
            }
        }
        lockedLayout = findViewById(R.id.bj0)
        unlockedLayout = findViewById(R.id.bjb)
        lockedText = findViewById(R.id.ddv)
        unlockedText = findViewById(R.id.dey)
        failSplitView = findViewById(R.id.ec9)
        stoneRecycler = findViewById<RecyclerView>(R.id.eco).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setOnTouchListener { v, event ->
                hideDetailOnTouch(v, event)
                false
            }
        }
        shedTipView = findViewById(R.id.ecq)
        fightExpLayout = findViewById(R.id.ec6)
        fightExpText = findViewById<TextView>(R.id.ec5).apply {
            typeface = GlobalFunctionsLite.getNumberTypeface()
        }
        val fightExpTipView = findViewById<TextView>(R.id.ec7)
        occupyExpLayout = findViewById(R.id.ecg)
        occupyExpText = findViewById<TextView>(R.id.ecf).apply {
            typeface = GlobalFunctionsLite.getNumberTypeface()
        }
        occupyExpTipView = findViewById(R.id.ech)
        occupyTimeLayout = findViewById(R.id.ecj)
        occupyTimeText = findViewById<TextView>(R.id.eci).apply {
            typeface = GlobalFunctionsLite.getNumberTypeface()
        }
        occupyTimeTipView = findViewById(R.id.eck)
        fightLevelLayout = findViewById(R.id.eca)
        val fightLevelText = findViewById<LinearLayout>(R.id.ec_)
        val fightLevelTipView = findViewById<TextView>(R.id.ecb)
        fromText = findViewById<TextView>(R.id.ecd).apply {
            typeface = GlobalFunctionsLite.getNumberTypeface()
        }
        toText = findViewById<TextView>(R.id.ece).apply {
            typeface = GlobalFunctionsLite.getNumberTypeface()
        }
        // This text view's only job is to close the dialog when tapped.
        findViewById<TextView>(R.id.ecl).apply {
            setOnClickListener {
                dismiss()
            }
        }
        detailView = findViewById<ArenaAwardDetailView>(R.id.ecp).apply {
            setOnClickListener {
                visibility = View.GONE
            }
        }
    }

    /**
     * Acts only on ACTION_UP, so a drag that starts on a list leaves the panel open until the
     * finger lifts; the type check passes for all three views that register it, the ScrollView and
     * the two RecyclerViews.
     */
    fun hideDetailOnTouch(v: View, event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_UP) {
            if (v is RecyclerView || v is ScrollView) {
                detailView?.visibility = View.GONE
            }
        }
    }

    fun getScrollView() = scrollView

    fun getDetailView() = detailView
    /**
     * Every section is either filled or hidden on each call, so a second result replaces the
     * first; the exceptions are the status views and the stone list.
     */
    fun bindResult(result: VirtualPKInfo.Result) {
        // In landscape the scroll area is capped at 130 dp, converted by Resource.dpToPx, so
        // longer content scrolls inside it; in portrait it is MATCH_PARENT (-1) wide and
        // WRAP_CONTENT (-2) high. New LayoutParams carry no rules, so both branches add BELOW
        // R.id.ecs again.
        if (DisplayUtils.isLandscape()) {
            scrollView.layoutParams = RelativeLayout.LayoutParams(-1, Resource.dpToPx(130)).apply {
                addRule(RelativeLayout.BELOW, R.id.ecs)
            }
        } else {
            scrollView.layoutParams = RelativeLayout.LayoutParams(-1, -2).apply {
                addRule(RelativeLayout.BELOW, R.id.ecs)
            }
        }
        // Closes any panel left open from an earlier result before the new content appears.
        detailView?.visibility = View.GONE
        // The hint list is replaced by the new one, or cleared when the new one is empty.
        // Whether the hints show is decided by status below.
        if (!result.titleList.isNullOrEmpty()) {
            failHintList = result.titleList
            failHintRecycler.adapter = failHintAdapter
        } else {
            failHintList = null
            failHintRecycler.adapter = failHintAdapter
        }
        // The locked and unlocked rows are independent: each shows only when its own string is
        // non-empty, so both, one or neither may appear.
        if (!result.unLocked.isNullOrEmpty()) {
            unlockedLayout?.visibility = View.VISIBLE
            unlockedText?.text = result.unLocked
        } else {
            unlockedLayout?.visibility = View.GONE
        }
        if (!result.locked.isNullOrEmpty()) {
            lockedLayout?.visibility = View.VISIBLE
            lockedText?.text = result.locked
        } else {
            lockedLayout?.visibility = View.GONE
        }
        // Statuses 3 and 6 use drawable a76 and colour hd and show the hint list with its divider;
        // statuses 1, 2, 4, 5 and 7 use a77 and uc and hide both. Statuses 2 and 4 set identical
        // values, as do 5 and 7, and 5 to 7 change the two tip labels to the other wording. There
        // is no else branch, so any other status leaves these views as the previous bind or the
        // layout left them.
        when (result.status) {
            // Status 1 is the only win-style case that hides winTipView; 2, 4, 5 and 7 show it
            // with their own text.
            1 -> {
                maskLayout.setBackgroundResource(R.drawable.a77)
                winTipView.visibility = View.GONE
                titleView.setTextColor(context.resources.getColor(R.color.uc))
                titleView.text = "恭喜您持续守护直播间"
                occupyExpTipView.text = "守护经验"
                occupyTimeTipView.text = "守护时长"
                failHintRecycler.visibility = View.GONE
                failSplitView.visibility = View.GONE
            }
            2 -> {
                maskLayout.setBackgroundResource(R.drawable.a77)
                winTipView.visibility = View.VISIBLE
                winTipView.text = "成功守护直播间"
                titleView.setTextColor(context.resources.getColor(R.color.uc))
                titleView.text = "恭喜您击败对手"
                occupyExpTipView.text = "守护经验"
                occupyTimeTipView.text = "守护时长"
                failHintRecycler.visibility = View.GONE
                failSplitView.visibility = View.GONE
            }
            3 -> {
                maskLayout.setBackgroundResource(R.drawable.a76)
                winTipView.visibility = View.GONE
                titleView.setTextColor(context.resources.getColor(R.color.hd))
                titleView.text = "很遗憾 您本次挑战失败！"
                occupyExpTipView.text = "守护经验"
                occupyTimeTipView.text = "守护时长"
                failHintRecycler.visibility = View.VISIBLE
                failSplitView.visibility = View.VISIBLE
            }
            4 -> {
                maskLayout.setBackgroundResource(R.drawable.a77)
                winTipView.visibility = View.VISIBLE
                winTipView.text = "成功守护直播间"
                titleView.setTextColor(context.resources.getColor(R.color.uc))
                titleView.text = "恭喜您击败对手"
                occupyExpTipView.text = "守护经验"
                occupyTimeTipView.text = "守护时长"
                failHintRecycler.visibility = View.GONE
                failSplitView.visibility = View.GONE
            }
            5 -> {
                maskLayout.setBackgroundResource(R.drawable.a77)
                winTipView.visibility = View.VISIBLE
                winTipView.text = "成功入侵直播间"
                titleView.setTextColor(context.resources.getColor(R.color.uc))
                titleView.text = "恭喜本次入侵战斗获胜"
                occupyExpTipView.text = "入侵经验"
                occupyTimeTipView.text = "入侵时长"
                failHintRecycler.visibility = View.GONE
                failSplitView.visibility = View.GONE
            }
            6 -> {
                maskLayout.setBackgroundResource(R.drawable.a76)
                winTipView.visibility = View.GONE
                titleView.setTextColor(context.resources.getColor(R.color.hd))
                titleView.text = "很遗憾 本次入侵战斗失败"
                occupyExpTipView.text = "入侵经验"
                occupyTimeTipView.text = "入侵时长"
                failHintRecycler.visibility = View.VISIBLE
                failSplitView.visibility = View.VISIBLE
            }
            7 -> {
                maskLayout.setBackgroundResource(R.drawable.a77)
                winTipView.visibility = View.VISIBLE
                winTipView.text = "成功入侵直播间"
                titleView.setTextColor(context.resources.getColor(R.color.uc))
                titleView.text = "恭喜本次入侵战斗获胜"
                occupyExpTipView.text = "入侵经验"
                occupyTimeTipView.text = "入侵时长"
                failHintRecycler.visibility = View.GONE
                failSplitView.visibility = View.GONE
            }
        }

        // Each stat row shows only when its string is non-empty, and that string is shown as is,
        // without parsing.
        if (!result.fightExp.isNullOrEmpty()) {
            fightExpLayout.visibility = View.VISIBLE
            fightExpText.text = result.fightExp
        } else {
            fightExpLayout.visibility = View.GONE
        }
        if (!result.occupyExp.isNullOrEmpty()) {
            occupyExpLayout.visibility = View.VISIBLE
            occupyExpText.text = result.occupyExp
        } else {
            occupyExpLayout.visibility = View.GONE
        }
        if (!result.occupyTime.isNullOrEmpty()) {
            occupyTimeLayout.visibility = View.VISIBLE
            occupyTimeText.text = result.occupyTime
        } else {
            occupyTimeLayout.visibility = View.GONE
        }
        // The level row needs both ends: if either is null or empty, for example from "3" with to
        // "", the whole row hides.
        if (!result.from.isNullOrEmpty() && !result.to.isNullOrEmpty()) {
            fightLevelLayout.visibility = View.VISIBLE
            fromText.text = result.from
            toText.text = result.to
        } else {
            fightLevelLayout.visibility = View.GONE
        }
        // stoneList is replaced only when the new list is non-empty. An empty
        // list hides the section but keeps the old data.
        if (!result.stoneList.isNullOrEmpty()) {
            shedTipView.visibility = View.VISIBLE
            stoneRecycler.visibility = View.VISIBLE
            stoneList = result.stoneList
            stoneRecycler.adapter = shedAdapter
        } else {
            shedTipView.visibility = View.GONE
            stoneRecycler.visibility = View.GONE
        }
        // Posted so the reset runs after the new content and layout params apply; the view then
        // returns to the top instead of keeping the previous offset.
        scrollView.post {
            scrollView.scrollTo(0, 0)
        }
    }

    /**
     * An inner class so its click handler can reach the dialog's detailView.
     */
    inner class ShedHolder(private val shedView: VirtualResultShedView) :
        RecyclerView.ViewHolder(shedView) {
        fun bindStone(stone: VirtualPKInfo.Stone) {
            shedView.bindStone(stone)
            // The click listener is set again on each bind, so a recycled row opens the detail of
            // the stone now bound to it, not an earlier one.
            shedView.setOnClickListener {
                // Fills the panel with this stone's icon, name and message, then makes it visible,
                // because show is not relied on to do that.
                detailView?.show(stone.icon, stone.name, stone.message)
                detailView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * An inner class so its click handler can use the dialog's listener and dismiss.
     */
    inner class FailHintHolder(private val hintView: VirtualResultFailHintView) :
        RecyclerView.ViewHolder(hintView) {
        fun bindHint(hint: VirtualPKInfo.FailHint) {
            hintView.bindHint(hint)
            hintView.setOnClickListener {
                // Every tap closes the dialog, but listener is called only when actionType is
                // non-empty; when it is null or empty the tap just closes the dialog.
                val link = hint.actionType
                if (!link.isNullOrEmpty()) {
                    listener?.onActionClick(hint.actionType)
                }
                dismiss()
            }
        }
    }
}
