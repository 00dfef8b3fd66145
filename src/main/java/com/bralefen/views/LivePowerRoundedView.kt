package com.bralefen.views

import android.content.Context
import android.util.AttributeSet
import com.bralefen.bean.AuchorBean
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A round avatar of a user who is live; while the live's power shows, it is drawn larger.
 */
class LivePowerRoundedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {

    fun setAvatar(user: AuchorBean?, url: String?) {
        hierarchy.roundingParams = RoundingParams.asCircle()
        FrescoImageLoader.getInstance().displayWithFallback(this, url, "user_avatar")
    }

    fun showLivePower(show: Boolean, scale: Float) {
        val s = if (show) scale else 1f
        scaleX = s
        scaleY = s
    }
}
