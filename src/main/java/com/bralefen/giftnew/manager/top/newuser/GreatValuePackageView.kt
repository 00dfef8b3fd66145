/*
 * Shows a tappable first-charge package image and decides whether it should be visible. Gift
 * events from a bound GiftEventSubject set two flags, and push messages arriving over the event
 * bus trigger a new fetch of new-user info. Every path ends in refreshVisibility, which combines
 * NewUserManager's state with those flags. Bus registration follows window attach and detach,
 * while gift events only arrive after bindSubject has been called.
 */
package com.bralefen.giftnew.manager.top.newuser

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.ruzuo.hj.R

import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.base.CustomConstraint
import com.bralefen.detail.gift.model.GiftModel
import com.bralefen.env.AppEnvLite
import com.bralefen.giftnew.manager.top.emperor.EmperorAuthor
import com.bralefen.giftnew.manager.top.emperor.GiftEmperorBuffData
import com.bralefen.giftnew.observer.GiftEvent
import com.bralefen.giftnew.observer.GiftEventObserver
import com.bralefen.giftnew.observer.GiftEventSubject
import com.bralefen.manager.EventBusManager
import com.bralefen.network.HttpError
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.newuser.manager.NewUserManager
import com.bralefen.push.bean.BasePushMessage
import com.bralefen.utils.JumpUtils.H5Inner
import com.bralefen.utils.JumpUtils.SubscriptH5Inner
import com.lidroid.xutils.BaseBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GreatValuePackageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CustomConstraint(context, attrs, defStyleAttr), GiftEventObserver {

  override fun getLayoutId(): Int = R.layout.sc

  private var packageImage: SimpleDraweeView? = null

  /** The package is hidden while an emperor buff is active or a lucky-bag / multi-mode gift is selected. */
  private var emperorBuffActive = false
  /**
   * Set from the currently selected gift and cleared on unselect, so it always reflects only the
   * latest selection.
   */
  private var luckyOrMultiGiftSelected = false

  init {
    GiftEmperorBuffData()
  }

  override fun onGiftEvent(event: GiftEvent?) {
    // Null events and events without a type are ignored and leave visibility unchanged.
    event ?: return
    val type = event.type ?: return
    when (type) {
      GiftEvent.TYPE.SELECTED_GIFT -> {
        // Data that is not a GiftModel leaves the flag and the visibility untouched.
        val giftModel = (event.data as? GiftModel) ?: return
        luckyOrMultiGiftSelected = giftModel.isLuckyBagGift() || giftModel.isMultiModeGift()
        refreshVisibility()
      }
      GiftEvent.TYPE.UNSELECT_GIFT -> {
        luckyOrMultiGiftSelected = false
        refreshVisibility()
      }
      GiftEvent.TYPE.UPDATE_EMPEROR_BUFF -> {
        // Only an EmperorAuthor payload sets the buff, and only EMPEROR_BUFF_END clears it.
        if (event.data is EmperorAuthor) {
          emperorBuffActive = true
          refreshVisibility()
        }
      }
      GiftEvent.TYPE.EMPEROR_BUFF_END -> {
        emperorBuffActive = false
        refreshVisibility()
      }
      else -> {
      }
    }
  }

  override fun initView() {
    packageImage = findViewById(R.id.b09) as SimpleDraweeView?
    NewUserManager.instance.fetchNewUserInfo(object : ModelRequestListener<BaseBean> {
      override fun onFailure(e: HttpError?, errno: Int, msg: String?, rawData: BaseBean?) {
        refreshVisibility()
      }

      override fun onResponse(response: BaseBean?) {
        refreshVisibility()
      }

      override fun onAsyncResponse(response: BaseBean?) {
      }
    })
    packageImage?.setOnClickListener {
      val h5Url = NewUserManager.instance.getFirstChargeUrl()
      // Without a first-charge URL, a tap does nothing.
      h5Url ?: return@setOnClickListener
      // URLs containing "bralefen" (any case) open as a full page; all others open in a dialog
      // three quarters of the screen high.
      if (h5Url.lowercase().contains("bralefen")) {
        H5Inner.create(h5Url).start(AppEnvLite.getContext())
      }
      else {
        val inner = SubscriptH5Inner.create(h5Url)
        inner.setDialogMode(true)
        inner.setHeightRatio(0.75f)
        inner.show()
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Visibility is recomputed on every attach, before the subscriber is registered.
    refreshVisibility()
    // The isRegistered check keeps repeated attaches from registering twice, which greenrobot
    // EventBus rejects with an exception.
    if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
      EventBusManager.getInstance().getEventBus().register(this)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Unregistering only when registered keeps detach balanced with attach.
    if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
      EventBusManager.getInstance().getEventBus().unregister(this)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: BasePushMessage?) {
    NewUserManager.instance.run {
      // A null event, a user who is not new, or any message type other than 363 returns without
      // fetching.
      if (!isNewUser() || event?.mType != 363) {
        return@run
      }
      // 刷新
      fetchNewUserInfo(object : ModelRequestListener<BaseBean> {
        override fun onFailure(e: HttpError, errno: Int, msg: String, rawData: BaseBean?) {
          refreshVisibility()
        }

        override fun onResponse(response: BaseBean?) {
          refreshVisibility()
        }

        override fun onAsyncResponse(response: BaseBean?) {
        }
      })
    }
  }

  fun bindSubject(subject: GiftEventSubject?) {
    // A null subject is ignored, so no gift events reach this view.
    subject?.addObserver(this)
  }

  fun refreshVisibility() {
    NewUserManager.instance.run {
      // This check comes first, so a disabled first charge hides the view whatever the flags hold.
      if (!isFirstChargeEnabled()) {
        visibility = View.GONE
        return@run
      }
      if (emperorBuffActive || luckyOrMultiGiftSelected) {
        visibility = View.GONE
        return@run
      }
      // The icon is only loaded when the view is about to be shown, with "new_user" passed as the
      // loader's fallback argument.
      FrescoImageLoader.getInstance().displayWithFallback(packageImage, getFirstChargeIcon(), "new_user")
      visibility = View.VISIBLE
    }
  }
}
