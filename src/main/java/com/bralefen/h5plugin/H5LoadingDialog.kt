/*
 * Shows a dialog whose image plays a loading animation from the moment the dialog is shown until
 * it is dismissed or its window detaches; one Animation object is loaded once and restarted on
 * every show.
 */
package com.bralefen.h5plugin

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import cn.ruzuo.hj.R

import com.bralefen.env.AppEnvLite

/***
 * h5加载控件
 */
class H5LoadingDialog(context: Context) : Dialog(context, R.style.h5_loading_dialog), View.OnClickListener{
    private val loadingImage: ImageView
    private val loadingAnimation: Animation

    init {
        setContentView(R.layout.h5_loading_dialog)
        loadingImage =  findViewById<View>(R.id.h5_loading_img) as ImageView
        loadingAnimation = AnimationUtils.loadAnimation(AppEnvLite.getContext(), R.anim.h5_loading_anim)
        // Stops the animation on every dismiss, including cancels, so it does not keep running on
        // a hidden view.
        setOnDismissListener {
            loadingImage.clearAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadingImage.clearAnimation()
    }

    override fun show() {
        super.show()
        loadingImage.startAnimation(loadingAnimation)
    }

    override fun onClick(v: View?) {
    }
}
