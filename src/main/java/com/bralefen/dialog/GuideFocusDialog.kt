/*
 * A bottom-anchored dialog fragment that asks the user either to follow a host or to collect a
 * room, depending on its parcelled arguments. newInstance puts GuideFocusArgs into the arguments
 * bundle. onViewCreated looks up the views, copies the args into fields, sets isProomMode and
 * binds either the host layout (circular avatar, name, gender, up to five tags) or the room layout
 * (rounded avatar, tag group hidden). The focus button sends the request that matches the mode,
 * logs a click and then calls the Listener or dismisses. Showing, exit, focus and outside cancel
 * each log the user's uid plus either room_id or host_id.
 */
package com.bralefen.dialog

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import cn.ruzuo.hj.R
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.bean.AuchorBean
import com.bralefen.base.BaseApplication
import com.bralefen.detail.refactor.livefeature.proom.collection.coolectrequest.ProomCollectRequest
import com.bralefen.env.AppEnvLite
import com.bralefen.kotlin.extension.hide
import com.bralefen.kotlin.extension.show
import com.bralefen.network.HttpError
import com.bralefen.network.HttpUtilsLite
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.resources.utils.Resource
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.user.UserUtilsLite
import com.bralefen.user.net.UserNetHelper
import com.bralefen.utils.StringUtilsLite
import com.bralefen.utils.ToastUtils
import com.bralefen.views.SexAgeView
import com.bralefen.views.TextViewWithBlodFont
import com.bralefen.views.live.WatchesGuideView
import com.lidroid.xutils.BaseBean
import kotlinx.android.parcel.Parcelize

/**
 * 底部【引导关注】弹框
 *
 * 依赖[ConstraintLayout]的[Group]根据不同主播信息展示隐藏控件
 */
