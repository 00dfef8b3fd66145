/*
 * Draws everything itself on the canvas passed to draw: square icons, each as tall as the bounds,
 * from left to right, then the formatted live-count text after them. The constructor copies the
 * icon list, so later changes to the caller's list do not affect it. setAlpha and setColorFilter
 * change only the text's paint, and the icons are drawn unchanged.
 */
package com.qihoo.qchatkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chat's live panel: the live members' round icons in a row (as many as fit the window's
 * width), then the live count.
 */
public class LiveDrawable extends Drawable {
    private final String text;
    private final List<BitmapDrawable> icons;
    /**
     * Caps the width the row may use; zero or less means only the bounds' width counts.
     */
    private final int windowWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LiveDrawable(Context context, int livingCount, ArrayList<BitmapDrawable> icons, int windowWidth) {
        this.text = context.getResources().getString(com.qihoo.qchatkit.R.string.qchat_living_count, livingCount);
        this.icons = new ArrayList<>(icons);
        this.windowWidth = windowWidth;
        paint.setColor(Color.WHITE);
        // 12 dp as pixels, so 24 px at density 2.0.
        paint.setTextSize(context.getResources().getDisplayMetrics().density * 12);
    }

    /** What the panel says: the live count. */
    public String getText() {
        return text;
    }

    public int getIconCount() {
        return icons.size();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int size = bounds.height();
        // Icons stop before they pass half the used width. With bounds 720 wide and 60 high and
        // windowWidth 1080, the width is 720, so icons fill x 0 to 360 and at most 6 are drawn,
        // however many were given.
        int width = windowWidth > 0 ? Math.min(windowWidth, bounds.width()) : bounds.width();
        int x = bounds.left;
        for (BitmapDrawable icon : icons) {
            if (x + size > bounds.left + width / 2) {
                break;
            }
            icon.setBounds(x, bounds.top, x + size, bounds.top + size);
            icon.draw(canvas);
            x += size;
        }
        // The text starts a quarter of an icon past the last icon drawn, and its baseline sits a
        // third of the text size below the bounds' vertical center.
        canvas.drawText(text, x + size / 4f, bounds.exactCenterY() + paint.getTextSize() / 3, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the corners around the round icons and the space around the text
        // stay uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
