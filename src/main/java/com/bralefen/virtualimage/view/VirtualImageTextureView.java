package com.bralefen.virtualimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * The surface a 3D figure (a guard's virtual image) is drawn on. The frames captured of the
 * figure (PNGs) are kept with the time they were made, for the guard dialogs to show the same
 * figure. No 3D renderer is in this build, so nothing is captured.
 */
public class VirtualImageTextureView extends TextureView {

    /** The captured frames of a figure. */
    public static class PngVirtualArray {
        public final List<Bitmap> frames = new ArrayList<>();
    }

    public interface OnCreatePngListener {
        void onCreatePng(PngVirtualArray array, long time);
    }

    private OnCreatePngListener onCreatePngListener;
    private PngVirtualArray pngArray;
    private long pngTime;

    public VirtualImageTextureView(Context context) {
        super(context);
    }

    public VirtualImageTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCreatePngListener(OnCreatePngListener listener) {
        this.onCreatePngListener = listener;
    }

    /** The frames captured last, null before any. */
    public PngVirtualArray getPngArray() {
        return pngArray;
    }

    public long getPngTime() {
        return pngTime;
    }
}
