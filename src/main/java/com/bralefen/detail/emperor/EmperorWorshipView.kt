/*
 * Shows a banner for the author held in an EmperorWorshipData, and turns taps on it into network
 * requests and dialogs. setWorshipData fills in the name, level, text and avatar, and sets
 * selfFlag. selfFlag decides whether the close button opens EmperorWorshipCloseDialog or only
 * hides the view, and whether the invisibility icon is shown. Tapping that icon goes through
 * NobleInvisibleHelper's dialog to requestWorship, whose reply hides the view and opens one of two
 * award dialogs; confirming the equipment dialog then calls requestAwardWithItem. One requesting
 * flag guards all three POST requests, so only one can be in flight at a time.
 */
package com.bralefen.detail.emperor

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.ruzuo.hj.R
import com.engine.logfile.LogManager
import com.engine.utils.JSONUtils
import com.bralefen.base.CustomConstraint
import com.bralefen.bean.event.BreakInvisibilityEvent
import com.bralefen.env.AppEnvLite
import com.bralefen.event.ShowMiniCardEvent
import com.bralefen.manager.EventBusManager
import com.bralefen.network.HttpClient
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpError
import com.bralefen.network.Request.JsonPostRequest
import com.bralefen.network.Request.JsonRequestListener
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.ToastUtils
import com.bralefen.views.GoldBorderRoundedView
import com.bralefen.views.UserLevelView
import com.prinono.zego.NobleInvisibleHelper
import org.json.JSONObject

class EmperorWorshipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr) {
    /**
     * Last value passed to setWorshipData; its params map is copied into the worship and wear-item
     * request bodies, and its author feeds the mini card shown on an avatar tap.
     */
    private var worshipData: EmperorWorshipData? = null
    private var nameView: TextView? = null
    private var levelView: UserLevelView? = null
    private var worshipTextView: TextView? = null
    private var invisibleIcon: ImageView? = null
    private var goldBorderView: GoldBorderRoundedView? = null
    private var closeButton: ImageView? = null
    private var selfFlag = false // 作者是否是当前登录用户

    /**
     * Kept so that onDetachedFromWindow and dismissDialogs can dismiss whichever dialog was last
     * created; each is built anew every time it is shown.
     */
    private var closeDialog: EmperorWorshipCloseDialog? = null
    private var awardDialog: EmperorWorshipAwardDialog? = null
    private var awardEquipmentDialog: EmperorWorshipAwardWithEquipmentDialog? = null

    /**
     * Set just before a request is queued and cleared in both onResponse and onFailure; while it
     * is true, requestWorship, sendCloseRequest and requestAwardWithItem return at once, so a
     * repeated tap sends nothing.
     */
    private var requesting = false

    override fun getLayoutId(): Int {
        return R.layout.ok
    }

