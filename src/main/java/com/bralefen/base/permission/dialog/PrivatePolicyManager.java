package com.bralefen.base.permission.dialog;

import com.bralefen.base.permission.BaseApplicationI;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;

/**
 * The user's agreement to the privacy policy, kept in the preferences so that it outlives the
 * process: once agreed, a later start doesn't ask again, and BaseApplication's start-up work runs
 * only while it holds (isAgreed).
 * <p>
 * The policy in force has a version (PreferenceManagerLite.getPrivatePolicyAgreementVersion, 1
 * until the cloud raises it); accepting records the version the user accepted, so a raised
 * version leaves an update pending until it is accepted too.
 */
public class PrivatePolicyManager {
    private static final String KEY_AGREED = "private_policy_agreed";
    private static final String KEY_ACCEPTED_VERSION = "private_policy_accepted_version";

    private static final PrivatePolicyManager INSTANCE = new PrivatePolicyManager();

    /**
     * Off when the app runs without a privacy policy (PrivacyCommon.isPolicyDisabled): there is
     * then nothing to agree to.
     */
    public static boolean enabled = true;

    public static PrivatePolicyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the user has agreed to the policy now in force: agreed, with no update pending.
     */
    public static boolean isPolicyAccepted() {
        return !enabled || (INSTANCE.isAgreed() && !INSTANCE.hasPendingUpdate());
    }

    /** Whether the user has agreed to the privacy policy (any version). */
    public boolean isAgreed() {
        return !enabled || PreferenceManagerLite.getBooleanPref(KEY_AGREED, false);
    }

    /**
     * Until the user agrees, the app runs in safe mode: the statistics collect nothing personal.
     */
    public boolean isSafeModeEnabled() {
        return !isAgreed();
    }

    public void setAgreed(boolean agreed) {
        PreferenceManagerLite.putBooleanPref(KEY_AGREED, agreed);
    }

    /** Whether the policy in force is newer than the version the user accepted. */
    public boolean hasPendingUpdate() {
        return getAcceptedVersion() < PreferenceManagerLite.getPrivatePolicyAgreementVersion();
    }

    /**
     * The user accepts the policy in force: its version is recorded and the agreement set, and the
     * application's start-up, which waited for it, runs.
     */
    public void acceptPolicy() {
        PreferenceManagerLite.putLongPref(KEY_ACCEPTED_VERSION,
                PreferenceManagerLite.getPrivatePolicyAgreementVersion());
        setAgreed(true);
        if (AppEnvLite.getContext() instanceof BaseApplicationI) {
            ((BaseApplicationI) AppEnvLite.getContext()).initBaseApplication();
        }
    }

    /**
     * The user turns the policy down: the agreement is withdrawn, so start-up work waits until
     * the user agrees again; the last accepted version stays on record.
     */
    public void rejectPolicy() {
        setAgreed(false);
    }

    /** The version the user last accepted; 0 when none. */
    private long getAcceptedVersion() {
        return PreferenceManagerLite.getLongPref(KEY_ACCEPTED_VERSION, 0);
    }

    private static final String KEY_DECLINED = "private_policy_declined";

    /** Records whether the user has turned the policy down (and not agreed since). */
    public void setDeclined(boolean declined) {
        PreferenceManagerLite.putBooleanPref(KEY_DECLINED, declined);
    }

    /** The user unticked the agreement: it counts as turned down. */
    public void onDisagree() {
        setDeclined(true);
    }

    /** Stores the agreement as the sign-in screen's box shows it. */
    public static void setAgreeState(boolean agreed) {
        INSTANCE.setAgreed(agreed);
    }

    /** Whether the privacy dialog must be shown: the policy in force is not accepted. */
    public boolean needShowDialog() {
        return enabled && !isPolicyAccepted();
    }
}
