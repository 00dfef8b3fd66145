package com.bralefen.giftnew.data;

/** The base of the gift panel's data items. */
public class BaseGiftData {
}