class GuideFocusDialog : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * newInstance writes the arguments under this key and onViewCreated reads them back with
         * it, so both sides must use the same constant.
         */
        val ARGS_KEY = "key_guide_focus"

        val TAG = GuideFocusDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(args: GuideFocusArgs): GuideFocusDialog {
            // The args live in the fragment arguments, so they survive recreation of the fragment;
            // the listener set through setListener does not.
            return GuideFocusDialog().apply {
                arguments = Bundle().apply { putParcelable(ARGS_KEY, args) }
            }
        }

        /**
         * isProom decides which payload is bound. Both payloads are still stored, and the unused
         * one may be null.
         */
        @Parcelize
        data class GuideFocusArgs(
            val isProom: Boolean,
            val auchorBean: AuchorBean?,
            val proomInfo: GuideFocusProomInfo?
        ) : Parcelable

        /**
         * pRoomId is the id sent by collectRoom and reported as room_id in tracking.
         */
        @Parcelize
        data class GuideFocusProomInfo(val avatar: String, val pRoomname: String, val pRoomId: String) : Parcelable
    }

    /** 头像 */
    private var avatarView: SimpleDraweeView? = null

    /** 名称 */
    private var nameView: TextViewWithBlodFont? = null

    /** 性别/年龄 */
    private var sexAgeView: SexAgeView? = null

    /** 标签1 */
    private var tagView1: TextView? = null

    /** 标签2 */
    private var tagView2: TextView? = null

    /** 标签3 */
    private var tagView3: TextView? = null

    /** 标签4 */
    private var tagView4: TextView? = null

    /** 标签5 */
    private var tagView5: TextView? = null

    /**
     * Found and hidden in bindViews; nothing else in this class makes it visible or sets its text.
     */
    private var infoView: TextView? = null

    /** 关注按钮 */
    private var focusButton: TextView? = null

    /** 标签控件组 */
    private var contentGroup: Group? = null

    /** 是否为 Proom 房间 */
    private var isProomMode: Boolean = false

    /** 参数 */
    private var args: GuideFocusArgs? = null

    /** 主播信息 */
    private var auchorBean: AuchorBean? = null

    /** Proom 房间信息 */
    private var proomInfo: GuideFocusProomInfo? = null

    /** 回调 */
    private var listener: Listener? = null

    /**
     * Runs only after bindViews, because it writes to the looked-up views. The null-safe calls
     * make it do nothing if the views are missing. The age is always passed as 0, and a null
     * verifiedName shows as an empty name.
     */
    fun bindAuchor(auchorBean: AuchorBean) {
        contentGroup?.show()
        avatarView?.apply {
            // Keeps any rounding params the hierarchy already has and only turns on circle mode.
            // This undoes the corner rounding that bindProomInfo sets.
            hierarchy.roundingParams = (hierarchy.roundingParams ?: RoundingParams()).setRoundAsCircle(true)
            FrescoImageLoader.getInstance().displayWithFallback(
                this@apply,
                auchorBean.avatar,
                "user_avatar"
            )
        }
        nameView?.apply { text = auchorBean.verifiedName ?: "" }
        sexAgeView?.setGenderAndAge(auchorBean.gender, 0)
        focusButton?.text = StringUtilsLite.getString(R.string.guide_focus_follow)

        // If tags or makings is null, showTags is not called, so the five tag views keep the
        // visibility the layout gave them.
        auchorBean.tags?.makings?.let(::showTags)
    }

    /**
     * The room layout hides the tag group and uses a square avatar with 10dp rounded corners.
     * Gender is passed as "N" with age 0.
     */
    fun bindProomInfo(proomInfo: GuideFocusProomInfo) {
        contentGroup?.hide()
        nameView?.apply { text = proomInfo.pRoomname }
        avatarView?.apply {
            hierarchy.roundingParams = (hierarchy.roundingParams ?: RoundingParams()).setRoundAsCircle(false)
                .setCornersRadius(Resource.dpToPx(10).toFloat())
            // When offline or when the avatar string is empty, a local placeholder drawable is
            // shown and no load is started.
            if (HttpUtilsLite.isNetworkAvailable(context) && !TextUtils.isEmpty(proomInfo.avatar)) {
                FrescoImageLoader.getInstance()
                    .displayWithFallback(this, proomInfo.avatar, "user_avatar")
            } else {
                setActualImageResource(R.drawable.proom_default_avatar)
            }
        }
        focusButton?.text = StringUtilsLite.getString(R.string.guide_focus_collect)
        sexAgeView?.setGenderAndAge("N", 0)
    }

    /**
     * Call this after newInstance. Without a listener, both buttons fall back to dismissing the
     * dialog.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The tag views are later used with !! in showTags, so this must run before any binding.
     */
    private fun bindViews(view: View) {
        avatarView = view.findViewById(R.id.avatar_view)
        nameView = view.findViewById(R.id.name_view)
        sexAgeView = view.findViewById(R.id.sex_age_view)
        // Clicks go to listener; a dialog restored without one (after its activity was recreated)
        // closes itself instead.
        view.findViewById<TextView>(R.id.exit_button).run exit@{
            setOnClickListener {
                trackButtonClick("exit")
                listener?.onExitClicked() ?: dismiss()
            }
        }
        // On click, the request starts first, then the click is logged, then control passes to the
        // listener. The request callbacks show toasts through the application context, so they can
        // still appear after the dialog is dismissed.
        focusButton  = view.findViewById<TextView>(R.id.focus_button).apply focus@{
            setOnClickListener {
                if (isProomMode) collectRoom() else followAuchor()
                trackButtonClick("focus_exit")
                listener?.onFocusClicked() ?: dismiss()
            }
        }
        // These casts throw if the layout lacks the id or the view is not a TextView.
        tagView1 = view.findViewById<View>(R.id.tag_1) as TextView
        tagView2 = view.findViewById<View>(R.id.tag_2) as TextView
        tagView3 = view.findViewById<View>(R.id.tag_3) as TextView
        tagView4 = view.findViewById<View>(R.id.tag_4) as TextView
        tagView5 = view.findViewById<View>(R.id.tag_5) as TextView
        infoView = (view.findViewById<View>(R.id.info_view) as TextView).apply { hide() }

        contentGroup = view.findViewById(R.id.tags_group)
    }

    /**
     * Hides all five tag views, then shows the first min(5, size) entries in order. With 7 tags,
     * tags 0–4 fill tag_1..tag_5 and the last two are dropped. With 2 tags, only tag_1 and tag_2
     * are visible. With an empty or null list, all stay hidden.
     */
    private fun showTags(tags: List<String>?) {
        tagView1!!.hide()
        tagView2!!.hide()
        tagView3!!.hide()
        tagView4!!.hide()
        tagView5!!.hide()

        if (null != tags && tags.isNotEmpty()) {
            val size = tags.size
            for (i in 0 until Math.min(5, size)) {
                val tag = tags[i]
                when (i) {
                    0 -> {
                        tagView1!!.show()
                        tagView1!!.text = tag
                    }
                    1 -> {
                        tagView2!!.show()
                        tagView2!!.text = tag
                    }
                    2 -> {
                        tagView3!!.show()
                        tagView3!!.text = tag
                    }
                    3 -> {
                        tagView4!!.show()
                        tagView4!!.text = tag
                    }
                    4 -> {
                        tagView5!!.show()
                        tagView5!!.text = tag
                    }
                }
            }
        }
    }

    /**
     * 收藏房间
     */
    private fun collectRoom() {
        // With no network, a toast is shown and nothing is sent. A null proomInfo also sends
        // nothing, but silently.
        if (!HttpUtilsLite.isNetworkAvailable(context)) {
            ToastUtils.showToastRes(AppEnvLite.getContext(), R.string.network_unavailable)
            return
        }
        proomInfo?.pRoomId?.let { proomId ->
            ProomCollectRequest.collect(proomId, object : ModelRequestListener<BaseBean> {
                override fun onFailure(e: HttpError?, errno: Int, errmsg: String?, response: BaseBean?) {
                    errmsg?.let { ToastUtils.showToast(AppEnvLite.getContext(), errmsg) }
                }

                override fun onAsyncResponse(data: BaseBean) {}

                override fun onResponse(data: BaseBean?) {
                    // The response counts as success only when it is non-null and errno is 0; in
                    // every other case its errmsg is shown.
                    if (data != null && data.errno == 0) {
                        ToastUtils.showToast(BaseApplication.getContext(), "收藏成功")
                    } else {
                        ToastUtils.showToast(BaseApplication.getContext(), "" + (data?.errmsg))
                    }
                }
            })
        }
    }

    /**
     * 关注主播
     */
    private fun followAuchor() {
        if (!HttpUtilsLite.isNetworkAvailable(context)) {
            ToastUtils.showToastRes(AppEnvLite.getContext(), R.string.network_unavailable)
            return
        }
        // Sends the host's uid, an empty second argument and this class's TAG as the third. If
        // auchorBean is null, nothing is sent.
        auchorBean?.let { auchorBean ->
            UserNetHelper.follow(auchorBean.uid, "", TAG, object : ModelRequestListener<BaseBean> {
                override fun onFailure(e: HttpError, errno: Int, errmsg: String, response: BaseBean?) {
                    ToastUtils.showToast(AppEnvLite.getContext(), errmsg)
                }

                override fun onAsyncResponse(data: BaseBean?) {}

                override fun onResponse(data: BaseBean?) {
                    if (data != null && data.errno == 0) {
                        // A successful follow also marks the gift-follow guide as finished, but
                        // only if it is not finished yet.
                        if (!WatchesGuideView.isGiftGuideOver()) {
                            WatchesGuideView.markGiftFollowGuideOver()
                        }
                        ToastUtils.showToast(BaseApplication.getContext(), "关注成功")
                    } else {
                        ToastUtils.showToast(BaseApplication.getContext(), "" + (data?.errmsg))
                    }
                }
            })
        }
    }

    /**
     * Called once per onViewCreated, after isProomMode and the ids are set. For example, in room
     * mode with pRoomId "r1" it sends {uid, room_id="r1"}. A missing id is sent as "".
     */
    private fun trackShow() {
        val hashMap = HashMap<String, String>().apply {
            put("uid", UserUtilsLite.getUserId())

            put(
                if (isProomMode) {
                    "room_id"
                } else {
                    "host_id"
                },
                if (isProomMode) {
                    proomInfo?.pRoomId ?: ""
                } else {
                    auchorBean?.uid ?: ""
                }
            )
        }

        EventAgentWrapper.onEvent(
            context,
            "guide_focus_show",
            hashMap
        )
    }

    /**
     * Uses the same keys as trackShow, plus button_type. The values used in this class are "exit",
     * "focus_exit" and "blank".
     */
    private fun trackButtonClick(buttonType: String) {
        val hashMap = HashMap<String, String>().apply {
            put("uid", UserUtilsLite.getUserId())

            put(
                if (isProomMode) {
                    "room_id"
                } else {
                    "host_id"
                },
                if (isProomMode) {
                    proomInfo?.pRoomId ?: ""
                } else {
                    auchorBean?.uid ?: ""
                }
            )

            put("button_type", buttonType)
        }

        EventAgentWrapper.onEvent(
            context,
            "guide_focus_click",
            hashMap
        )
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // A cancel from the back key or a touch outside the dialog is logged as "blank". The two
        // buttons are logged from their own click handlers.
        dialog?.setOnCancelListener {
            trackButtonClick("blank")
        }
        dialog?.run {
            window?.run {
                // Changes the copy of the window attributes to full width, wrap-content height and
                // bottom gravity, then assigns it back so the window applies the changes.
                attributes
                    .apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        gravity = Gravity.BOTTOM
                    }
                    .let { attr ->
                        attributes = attr
                    }
            }
        }
    }

    override fun onClick(v: View?) = dismiss()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The style must be set in onCreate, before the dialog is built, for the no-frame style to
        // take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.guide_focus_dialog)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        return layoutInflater.inflate(R.layout.dialog_guide_focus, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The order matters: the views are bound first, then the args are copied into fields, then
        // the mode-specific bind runs, and only then is the show event logged with those fields.
        bindViews(view)

        args = arguments?.getParcelable(ARGS_KEY)
        args?.run run@{
            this@GuideFocusDialog.auchorBean = auchorBean
            this@GuideFocusDialog.proomInfo = proomInfo
            isProomMode = isProom

            if (isProomMode) {
                // If the payload for the chosen mode is null, no bind happens and the layout's
                // default content stays.
                proomInfo?.let { bindProomInfo(it) }
            } else {
                auchorBean?.let { bindAuchor(it) }
            }
        }

        trackShow()
    }

    /**
     * If a listener is set, either callback replaces the default dismiss, so the implementer
     * decides whether to close the dialog.
     */
    interface Listener {
        fun onFocusClicked()
        fun onExitClicked()
    }

}
