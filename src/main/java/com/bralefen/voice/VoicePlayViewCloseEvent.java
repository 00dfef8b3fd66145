package com.bralefen.voice;

/**
 * Posted on the app's bus to close the floating voice play view.
 */
public class VoicePlayViewCloseEvent {
}
