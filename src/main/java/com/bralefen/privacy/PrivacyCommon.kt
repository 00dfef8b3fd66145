package com.bralefen.privacy

import com.bralefen.base.permission.dialog.PrivatePolicyManager
import com.bralefen.user.UserUtilsLite

open class PrivacyCommon(
    val privacyAgreed: Boolean = false,
    val termsAgreed: Boolean = false,
    val skipDialog: Boolean = false,
    //隐私弹窗确认文字
    val privacyDialogConfirmText: String = "同意并进入应用",
    val dialogCancelable: Boolean = false,
    val autoAgree: Boolean = true,
    val showBanner: Boolean = true,
    val dismissOnBack: Boolean = true,
    // Without a policy to agree to, PrivatePolicyManager is off.
    val isPolicyDisabled: Boolean = false,
    val isSafeModeDisabled: Boolean = false,
    val isAppListEnabled: Boolean = false,
    val isPhonePermissionSkipped: Boolean = false,
) {

    fun isFullyAgreed(): Boolean {
        // skipDialog counts against full agreement even when both agreement flags are set.
        return privacyAgreed && termsAgreed && !skipDialog
    }

    /**
     * 任一标志未设置或已登录时返回 true；
     * 否则仅在 isFullyAgreed()、有待处理的更新且已同意时返回 true。
     */
    fun shouldShowPrivacyUpdate(): Boolean {
        if (!privacyAgreed) return true
        if (!termsAgreed) return true
        if (UserUtilsLite.isLogin()) return true
        // Reached only with both flags set and no logged-in user, so this also needs skipDialog
        // false, a pending update and the manager's own isAgreed flag.
        if (isFullyAgreed() && PrivatePolicyManager.getInstance().hasPendingUpdate()) {
            PrivatePolicyManager.getInstance().let {
                if (it.isAgreed) {
                    return true
                }
            }
        }
        return false
    }

    /** Whether the sign-in screen's agreement box starts ticked (and the row hidden). */
    val isAgreementPreChecked: Boolean get() = false

    /** Whether a refused start-up permission shows the fallback notice instead of going on. */
    val isPermissionFallbackEnabled: Boolean get() = false

    /** Whether the app stops when a permission it asks for is refused (the live permissions). */
    fun isPermissionRequired(): Boolean = !isPermissionFallbackEnabled
}
