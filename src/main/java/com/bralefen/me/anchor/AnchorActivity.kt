package com.bralefen.me.anchor

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bralefen.base.BaseFragmentActivity
import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.me.anchor.fragment.AnchorPactFragment
import com.bralefen.me.anchor.fragment.AnchorSelectFragment

/**
 * The steps before a first broadcast: choose an identity, then read and accept the platform's
 * rules. complete() ends the steps with RESULT_OK; back goes to the step before, or leaves.
 */
class AnchorActivity : BaseFragmentActivity(), AnchorRouter {
    private val steps: List<() -> Fragment> = listOf(
        { AnchorSelectFragment.newInstance("", "") },
        { AnchorPactFragment.newInstance("", "") }
    )
    private var step = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
        step = savedInstanceState?.getInt(STATE_STEP, 0) ?: 0
        if (savedInstanceState == null) {
            show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_STEP, step)
    }

    private fun show() {
        supportFragmentManager.beginTransaction().replace(CONTAINER, steps[step]()).commitNow()
    }

    fun isLastStep(): Boolean = step == steps.size - 1

    override fun nextStep() {
        if (isLastStep()) {
            complete()
        } else {
            step++
            show()
        }
    }

    override fun selectIdentity(first: Boolean) {
        PreferenceManagerLite.putIntPref(KEY_IDENTITY, if (first) 1 else 2)
        nextStep()
    }

    override fun onBackPressed() {
        if (step > 0) {
            step--
            show()
        } else {
            finish()
        }
    }

    /** The steps are done: the anchor's choice stands and the caller hears RESULT_OK. */
    fun complete() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /** The identity chosen: 1 the first choice, 2 the second. */
        const val KEY_IDENTITY = "anchor_identity"
        private const val CONTAINER = 0x7f0a7001
        private const val STATE_STEP = "anchor_step"
    }
}
