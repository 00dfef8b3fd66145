/*
 * Shows one task session's missions as a list page, with an empty-state tip when the session has
 * no missions. newInstance packs the page position, the session, a target mission id and three
 * source flags into arguments. onCreate reads them back and registers the host activity on the
 * shared event bus, and onCreateView builds the list adapter with a source label. refreshData runs
 * after the activity is created and again on every resume: it shows the session, scrolls once to
 * the target mission and updates the tip. Award results from the adapter post a red-point event or
 * report the pending-reward count to the page listener.
 */
package com.bralefen.mytask

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.ruzuo.hj.R

import com.engine.imageloader.FrescoImageLoader
import com.engine.logfile.LogManager
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.base.BaseFragment
import com.bralefen.main.feed.RecyclerListViewWrapper
import com.bralefen.manager.EventBusManager
import com.bralefen.mytask.bean.NewMissionBean
import com.bralefen.mytask.bean.TaskSession
import com.bralefen.mytaskredpoint.RedPointEventBus
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.utils.JumpUtils.H5Inner
import com.bralefen.utils.LivingLog

import java.util.HashMap

class TaskArrayListFragment : BaseFragment() {
    /**
     * Page index given by the creator and passed back unchanged through TaskPageListener.
     */
    private var position = 0
    private var task: TaskSession? = null
    private var tipsText: TextView? = null
    private var emptyContainer: FrameLayout? = null
    private var tipsImage: SimpleDraweeView? = null
    private var listWrapper: RecyclerListViewWrapper<TaskSession, TaskSession>? = null
    private var adapter: NewTaskAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var livingAuthor = false
    private var anchor= false
    private var livingPanel= false
    /**
     * Mission to scroll to, where 0 means none. It is reset to 0 after the first attempt, so later
     * refreshes do not jump back to it.
     */
    private var toMissionId = 0
    private var pageListener: TaskPageListener? = null

    companion object {
        fun newInstance(position: Int, task: TaskSession, toMissionId:Int, livingAuthor: Boolean, anchor:Boolean, livingPanel: Boolean): TaskArrayListFragment {
            val f = TaskArrayListFragment()
            val args = Bundle()
            args.putInt("position", position)
            args.putParcelable("task", task)
            args.putInt("to_mission_id", toMissionId)
            args.putBoolean(MyAssignmentFragment.getLivingAuthorKey(), livingAuthor)
            args.putBoolean(MyAssignmentFragment.getAnchorKey(), anchor)
            args.putBoolean(MyAssignmentFragment.getLivingPanelKey(), livingPanel)
            f.arguments = args
            return f
        }
    }

