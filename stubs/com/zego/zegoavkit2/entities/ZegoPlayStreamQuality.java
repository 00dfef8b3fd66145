package com.zego.zegoavkit2.entities;

/**
 * Stand-in for the ZEGO engine's ZegoPlayStreamQuality, the value its callbacks carry; nothing here reads a field of it.
 */
public class ZegoPlayStreamQuality {
}
