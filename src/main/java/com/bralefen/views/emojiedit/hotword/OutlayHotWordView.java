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
        boolean a();

        /** The riddle was tapped. */
        void b(RiddleInfo riddleInfo);

        /** A hot word was tapped. */
        void c(@Nullable Hotword hotword);

        /** The riddle was closed. */
        void e();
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

    public void I(OutlayHotWordCallback callback) {
        this.callback = callback;
    }

    /** Hides the strip. */
    public void A() {
        if (getChildCount() > 0 && callback != null && getVisibility() == VISIBLE
                && HotWordPresetsManager.d().getRiddle() != null) {
            callback.e();
        }
        removeAllViews();
        setVisibility(GONE);
    }

    /** Shows the room's hot words and riddle, when the room allows it (show) and has any. */
    public void B(boolean show) {
        if (!show || callback == null || !callback.a()) {
            A();
            return;
        }
        removeAllViews();
        final RiddleInfo riddle = HotWordPresetsManager.d().getRiddle();
        if (riddle != null) {
            addChip("? " + riddle.question).setOnClickListener(v -> callback.b(riddle));
        }
        for (final Hotword word : HotWordPresetsManager.d().getHotwords()) {
            addChip(word.getWord()).setOnClickListener(v -> callback.c(word));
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
