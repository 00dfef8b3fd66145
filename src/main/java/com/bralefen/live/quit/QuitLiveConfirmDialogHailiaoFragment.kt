/*
 * A variant of the quit confirmation sheet that also promotes matching. It shows an online count,
 * the user's avatar, a blurred avatar of the first matching user and an animation, and adds a
 * start-match button to the leave, confirm and cancel buttons. It reuses the listener interface,
 * argument keys and caption flow of QuitLiveConfirmDialogFragment. The count and the blurred
 * avatar are read from HailiaoManager's guideInfo before fetchGuideInfo is called in
 * onViewCreated, so they show whatever guideInfo held at that moment.
 */
package com.bralefen.live.quit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.ruzuo.hj.R

import com.airbnb.lottie.LottieAnimationView
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralefen.hailiao.manager.HailiaoManager
import com.bralefen.live.quit.caption.CaptionFragment
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.statistics.Events
import com.bralefen.user.UserUtilsLite

import java.util.Random

class QuitLiveConfirmDialogHailiaoFragment : BottomSheetDialogFragment() {

    private var showCaption: Boolean = false
    private var liveId: String? = null
    /**
     * The host implements the same interface as for QuitLiveConfirmDialogFragment, so one host can
     * serve both dialogs.
     */
    private var listener: QuitLiveConfirmDialogFragment.OnFragmentInteractionListener? = null

    private var userAvatarView: SimpleDraweeView? = null
    private var matchAvatarView: SimpleDraweeView? = null
    private var onlineCountView: TextView? = null
    private var animationView: LottieAnimationView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is QuitLiveConfirmDialogFragment.OnFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            showCaption = getBoolean("KEY_SHOW_CAPTION")
            // These keys are identical to those written by this class's newInstance.
            liveId = getString("key_quit_live_live_id")
        }
        // This uses style a2e, while the other dialog uses a2f.
        setStyle(STYLE_NO_FRAME, R.style.a2e)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.n9, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userAvatarView = view.findViewById(R.id.b1a)
        matchAvatarView = view.findViewById(R.id.b1k)
        onlineCountView = view.findViewById(R.id.ddt)
        // A null guideInfo, a null living_num or a value of 0 all fall through to the random
        // branch.
        if((HailiaoManager.instance.guideInfo?.living_num?:0L)>0){
            onlineCountView?.text=HailiaoManager.instance.guideInfo?.living_num.toString() + "在线的人"
        }else{
            // nextInt(2000) returns 0 to 1999, so the shown count is 1000 to 2999; for example,
            // 437 gives 1437.
            val s=Random().nextInt(2000)+1000
            onlineCountView?.text=s.toString() + "在线的人"
        }
        animationView = view.findViewById(R.id.e7v)
        // The animation starts again each time the view is created.
        animationView?.playAnimation()

        // This is called after the count has been read, so any refreshed guideInfo is not shown in
        // this pass.
        HailiaoManager.instance.fetchGuideInfo()

        FrescoImageLoader.getInstance().displayWithS3Fallback(userAvatarView, UserUtilsLite.getAvatar(), "hailiao", false)
        // The blur value is 5. If there are no matching users, the avatar passed is null.
        FrescoImageLoader.getInstance().displayBlurred(
            matchAvatarView,
            HailiaoManager.instance.guideInfo?.matching_users?.firstOrNull()?.avatar,
            5,
            "hailiao"
        )
        // Only the confirm button rm depends on showCaption here; no other view is hidden, and no
        // background is swapped.
        val visible = if (showCaption) {
            View.VISIBLE
        } else {
            View.GONE
        }

        view.findViewById<View>(R.id.rm).apply {
            this.visibility = visible
            setOnClickListener {
                liveId?.let {
                    listener?.onConfirmClicked()
                    showCaptionFragment(it)
                    // Inside let, the captured liveId is non-null. The order is callback, then
                    // caption fragment, then cancelMatch.
                    HailiaoManager.instance.cancelMatch(liveId)
                }
                dialog!!.dismiss()
            }
        }

        view.findViewById<View>(R.id.qv).apply {
            setOnClickListener {
                EventAgentWrapper.onEvent(context, Events.QUIT_LIVE_LEAVE)
                dialog!!.dismiss()
                listener?.onLeaveClicked()
            }
        }
        view.findViewById<View>(R.id.rz).apply {
            setOnClickListener {
                EventAgentWrapper.onEvent(view.context, "CloseLivePage_matching")
                //启动匹配
                HailiaoManager.instance.startMatch(liveId)
                dialog!!.dismiss()
            }
        }
        view.findViewById<View>(R.id.cancel_tv).apply {
            setOnClickListener {
                EventAgentWrapper.onEvent(context, Events.QUIT_LIVE_CANCEL)
                dialog!!.dismiss()
            }
        }

        // The page event is logged every time the view is created, including when it is recreated.
        EventAgentWrapper.onEvent(view.context, "CloseLivePage")
    }

    companion object {
        @JvmStatic
        fun newInstance(
            showCaption: Boolean,
            liveId: String?
        ) = QuitLiveConfirmDialogHailiaoFragment().apply {
            arguments = Bundle().apply {
                putBoolean("KEY_SHOW_CAPTION", showCaption)
                liveId?.let { putString("key_quit_live_live_id", it) }
            }
        }
    }

    private fun showCaptionFragment(liveId: String) {
        // If fragmentManager is null, no caption fragment is shown, but cancelMatch and dismiss
        // still run.
        this.fragmentManager?.beginTransaction()?.let { transaction ->
            CaptionFragment.newInstance(liveId, fromQuitLive = true).let {
                transaction.add(it, "CaptionFragment")
            }
            transaction.commit()
        }
    }
}
