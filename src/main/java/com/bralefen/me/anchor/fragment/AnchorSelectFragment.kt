/*
 * Shows the identity choice step of the streamer flow as two buttons plus a back button. Where
 * each button leads depends on an integer preference read once when the view is created: with the
 * default 0 both buttons pass their choice to the router, and with any other value one button ends
 * the flow and the other moves to the next step.
 */
package com.bralefen.me.anchor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.ruzuo.hj.R
import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.me.anchor.AnchorActivity
import com.bralefen.me.anchor.AnchorRouter
import com.bralefen.views.TopBarView

class AnchorSelectFragment : Fragment() {
    /**
     * Same lookup as the other anchor fragments: nearest AnchorRouter among parent fragments, else
     * the activity, else null.
     */
    val router: AnchorRouter? by lazy {
        var parent = parentFragment
        while (parent != null && parent !is AnchorRouter) {
            parent = parent.parentFragment
        }
        (parent as? AnchorRouter) ?: activity as? AnchorRouter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qj, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topbar = view.findViewById<TopBarView>(R.id.dk0)
        topbar.titleView.text = "身份选择"
        topbar.mLeft.setOnClickListener {
            router?.onBackPressed()
        }
        // When the protocol is hidden, skip the identity-specific steps
        val hiddenProtocolState = PreferenceManagerLite.getIntPref("start_live_hidden_protocol", 0)
        view.findViewById<TextView>(R.id.dm3).setOnClickListener {
            // With state 0 this button selects identity true; with, say, 1 it completes the
            // activity directly, which requires an AnchorActivity host.
            if (hiddenProtocolState == 0) {
                router?.selectIdentity(true)
            } else {
                (activity as AnchorActivity).complete()
            }
        }
        view.findViewById<TextView>(R.id.dm2).setOnClickListener {
            if (hiddenProtocolState == 0) {
                router?.selectIdentity(false)
            } else {
                // With a nonzero state this button just advances one step instead of choosing
                // identity false.
                router?.nextStep()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AnchorSelectFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