    private fun updateTips() {
        // A null mission list is handled the same as an empty one.
        if (task?.missions == null || task?.missions?.size == 0) {
            emptyContainer?.visibility = View.VISIBLE
            tipsText?.text = task?.tips?.content
            FrescoImageLoader.getInstance().displayWithFallback(tipsImage, task?.tips?.btn_img, "task")
            tipsImage?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val map = HashMap<String, String>()
                    // A missing uri is logged as an empty string, while H5Inner receives the raw
                    // value.
                    map["url"] = task?.tips?.btn_uri ?: ""
                    EventAgentWrapper.onEvent(activity, "sqpj_btn_click", map)
                    H5Inner.create(task?.tips?.btn_uri).start(context)
                }
            })
        } else {
            emptyContainer?.visibility = View.GONE
        }
    }

    /**
     * The argument is the mission to look up, but the early return checks the field; refreshData
     * passes the field itself. The field is cleared even when the adapter is null or no position
     * comes back, so the scroll is tried only once.
     */
    fun scrollToMission(i: Int) {
        if (toMissionId == 0) return
        val position = adapter?.let { it.getContainer().positionOfMission(i) }
        if (position != null) {
            listWrapper?.getRecyclerView()?.scrollToPosition(position)
        }
        toMissionId = 0
    }

    fun setTaskPageListener(taskPageListener: TaskPageListener) {
        this.pageListener = taskPageListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the host activity, not this fragment. The check comes first so that several
        // pages in the same activity do not register it twice.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(activity)) {
            EventBusManager.getInstance().getEventBus().register(activity)
        }
        arguments?.let {
            position = it.getInt("position")
            task = it.getParcelable("task")
            toMissionId = it.getInt("to_mission_id")
            livingAuthor = it.getBoolean(MyAssignmentFragment.getLivingAuthorKey())
            anchor = it.getBoolean(MyAssignmentFragment.getAnchorKey())
            livingPanel = it.getBoolean(MyAssignmentFragment.getLivingPanelKey())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.rj, container, false)
        listWrapper = fragmentView?.findViewById(R.id.c4f)
        // Both background checks run in order, so a type-1 session gets the drawable even when its
        // theme is dark.
        if (TextUtils.equals(task?.theme, "dark")) {
            listWrapper?.getRecyclerView()?.setBackgroundResource(R.color.g3)
        }
        if(task?.type ==1){
            listWrapper?.getRecyclerView()?.setBackgroundResource(R.drawable.bn9)
        }
        emptyContainer = fragmentView?.findViewById(R.id.amo)
        tipsText = fragmentView?.findViewById(R.id.dos)
        tipsImage = fragmentView?.findViewById(R.id.czb)
        layoutManager = LinearLayoutManager(activity)
        // The first true flag wins, in the order livingAuthor, livingPanel, anchor. For example,
        // livingPanel and anchor both true give "living_panel", and with no flag set the label is
        // "mission".
        val from =
                if(livingAuthor) {
                    "living_author"
                } else if(livingPanel) {
                    "living_panel"
                } else if (anchor) {
                    "anchor"
                }else {
                    "mission"
                }
        adapter =
                NewTaskAdapter(listWrapper, activity, from, TextUtils.equals(task?.theme, "dark"))
        adapter?.setAwardListener(object : NewTaskAdapter.ITaskAdatperReceivedAwardListener {
            override fun onReceiveFailed() {
                LivingLog.info("BaseFragment", "TaskItemContentView已经领取奖励失败!")
            }

            override fun onReceiveSuccess() {
                LivingLog.info("BaseFragment", "TaskItemContentView已经领取奖励成功!")
                val eventBus = RedPointEventBus()
                eventBus.type = 200100
                EventBusManager.getInstance().getEventBus().post(eventBus)
                LogManager.getInstance().logMessage("redpoint", "领取任务成功---发送--REDPOINT_TASK--事件--event=201")
            }

            override fun refreshAllData(b: Boolean) {
                LivingLog.debug("task", "refreshAllData")
                // Reports this page's fresh count of unclaimed rewards. A TaskRefreshMessage is
                // posted only when the adapter passes true.
                pageListener?.onTaskUpdated(position, countPendingRewards())
                if(b) EventBusManager.getInstance().getEventBus().post(TaskRefreshMessage())
            }
        })
        val swipe = listWrapper?.getSwipeToLoadLayout()
        swipe?.U()
        listWrapper?.setUp(layoutManager, adapter, null, null)
        return fragmentView
    }

    override fun onDestroy() {
        super.onDestroy()
        // A page that the pager removes leaves the host registered for its other pages.
        if (!isRemoving && EventBusManager.getInstance().getEventBus().isRegistered(activity)) {
            EventBusManager.getInstance().getEventBus().unregister(activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on, countPendingRewards returns 0 and scrollToMission only clears the target,
        // until onCreateView builds a new adapter.
        adapter = null
    }

    override fun onResume() {
        super.onResume()
        // Together with onActivityCreated, this shows the session again each time the page comes
        // back to the front.
        refreshData()
    }

    fun getTaskPageListener(): TaskPageListener? {
        return pageListener
    }

    fun getPosition(): Int {
        return position
    }

    fun getTask(): TaskSession? {
        return task
    }

    /**
     * 统计有多少未领取的任务奖励
     */
    fun countPendingRewards(): Int {
        // Only NewMissionBean items count. A completed mission (mission_status 1) with
        // reward_status 0 adds one. A "signin" item with reward_status 0 adds one through its own
        // check, whatever its mission_status.
        var count = 0
        adapter?.getContainer()?.items?.forEach {
            if(it is NewMissionBean){
                if(it.mission_status ==1 ){
                    //已完成
                    if(it.reward_status ==0){
                        //奖励未领取
                        count += 1
                    }
                }
                //签到任务奖励未领取
                if(it.reward_status == 0 && !TextUtils.isEmpty(it.special) && it.special.equals("signin")){
                    count +=1
                }
            }
        }
        return count
    }

    fun refreshData() {
        // The session is handed to the list before the scroll lookup, which reads positions from
        // the adapter's container.
        listWrapper?.showData(task, true, false)
        scrollToMission(toMissionId)
        updateTips()
    }

    interface TaskPageListener {
        /**
         * Called with this page's position and the number of completed or sign-in missions whose
         * reward is still unclaimed.
         */
        fun onTaskUpdated(position: Int, pendingRewardCount: Int)
    }

}
