package com.bralefen.dispatch;

/** Event: a happy-PK (web plugin PK) started or ended; the room lays its PK area out again. */
public class HappyPKStatusChangeEventBus {
}
