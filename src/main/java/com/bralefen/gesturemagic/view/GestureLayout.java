package com.bralefen.gesturemagic.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.gesturemagic.info.FenleiArr;

import java.util.List;

/** The gesture picker: one entry a gesture (its name); a tap reports the gesture to the listener. */
public class GestureLayout extends LinearLayout {
    private onItemClikListener listener;

    public interface onItemClikListener {
        void onGestureItem(int tag, FenleiArr fenleiArr);

        /** Gesture magic switched on or off. */
        void onControlStateChanged(boolean enable);
    }

    public GestureLayout(Context context) {
        super(context);
    }

    /** The gestures to offer; in landscape they stand in a column. */
    public void setData(List<FenleiArr> list, boolean landscape) {
        setOrientation(landscape ? VERTICAL : HORIZONTAL);
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int tag = i;
            final FenleiArr item = list.get(i);
            TextView view = new TextView(getContext());
            view.setText(item.name);
            view.setOnClickListener((View v) -> {
                if (listener != null) listener.onGestureItem(tag, item);
            });
            addView(view);
        }
    }

    public void setOnItemClickListener(onItemClikListener listener) {
        this.listener = listener;
    }
}
