package com.bralefen.me.voicerecognition

/** Where the voice signature screens are opened from and what they report. */
class VoiceSignViewModel {
    companion object {
        val fromWhereRecord = 1
        val fromWhereShow = 2
        val sceneRecognition = "voice_recognition"
        val sceneSignature = "voice_signature"
    }
}
