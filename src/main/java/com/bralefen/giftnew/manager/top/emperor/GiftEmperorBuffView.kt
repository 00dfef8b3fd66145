/*
 * Shows the emperor buff banner, with an author's avatar, title and verified name, and decides its
 * visibility from gift events. Once it is registered on a GiftEventSubject, onGiftEvent receives
 * the events, updates a single GiftEmperorBuffData and calls updateVisibility; only buff updates
 * also rebind the views. Visibility combines two values kept in that object: enabled, set by buff
 * start and end, and a visibility value set by gift selection. As a result, the banner shows only
 * while a buff is active and the selected gift allows it.
 */
package com.bralefen.giftnew.manager.top.emperor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import cn.ruzuo.hj.R

import com.engine.imageloader.FrescoImageLoader
import com.engine.logfile.LogManager
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.base.CustomConstraint
import com.bralefen.detail.gift.model.GiftModel
import com.bralefen.giftnew.observer.GiftEvent
import com.bralefen.giftnew.observer.GiftEventObserver
import com.bralefen.giftnew.observer.GiftEventSubject
import com.bralefen.manager.PreferenceManager

class GiftEmperorBuffView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr), GiftEventObserver {

    private var avatarView: SimpleDraweeView? = null
    private var authorNameView: TextView? = null
    private var verifiedNameView: TextView? = null

    /**
     * A buff update forces visibility to VISIBLE even if a lucky bag or multi-mode gift is
     * selected at that moment; the hide returns only on the next SELECTED_GIFT.
     */
    private val buffData = GiftEmperorBuffData()

    override fun initView() {
        avatarView = findViewById(R.id.aeo)
        authorNameView = findViewById(R.id.aep)
        verifiedNameView = findViewById(R.id.aes)
    }

    override fun getLayoutId(): Int {
        return R.layout.sa
    }

    /**
     * Events with a null type, or with data of the wrong class for their type, are ignored.
     */
    override fun onGiftEvent(event: GiftEvent?) {
        val type = event?.type ?: return
        when(type) {
            GiftEvent.TYPE.UPDATE_EMPEROR_BUFF -> {
                val author = event.data as? EmperorAuthor ?: return
                buffData.enabled = true
                buffData.visibility = View.VISIBLE
                buffData.author = author
                bindBuffData()
                updateVisibility()
            }
            GiftEvent.TYPE.EMPEROR_BUFF_END -> {
                buffData.visibility = View.GONE
                buffData.enabled = false
                buffData.author = null
                updateVisibility()
            }
            GiftEvent.TYPE.SELECTED_GIFT -> {
                val data = event.data as? GiftModel ?: return
                // Lucky bag and multi-mode gifts hide the banner; e.g. with the buff on, picking
                // one sets GONE, and UNSELECT_GIFT brings it back to VISIBLE.
                if(data.isLuckyBagGift() || data.isMultiModeGift()) {
                    buffData.visibility = View.GONE
                } else {
                    buffData.visibility = View.VISIBLE
                }
                updateVisibility()
            }
            GiftEvent.TYPE.UNSELECT_GIFT -> {
                buffData.visibility = View.VISIBLE
                updateVisibility()
            }
            else -> {}
        }
    }

    private fun bindBuffData() {
        if(buffData == null) return
        if(buffData!!.enabled == true) {
            FrescoImageLoader.getInstance().displayWithFallback(avatarView, buffData.author?.user?.avatar, "user_avatar")
            authorNameView?.text = buffData.author?.title
            verifiedNameView?.text = buffData.author?.user?.verifiedName
        }
    }

    private fun updateVisibility() {
        // With the preference switch off, this returns before touching the view, so the view keeps
        // whatever visibility it already had.
        if(!PreferenceManager.isEmperorBuffSwitchOn()) return
        if(buffData == null) return
        // When the buff is disabled, the view is hidden whatever the stored visibility says.
        if(buffData!!.enabled == true) {
            this.visibility = buffData.visibility
            LogManager.getInstance2().logMessage(TAG, "updateGiftView giftEmperorBuffView show:${buffData.visibility}")
        } else {
            this.visibility = View.GONE
            LogManager.getInstance2().logMessage(TAG, "updateGiftView giftEmperorBuffView hide ")
        }
    }

    /**
     * No events arrive until this is called; a null subject leaves the view unregistered.
     */
    fun registerObserver(subject: GiftEventSubject?) {
        subject?.addObserver(this)
    }

    companion object {
        private const val TAG = "GiftEmperorBuffView"
    }
}
