package com.bralefen.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.bralefen.bean.AuchorBean
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A round avatar, ringed in gold for a noble user.
 */
class GoldBorderRoundedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {

    /** borderWidth in pixels, 0 for the default of 2; borderColor 0 for gold. */
    fun setAvatar(user: AuchorBean?, url: String?, borderWidth: Int, borderColor: Int) {
        val rounding = RoundingParams.asCircle()
        if (user?.noble != null) {
            rounding.setBorder(if (borderColor != 0) borderColor else GOLD, (if (borderWidth != 0) borderWidth else 2).toFloat())
        }
        hierarchy.roundingParams = rounding
        FrescoImageLoader.getInstance().displayWithFallback(this, url, "user_avatar")
    }

    /** The user's avatar (url when given, else theirs), ringed in gold when noble. */
    fun setAuthor(user: AuchorBean?, url: String?, borderWidth: Int, borderColor: Int, animated: Boolean, clickable: Boolean) {
        setAvatar(user, url ?: user?.avatar, borderWidth, borderColor)
        isClickable = clickable
    }

    /** The user's avatar (url when given, else theirs), leaving the view's clickable state as it is. */
    fun setAuthor(user: AuchorBean?, url: String?, borderWidth: Int, borderColor: Int) {
        setAvatar(user, url ?: user?.avatar, borderWidth, borderColor)
    }

    /**
     * The user's avatar (url when given, else theirs) with the gold ring of a noble; the verified
     * type and medal level have no badge drawn on this view.
     */
    fun setAuthorBadges(user: AuchorBean?, url: String?, verifiedType: Int, medalLevel: Int) {
        setAvatar(user, url ?: user?.avatar, 0, 0)
    }

    companion object {
        private val GOLD = Color.rgb(0xE6, 0xB8, 0x4C)
    }
}
