package com.zego.zegoavkit2.entity;

/**
 * Stand-in for the ZEGO engine's audio frame, the value its audio callbacks pass and return; nothing here reads a field of it.
 */
public class ZegoAudioFrame {
}
