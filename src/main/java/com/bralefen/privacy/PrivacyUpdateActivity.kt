/*
 * Shows the privacy policy dialog when the policy has not yet been accepted, and otherwise closes
 * straight away. While the activity lives, slot 17 of DialogDisturbWatcher is marked as disturbed;
 * onDestroy clears it again. Agreeing records acceptance in PrivatePolicyManager and in
 * preferences. Cancelling rejects the policy, ends any login and session, and may open the login
 * screen. Either choice then finishes the activity.
 */
package com.bralefen.privacy

import android.app.Activity
import android.os.Bundle

import cn.ruzuo.hj.R

import com.alibaba.android.arouter.facade.annotation.Route
import com.bralefen.base.YouKeManager
import com.bralefen.base.disturb.DialogDisturbWatcher
import com.bralefen.base.permission.dialog.PrivatePolicyDialogNewWelcome
import com.bralefen.base.permission.dialog.PrivatePolicyManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.me.accountswitch.AccountManager
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.LivingLog

/**
 * ARouter opens this screen by this path string, so callers and the path must match exactly.
 */
@Route(path = "/activity/privacyUpdate")
class PrivacyUpdateActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before the early-finish branch, so it is set on every path; onDestroy still
        // runs after finish() and resets it.
        DialogDisturbWatcher.getInstance().setDisturbed(17, true)
        setContentView(R.layout.dw)
        // When the policy is already accepted, no dialog is built and the activity closes after
        // showing only its layout.
        if (PrivatePolicyManager.isPolicyAccepted()) {
            finish()
        } else {
            val config = PrivacyConfig.privacyCommon
            // The dialog is built from the configured termsAgreed, skipDialog and confirm-button
            // text.
            val dialog = PrivatePolicyDialogNewWelcome(
                this,
                config.termsAgreed,
                config.skipDialog,
                config.privacyDialogConfirmText
            )
            dialog.setDismissListener(object : PrivatePolicyDialogNewWelcome.DismissListener {
                override fun onClickOk() {
                    LivingLog.log("PrivacyUpdateActivity", "PrivatePolicyDialog onCLickOk")
                    // Acceptance is written in three places: the manager, the stored last dialog
                    // state, and the manager's isAgreed flag, which shouldShowPrivacyUpdate in
                    // PrivacyCommon reads.
                    PrivatePolicyManager.getInstance().acceptPolicy()
                    PreferenceManager.setPrivateDlgLastState(true)
                    PrivatePolicyManager.getInstance().isAgreed = true
                    finish()
                }

                override fun onTrigger(o: Any?) {
                    LivingLog.log("PrivacyUpdateActivity", "PrivatePolicyDialog Trigger")
                }

                override fun onClickCancel() {
                    LivingLog.log("PrivacyUpdateActivity", "PrivatePolicyDialog onClickCancel")
                    // Logout only happens for a logged-in user, but clearSession runs every time;
                    // login starts only when YouKeManager.isYouKe is false after that clearing.
                    PrivatePolicyManager.getInstance().rejectPolicy()
                    if (UserUtilsLite.isLogin()) {
                        AccountManager.getInstance().logout()
                    }
                    YouKeManager.getInstance().clearSession()
                    if (!YouKeManager.isYouKe) {
                        YouKeManager.getInstance().startLogin(this@PrivacyUpdateActivity)
                    }
                    // Stores false, the opposite of the accept path, so the last dialog state
                    // records which button was pressed.
                    PreferenceManager.setPrivateDlgLastState(false)
                    finish()
                }
            })
            dialog.show()
        }
    }

    override fun onDestroy() {
        DialogDisturbWatcher.getInstance().setDisturbed(17, false)
        super.onDestroy()
    }
}
