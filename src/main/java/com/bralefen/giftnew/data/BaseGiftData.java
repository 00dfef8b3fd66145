package com.bralefen.giftnew.data;

import android.view.View;

/** What a part of the gift panel shows: its visibility (a View constant). */
public class BaseGiftData {
    public int visibility = View.GONE;
}
