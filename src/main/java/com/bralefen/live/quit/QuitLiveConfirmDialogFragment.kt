/*
 * A bottom sheet that gives three ways out of a live session: leave, confirm (which also opens a
 * caption fragment for the live id), or cancel. newInstance stores showCaption and liveId in the
 * arguments. onCreate reads them back, and onViewCreated wires the buttons based on those values.
 * The host gets callbacks only if it implements OnFragmentInteractionListener. That reference is
 * set in onAttach and cleared in onDetach, so clicks made after detaching reach no one.
 */
package com.bralefen.live.quit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralefen.live.quit.caption.CaptionFragment
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.statistics.Events

class QuitLiveConfirmDialogFragment : BottomSheetDialogFragment() {

    /**
     * This is read from the arguments in onCreate, and it is false when the key is absent.
     */
    private var showCaption: Boolean = false
    private var liveId: String? = null
    private var listener: OnFragmentInteractionListener? = null

    /**
     * onConfirmClicked fires before the caption fragment is added, and onLeaveClicked fires after
     * the dialog is dismissed.
     */
    interface OnFragmentInteractionListener {
        fun onLeaveClicked()
        fun onConfirmClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the listener, the buttons still dismiss the dialog but
        // send no callbacks.
        if (context is OnFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // These keys must match the ones written in newInstance, or the defaults (false and
            // null) are used.
            showCaption = getBoolean("KEY_SHOW_CAPTION")
            liveId = getString("key_quit_live_live_id")
        }
        // setStyle must be called before the dialog is created, which is why it runs in onCreate.
        setStyle(STYLE_NO_FRAME, cn.ruzuo.hj.R.style.a2f)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(cn.ruzuo.hj.R.layout.n8, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When showCaption is false, both view aap and the confirm button rm are hidden.
        val visible = if (showCaption) {
            View.VISIBLE
        } else {
            view.findViewById<View>(cn.ruzuo.hj.R.id.aap).visibility = View.GONE
            View.GONE
        }

        // The leave button's background is picked per mode, for example drawable gc when the
        // confirm button is shown.
        val bgRes = if (showCaption) {
            cn.ruzuo.hj.R.drawable.gc
        } else {
            cn.ruzuo.hj.R.drawable.gb
        }

        view.findViewById<View>(cn.ruzuo.hj.R.id.rm).apply {
            this.visibility = visible
            setOnClickListener {
                // With a null liveId, the confirm button only dismisses the dialog: it sends no
                // callback and adds no caption fragment.
                liveId?.let {
                    listener?.onConfirmClicked()
                    showCaptionFragment(it)
                }
                // Dismissing happens after the transaction is committed, so the caption fragment
                // is added before this dialog closes.
                dialog!!.dismiss()
            }
        }

        view.findViewById<View>(cn.ruzuo.hj.R.id.qv).apply {
            setBackgroundResource(bgRes)
            setOnClickListener {
                EventAgentWrapper.onEvent(context, Events.QUIT_LIVE_LEAVE)
                // On leave, the event is logged and the dialog is dismissed before the host is
                // told.
                dialog!!.dismiss()
                listener?.onLeaveClicked()
            }
        }
        view.findViewById<View>(cn.ruzuo.hj.R.id.cancel_tv).apply {
            setOnClickListener {
                EventAgentWrapper.onEvent(context, Events.QUIT_LIVE_CANCEL)
                dialog!!.dismiss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            showCaption: Boolean,
            liveId: String?
        ) = QuitLiveConfirmDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("KEY_SHOW_CAPTION", showCaption)
                // A null liveId is simply not stored, so getString later returns null.
                liveId?.let { putString("key_quit_live_live_id", it) }
            }
        }
    }

    private fun showCaptionFragment(liveId: String) {
        // If fragmentManager is null (for example after detaching), nothing is added.
        this.fragmentManager?.beginTransaction()?.let { transaction ->
            CaptionFragment.newInstance(liveId, fromQuitLive = true).let {
                // The fragment is added with a tag and no container id.
                transaction.add(it, "CaptionFragment")
            }
            transaction.commit()
        }
    }
}
