package com.bralefen.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout after the caller's turn of the main loop and hands the tree to the listener,
 * not yet attached to the parent (the listener adds it).
 */
public class AsyncLayoutInflater {
    public interface OnInflateFinishedListener {
        void onInflateFinished(View view, int resid, ViewGroup parent);
    }

    private final LayoutInflater inflater;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncLayoutInflater(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void inflate(int resid, ViewGroup parent, OnInflateFinishedListener listener) {
        handler.post(() -> {
            View view = inflater.inflate(resid, parent, false);
            listener.onInflateFinished(view, resid, parent);
        });
    }
}
