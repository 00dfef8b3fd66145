package com.bralefen.bean;

/**
 * A user's recorded voice signature, kept by UserUtils as the JSON the server sends. Its fields
 * come with the screens that read them.
 */
public class VoiceSignatureBean implements java.io.Serializable {

    /** 0 none recorded yet; above 0 recorded (timbre set once it was analysed). */
    public int status;
    public String timbre;
}
