package com.bralefen.me.anchor

/**
 * Leads the steps of becoming an anchor; the steps' fragments ask it to go on or back.
 */
interface AnchorRouter {
    fun onBackPressed()

    /** The identity chosen on the select step (true: the first choice, dm3); then the next step. */
    fun selectIdentity(first: Boolean)

    fun nextStep()
}
