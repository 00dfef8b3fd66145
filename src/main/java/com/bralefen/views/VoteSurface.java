package com.bralefen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A transparent surface over the room where vote and gift effects are drawn. It is cleared when the
 * screen turns, and can be put out of sight while the room is rotated.
 */
public class VoteSurface extends SurfaceView implements SurfaceHolder.Callback {
    private boolean surfaceReady;
    private boolean released;

    public VoteSurface(Context context) {
        super(context);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
    }

    /** Hides the surface while the room is shown rotated, shows it again otherwise. */
    public void setRotatedHidden(boolean hidden) {
        setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    /** Wipes whatever is drawn. */
    public void clear() {
        if (!surfaceReady || released) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /** Stops drawing for good. */
    public void release() {
        released = true;
        getHolder().removeCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** The room turned: what was drawn for the old screen is wiped. */
    public void setPortraitMode(boolean portrait) {
        clear();
    }
}
