/*
 * Modal retry prompt tied to one URL: the caller stores a URL and a listener and shows the dialog;
 * OK hands that URL to the listener before closing, while Cancel only closes.
 */
package com.bralefen.h5plugin

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.ruzuo.hj.R

class H5RetryDialog(context: Context) : Dialog(context, R.style.h5_retry_dialog), View.OnClickListener {

    private val okButton: TextView
    private val cancelButton: TextView
    private var retryUrl: String? = null
    private var listener: H5RetryListener? = null

    init {
        // Back presses and outside touches are disabled, so the two buttons are the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(R.layout.h5_retry_dialog)
        okButton = findViewById(R.id.h5_retry_dialog_ok)
        cancelButton = findViewById(R.id.h5_retry_dialog_cancel)
        okButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
    }

    fun matchesUrl(url: String?): Boolean {
        // Always false while the dialog is hidden; TextUtils.equals also treats two nulls as
        // equal, so a null URL matches a null retryUrl.
        return isShowing && TextUtils.equals(url, retryUrl)
    }

    fun setListener(listener: H5RetryListener?) {
        this.listener = listener
    }

    fun setRetryUrl(url: String?) {
        retryUrl = url
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.h5_retry_dialog_ok -> {
                listener?.onRetry(retryUrl)
                dismiss()
            }
            R.id.h5_retry_dialog_cancel -> dismiss()
        }
    }
}
