package com.bralefen.manager;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.bean.VoiceSignatureBean;

/**
 * Keeps the signed-in user's voice signature as the latest profile gave it.
 */
public class VoiceSignatureManager {
    private static VoiceSignatureBean voiceSignature;

    /**
     * A profile without a voice signature clears the one kept before.
     */
    public static void updateFromProfile(AuchorMeBean author) {
        voiceSignature = author != null ? author.voiceSignature : null;
    }

    public static VoiceSignatureBean getVoiceSignature() {
        return voiceSignature;
    }
}
