package com.bralefen.detail.view;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bralefen.manager.PreferenceManagerLite;

import cn.ruzuo.hj.R;

/**
 * A guide over the detail pager ("swipe up for the next video"); a tap dismisses it and records
 * its tag as guided, so it never shows again.
 */
public class DetailGuideView extends AppCompatTextView {
    public interface DetailGuideListener {
        void onDismiss();
    }

    private DetailGuideListener listener;
    private String tag;

    public DetailGuideView(Context context) {
        super(context);
        setId(R.id.detail_guide);
        setGravity(Gravity.CENTER);
        setText(R.string.detail_guide_switch);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0x99000000);
        setOnClickListener(v -> {
            PreferenceManagerLite.putBooleanPref(key(tag), true);
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setGuideListener(DetailGuideListener listener) {
        this.listener = listener;
    }

    public void setGuideTag(String tag) {
        this.tag = tag;
    }

    public static boolean hasGuided(String tag) {
        return PreferenceManagerLite.getBooleanPref(key(tag), false);
    }

    private static String key(String tag) {
        return "detail_guided_" + tag;
    }
}
