/*
 * Shows a live's caption title in a dialog fragment whose arguments carry the live id and a
 * from-quit flag. newInstance fills in the arguments, and onCreateView formats the caption_title
 * string with the stored live id.
 */
package com.bralefen.live.quit.caption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * The captions of a live, opened from the quit dialog (tag "CaptionFragment"); the screens
 * that host it implement [OnFragmentInteractionListener].
 */
class CaptionFragment : DialogFragment() {

    interface OnFragmentInteractionListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout's root must be a TextView, since the code casts it to one; with no arguments,
        // the live id formatted into the title is null.
        val view = inflater.inflate(cn.ruzuo.hj.R.layout.fragment_caption, container, false)
        (view as TextView).text = getString(cn.ruzuo.hj.R.string.caption_title, arguments?.getString(KEY_LIVE_ID))
        return view
    }

    companion object {
        private const val KEY_LIVE_ID = "key_caption_live_id"
        private const val KEY_FROM_QUIT_LIVE = "key_caption_from_quit_live"

        @JvmStatic
        fun newInstance(liveId: String, fromQuitLive: Boolean) = CaptionFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_LIVE_ID, liveId)
                putBoolean(KEY_FROM_QUIT_LIVE, fromQuitLive)
            }
        }
    }
}
