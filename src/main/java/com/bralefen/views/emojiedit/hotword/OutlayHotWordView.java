package com.bralefen.views.emojiedit.hotword;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralefen.utils.DisplayUtils;

/**
 * The strip of hot words (and the riddle, if the room has one) above the room's bottom bar: a
 * tapped word goes to the input, a tapped riddle opens the guessing.
 */
public class OutlayHotWordView extends LinearLayout {

    public interface OutlayHotWordCallback {
        /** Whether the strip may show now. */
        boolean canShow();

        /** The riddle was tapped. */
        void onRiddleClick(RiddleInfo riddleInfo);

        /** A hot word was tapped. */
        void onHotWordClick(@Nullable Hotword hotword);

        /** The riddle was closed. */
        void onRiddleClose();
    }

    private OutlayHotWordCallback callback;

    public OutlayHotWordView(Context context) {
        this(context, null);
    }

    public OutlayHotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setCallback(OutlayHotWordCallback callback) {
        this.callback = callback;
    }

    /** Hides the strip. */
    public void hideHotWords() {
        if (getChildCount() > 0 && callback != null && getVisibility() == VISIBLE
                && HotWordPresetsManager.getInstance().getRiddle() != null) {
            callback.onRiddleClose();
        }
        removeAllViews();
        setVisibility(GONE);
    }

    /** Shows the room's hot words and riddle, when the room allows it (show) and has any. */
    public void showHotWords(boolean show) {
        if (!show || callback == null || !callback.canShow()) {
            hideHotWords();
            return;
        }
        removeAllViews();
        final RiddleInfo riddle = HotWordPresetsManager.getInstance().getRiddle();
        if (riddle != null) {
            addChip("? " + riddle.question).setOnClickListener(v -> callback.onRiddleClick(riddle));
        }
        for (final Hotword word : HotWordPresetsManager.getInstance().getHotwords()) {
            addChip(word.getWord()).setOnClickListener(v -> callback.onHotWordClick(word));
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private TextView addChip(String text) {
        TextView chip = new TextView(getContext());
        chip.setText(text);
        chip.setTextColor(Color.WHITE);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setBackgroundColor(0x66000000);
        int pad = DisplayUtils.dpToPx(6);
        chip.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = pad;
        addView(chip, params);
        return chip;
    }
}
