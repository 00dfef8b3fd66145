package com.bralefen.privacy

/**
 * The privacy settings this app runs with. PrivacyConfig is itself that PrivacyCommon (Java reads
 * it as PrivacyConfig.INSTANCE); privacyCommon names it for Kotlin callers.
 */
object PrivacyConfig : PrivacyCommon() {
    val privacyCommon: PrivacyCommon
        get() = this
}
