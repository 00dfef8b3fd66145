/*
 * Shows a task panel as a dialog-like window and hosts MyAssignmentFragment inside it. The two
 * static launchers put flags and mission details into the intent. onCreate sizes the window first,
 * then reads those extras, passes the three boolean flags to the fragment as arguments and writes
 * the mission extras back onto its own intent with defaults. A task event of the close-dialog
 * type, delivered on the main thread, finishes the panel.
 */
package com.bralefen.mytask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager

import cn.ruzuo.hj.R

import com.bralefen.base.BaseFragmentActivity
import com.bralefen.detail.refactor.livefeature.actionbar.TaskEventBean
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.Utils

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyTaskDialogActivity : BaseFragmentActivity() {
    /**
     * Fraction of the screen height the panel takes in portrait; landscape uses the full height
     * instead.
     */
    private val heightRatio = 0.67f

    companion object {
        /**
         * Keys shared by the launchers, onCreate and the fragment arguments; the getters below let
         * other code use the same names.
         */
        private val livingRoomTaskKey = "living_room_task"
        private val livingWatchRoomTaskKey = "living_watch_room_task"
        private val anchorLivingTaskKey = "anchor_living_task"
        /**
         * 进直播间任务面板
         */
        @JvmStatic
        fun launch(context: Context?, anchorLiving: Boolean?, livingRoom: Boolean?, livingWatchRoom: Boolean?) {
            // A null context starts nothing, and FLAG_ACTIVITY_NEW_TASK lets a non-activity
            // context start the panel. The mission extras are not set here, so onCreate falls back
            // to 0 and an empty string.
            context?.startActivity(Intent(context, MyTaskDialogActivity::class.java).apply {
                putExtra(anchorLivingTaskKey, anchorLiving)
                putExtra(livingRoomTaskKey, livingRoom)
                putExtra(livingWatchRoomTaskKey, livingWatchRoom)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        /**
         * Only the watch-room flag is set, so the anchor and living-room flags read as false in
         * onCreate.
         */
        @JvmStatic
        fun launchWithMission(context: Context?, missionId: Int?, type:Int?,special: String?,livingWatchRoom: Boolean?) {
            context?.startActivity(Intent(context, MyTaskDialogActivity::class.java).apply {
                putExtra(livingWatchRoomTaskKey, livingWatchRoom)
                putExtra("task_mission_id", missionId)
                putExtra("task_type", type)
                putExtra("task_special", special)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        fun getLivingRoomTaskKey() = livingRoomTaskKey
        fun getLivingWatchRoomTaskKey() = livingWatchRoomTaskKey
        fun getAnchorLivingTaskKey() = anchorLivingTaskKey
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window size, gravity and the opening animation are set before super.onCreate and before
        // the content view is inflated.
        applyWindowLayout()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.ml)
        val arguments = Bundle()
        var anchor = false
        var living = false
        var livingRoom = false
        var missionId:Int = 0
        var type:Int = 0
        var special = ""
        if(intent!=null){
            anchor = intent.getBooleanExtra(anchorLivingTaskKey, false)
            living = intent.getBooleanExtra(livingRoomTaskKey, false)
            livingRoom = intent.getBooleanExtra(livingWatchRoomTaskKey, false)
            val temSpecial = intent.getStringExtra("task_special")
            // A null or empty special keeps the empty-string default, so the value written back is
            // never null.
            if (!TextUtils.isEmpty(temSpecial)) special = temSpecial
            type = intent.getIntExtra("task_type", 0)
            missionId = intent.getIntExtra("task_mission_id", 0)
        }
        arguments.putBoolean(livingRoomTaskKey, living)
        arguments.putBoolean(anchorLivingTaskKey, anchor)
        arguments.putBoolean(livingWatchRoomTaskKey, livingRoom)
        // These values go back onto the activity's own intent, not into the fragment arguments, so
        // later reads see 0 or "" instead of a missing extra.
        intent.putExtra("task_mission_id", missionId)
        intent.putExtra("task_type", type)
        intent.putExtra("task_special", special)

        val fragment: MyAssignmentFragment = MyAssignmentFragment.newInstance(arguments)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.a6o, fragment)
        ft.commit()
    }

    private fun applyWindowLayout() {
        setTransparentStatusBar(false)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val window = window
        val lp = window.attributes
        if (Utils.isLandscape(this)) {
            lp.width = DisplayUtils.getLandscapePanelWidth()
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.RIGHT
            window.attributes = lp
            //直播间任务面板增加动画
            overridePendingTransition(R.anim.cy, R.anim.ag)
        } else {
            // Portrait shows a bottom sheet. For example, a 1080x2340 display gives width 1080 and
            // height 2340 × 0.67 = 1567 after truncation. If isWideScreen accepts that size, the
            // width is halved to 540.
            lp.width = dm.widthPixels
            lp.height = (dm.heightPixels * heightRatio).toInt()
            if(DisplayUtils.isWideScreen(lp.width,dm.heightPixels)){
                lp.width /= 2
            }
            lp.gravity = Gravity.BOTTOM;
            window.attributes = lp
            //直播间任务面板增加动画
            overridePendingTransition(R.anim.bf, R.anim.bg)
        }
    }


    /**
     * Only an event whose type matches the close-dialog type finishes the panel; a null bean or
     * any other type is ignored. TaskArrayListFragment registers its host activity on the shared
     * bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bean: TaskEventBean?) {
        bean?.run {
            if(type == TaskEventBean.getCloseDialogType()){
                finish()
            }
        }

    }

}
