/*
 * A floating tip for new users: on construction it inflates its layout, shows a bundled drawable
 * in the tip image and asks HailiaoManager to fetch guide info. Tapping anywhere on the view opens
 * an in-app mission page and records a click event.
 */
package com.bralefen.home.newuser.view

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.base.WeakHandler
import com.bralefen.env.AppEnvLite
import com.bralefen.hailiao.manager.HailiaoManager
import com.bralefen.home.R
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.utils.JumpUtils

class NewUserTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), WeakHandler.IHandler {
    private var tipImageView: SimpleDraweeView? = null

    /**
     * The layout and click handler are set up before the guide info request is made.
     */
    init {
        initView(context)
        HailiaoManager.instance.fetchGuideInfo()
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.new_user_tips_view, this)
        tipImageView = findViewById(R.id.tip_image)
        FrescoImageLoader.getInstance().displayResource(tipImageView, R.drawable.new_user_tips)
        // The page is opened with the tapped view's context, while the event is logged with the
        // app-wide context.
        setOnClickListener {
            JumpUtils.H5Inner.create("bralefen://bralefen.com/goto/mission?mission_id=0&type=1&special=newbie").start(it.getContext())
            EventAgentWrapper.onEvent(AppEnvLite.getContext(), "new_user_floating_window_click")
        }
        refresh()
    }

    fun refresh() {}
    override fun handleMessage(msg: Message) {}
}
