package com.bralefen.imchat.imchatview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that tells when the soft keyboard resizes it: a shrink by more than a quarter of its
 * height is the keyboard showing, growing back is it hiding.
 */
public class KeyBoardLayout extends RelativeLayout {
    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean shown, int keyboardHeight);
    }

    private OnKeyboardChangeListener keyboardListener;

    public KeyBoardLayout(Context context) {
        super(context);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboardListener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > oldh / 4) {
            keyboardListener.onKeyboardChange(true, oldh - h);
        } else if (h - oldh > h / 4) {
            keyboardListener.onKeyboardChange(false, 0);
        }
    }
}
