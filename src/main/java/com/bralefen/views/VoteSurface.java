package com.bralefen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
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
        this(context, null);
    }

    public VoteSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /** A backpack item was used: its icon shows over the room at the view it was used from, for a second. */
    public void playUseAnim(String icon, android.view.View from) {
        int[] at = new int[2];
        int[] own = new int[2];
        from.getLocationOnScreen(at);
        getLocationOnScreen(own);
        float x = at[0] - own[0] + from.getWidth() / 2f;
        float y = at[1] - own[1] + from.getHeight() / 2f;
        com.engine.imageloader.FrescoImageLoader.getInstance().fetchDecoded(icon, getContext(),
                new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(android.graphics.Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        // The pipeline's bitmap is valid only in this call: a copy is drawn.
                        android.graphics.Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
                        post(() -> {
                            if (!surfaceReady || released) {
                                return;
                            }
                            Canvas canvas = getHolder().lockCanvas();
                            if (canvas != null) {
                                canvas.drawBitmap(copy, x - copy.getWidth() / 2f, y - copy.getHeight() / 2f, null);
                                getHolder().unlockCanvasAndPost(canvas);
                            }
                            postDelayed(VoteSurface.this::clear, 1000);
                        });
                    }

                    @Override
                    protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                    }
                }, "backpack_use");
    }

    /** Whether the host's touches on the surface are refused (what it shows is for the audience to grab). */
    public boolean touchBlocked;

    /** Whether viewers' comments are drawn on the surface. */
    public boolean showComments;

    /** Draws a comment in the middle of the surface; it is wiped a second later. */
    public void drawComment(String text) {
        if (!surfaceReady || released || text == null) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(48);
            paint.setTextAlign(android.graphics.Paint.Align.CENTER);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
            getHolder().unlockCanvasAndPost(canvas);
            postDelayed(this::clear, 1000);
        }
    }
}