    override fun initView() {
        nameView = findViewById(R.id.aez)
        levelView = findViewById(R.id.aey)
        worshipTextView = findViewById(R.id.af0)
        invisibleIcon = findViewById(R.id.aew)
        goldBorderView = findViewById(R.id.aeu)
        closeButton = findViewById(R.id.aev)

        // The banner's owner gets a choice dialog whose choice may go to the server; anyone else
        // only hides the banner locally, and no request is sent.
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (selfFlag) {
                    EventAgentWrapper.onEvent(
                        context,
                        "LaunchPage_ClickWorshippedCloseButton"
                    )
                    closeDialog = EmperorWorshipCloseDialog(context)
                    closeDialog?.setDismissListener(object : EmperorWorshipCloseDialog.DismissListener {
                        override fun onSelect(i: Int) {
                            // TYPE_HIDE only hides the view on this device; any other choice is
                            // sent as the type field of the close request, and the view hides only
                            // after the server answers.
                            if (i == EmperorWorshipCloseDialog.DismissListener.TYPE_HIDE) {
                                hide()
                            } else {
                                sendCloseRequest(i)
                            }
                        }

                        override fun onCancel() {

                        }

                    })
                    closeDialog?.show()
                } else {
                    EventAgentWrapper.onEvent(
                        context,
                        "StudioPage_ClickWorshipCloseButton"
                    )
                    hide()
                }
            }
        })

        invisibleIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both non-cancel outcomes send the worship request; breaking invisibility also
                // posts BreakInvisibilityEvent on the event bus.
                NobleInvisibleHelper.getInstance().showInvisibleDialog(
                    context,
                    object : NobleInvisibleHelper.InvisibleDialogCallBack {
                        override fun onCancel() {
                        }

                        override fun onBreakInvisibility() {
                            requestWorship()
                            EventBusManager.getInstance().getEventBus().post(BreakInvisibilityEvent())
                        }

                        override fun onKeepInvisible() {
                            requestWorship()
                        }

                    })
            }
        })

        goldBorderView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ShowMiniCardEvent is posted only when both the data and its author are set;
                // otherwise the tap does nothing.
                val data = getWorshipData()
                if (data != null) {
                    val author = data.author
                    if (author != null) {
                        EventBusManager.getInstance().getEventBus()
                            .post(ShowMiniCardEvent(author))
                    }
                }
            }
        })
    }

    /**
     * Dismisses any dialog this view created, so none is left open after the view leaves its
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeDialog?.dismiss()
        awardDialog?.dismiss()
        awardEquipmentDialog?.dismiss()
    }

    fun getWorshipData(): EmperorWorshipData? {
        return worshipData
    }

    fun hide() {
        visibility = GONE
        LogManager.getInstance2().logMessage("emperorWorship", "GiftEmperorWorshipView--hide")
    }

    /**
     * Response callbacks use this to skip UI work once the hosting screen is closing; the view's
     * context is cast to Activity, and a null context counts as not finishing.
     */
    fun isActivityFinishing(): Boolean {
        val ctx = context
        if (ctx != null) {
            val activity = ctx as Activity
            return activity.isFinishing
        }
        return false
    }

    /**
     * Same dismissal as on detach, exposed so callers can close the dialogs while the view stays
     * attached.
     */
    fun dismissDialogs() {
        closeDialog?.dismiss()

        awardDialog?.dismiss()

        awardEquipmentDialog?.dismiss()
    }

    fun showView() {
        visibility = VISIBLE
        LogManager.getInstance2().logMessage("emperorWorship", "GiftEmperorWorshipView--show")
    }

    /**
     * Null or empty text leaves the current text in place rather than clearing it.
     */
    fun setWorshipText(txt: String?) {
        if (!TextUtils.isEmpty(txt)) {
            worshipTextView?.text = txt
        }
    }

    /**
     * Null data is stored but changes no views. selfFlag is updated only when an author is
     * present, so data without an author keeps the earlier flag, which still decides the
     * invisibility icon below.
     */
    fun setWorshipData(worshipData: EmperorWorshipData?) {
        this.worshipData = worshipData
        worshipData?.let { data ->
            data.author?.let { author ->
                val level = author.getShowLevel()
                selfFlag = TextUtils.equals(author.getUid(), UserUtilsLite.getUserId())
                nameView?.text = author.getVerifiedName()
                // A level of zero or below hides the badge; for example, level 3 shows it along
                // with the VIP club and mystery flags.
                if (level > 0) {
                    levelView?.visibility = View.VISIBLE
                    levelView?.setLevel(level, author.isVIPClub(), author.isMysteryOnline())
                } else {
                    levelView?.visibility = View.GONE
                }
                goldBorderView?.setAuthor(author, null, 0, 0, false, true)
            }
            worshipTextView?.text = data.emperorWorshipText
            // The icon that leads to the worship request is hidden when the author is the
            // logged-in user.
            invisibleIcon?.visibility = if (selfFlag) View.GONE else View.VISIBLE
        }
    }

    /**
     * Sends the worship request. Success hides the banner and parses the reply's data field into
     * an award bean for showAwardDialog; failure clears requesting and shows the server message as
     * a toast.
     */
    private fun requestWorship() {
        if (requesting) {
            return
        }
        requesting = true
        val listener: JsonRequestListener = object : JsonRequestListener {
            override fun onResponse(json: JSONObject?) {
                requesting = false
                // When the screen is finishing, requesting has already been cleared but no view or
                // dialog is touched.
                if (isActivityFinishing()) {
                    return
                }
                hide()
                // A dialog opens only when data is present; if the parsed bean is null,
                // showAwardDialog takes the plain award dialog branch.
                json?.optString("data")?.let {
                    val bean: EmperorWorshipAwardBean? = JSONUtils.fromJson(
                        EmperorWorshipAwardBean::class.java,
                        it
                    )
                    showAwardDialog(bean)
                }
            }

            override fun onFailure(
                error: HttpError?,
                errno: Int,
                message: String?,
                json: JSONObject?
            ) {
                requesting = false
                ToastUtils.showToast(
                    AppEnvLite.getContext(),
                    message
                )
            }
        }
        // The body is every entry of worshipData.params, written over the same JSONObject, so a
        // params key named dcsn is replaced by the value below.
        val json = JSONObject()
        try {
            if (worshipData != null) {
                if (worshipData?.params != null) {
                    val params = worshipData?.params
                    if (params != null) {
                        for (entry in params.entries) {
                            json.put(entry.key, entry.value)
                        }
                    }
                }
            }

            // dcsn is the user id string followed by the current time in milliseconds; for
            // example, user "42" at 1000 ms gives "421000".
            json.put("dcsn", UserUtilsLite.getUserId() + System.currentTimeMillis())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val request = JsonPostRequest(HttpConstant.Noble.WORSHIP, listener, json.toString())
        HttpClient.addRequest(request)
    }

    /**
     * Reports the owner's close choice; the banner hides only on success, and a failure leaves it
     * visible with a toast.
     */
    private fun sendCloseRequest(type: Int) {
        if (requesting) {
            return
        }
        requesting = true
        val listener: JsonRequestListener = object : JsonRequestListener {
            override fun onResponse(json: JSONObject?) {
                requesting = false
                if (isActivityFinishing()) {
                    return
                }
                hide()
            }

            override fun onFailure(
                error: HttpError?,
                errno: Int,
                message: String?,
                json: JSONObject?
            ) {
                requesting = false
                ToastUtils.showToast(
                    AppEnvLite.getContext(),
                    message
                )
            }
        }
        val json = JSONObject()
        try {
            // The choice is sent as a string; for example, choice 2 becomes "2".
            json.put("type", type.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val request = JsonPostRequest(HttpConstant.Noble.CLOSE_WORSHIP, listener, json.toString())
        HttpClient.addRequest(request)
    }

    /**
     * Asks the server to equip the awarded item; the reply only produces a toast, either the fixed
     * success text or the server message.
     */
    private fun requestAwardWithItem(awardBean: EmperorWorshipAwardBean?) {
        if (requesting) {
            return
        }
        requesting = true
        val listener: JsonRequestListener = object : JsonRequestListener {
            override fun onResponse(json: JSONObject?) {
                requesting = false
                ToastUtils.showToast(
                    context,
                    "已成功佩戴"
                )
            }

            override fun onFailure(
                error: HttpError?,
                errno: Int,
                message: String?,
                json: JSONObject?
            ) {
                requesting = false
                ToastUtils.showToast(context, message)
            }
        }
        // Like the worship request, the body starts from worshipData.params, then adds the award
        // item.
        val json = JSONObject()
        try {
            if (worshipData != null) {
                if (worshipData?.params != null) {
                    val params = worshipData?.params
                    if (params != null) {
                        for (entry in params.entries) {
                            json.put(entry.key, entry.value)
                        }
                    }
                }
            }

            // The item is serialized and parsed back so that it nests as a JSON object rather than
            // a quoted string; with no item, the request goes out with only the params.
            awardBean?.item?.let { item ->
                val itemStr: String = JSONUtils.toJsonString(item)
                val obj = JSONObject(itemStr)
                json.put("item", obj)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val request = JsonPostRequest(HttpConstant.Noble.WEAR_ITEM, listener, json.toString())
        HttpClient.addRequest(request)
    }

    private fun showAwardDialog(bean: EmperorWorshipAwardBean?) {
        // Item type 1 selects the equipment dialog, whose confirm sends the wear request; any
        // other type, a missing item or a null bean gets the plain award dialog, whose callbacks
        // do nothing.
        val type: Int? = bean?.item?.type
        if (type == null || type != 1) {
            awardDialog = EmperorWorshipAwardDialog(context, bean)
            // Touching outside does not close either award dialog, so it closes only through the
            // dialog's own actions or dismissDialogs.
            awardDialog?.setCanceledOnTouchOutside(false)
            awardDialog?.setDismissListener(object :
                EmperorWorshipAwardDialog.DismissListener {
                override fun onConfirm() {
                }

                override fun onCancel() {
                }
            })
            awardDialog?.show()
        } else {
            awardEquipmentDialog = EmperorWorshipAwardWithEquipmentDialog(context, bean)
            awardEquipmentDialog?.setCanceledOnTouchOutside(false)
            awardEquipmentDialog?.setDismissListener(object :
                EmperorWorshipAwardWithEquipmentDialog.DismissListener {
                override fun onConfirm() {
                    requestAwardWithItem(bean)
                }

                override fun onCancel() {
                }
            })
            awardEquipmentDialog?.show()
        }
    }
}
