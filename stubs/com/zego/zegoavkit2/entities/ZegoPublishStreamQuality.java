package com.zego.zegoavkit2.entities;

/**
 * Stand-in for the ZEGO engine's ZegoPublishStreamQuality, the value its callbacks carry; nothing here reads a field of it.
 */
public class ZegoPublishStreamQuality {
}
