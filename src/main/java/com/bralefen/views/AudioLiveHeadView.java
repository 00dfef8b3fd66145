/*
 * Stacks an anchor's avatar above their name, centred, and marks the avatar while they speak by
 * making it fully opaque and slightly larger, dimming it and returning it to normal size when they
 * stop.
 */
package com.bralefen.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.AuchorBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The anchor's head in an audio live: their avatar and name, the avatar marked while they speak.
 */
public class AudioLiveHeadView extends LinearLayout {
    private final SimpleDraweeView avatarView;
    private final TextView nameView;
    private boolean speaking;

    public AudioLiveHeadView(Context context) {
        this(context, null);
    }

    public AudioLiveHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 72 dp in pixels: on a screen of density 2 the avatar is 144 by 144.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        avatarView = new SimpleDraweeView(context);
        addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextColor(0xFFFFFFFF);
        nameView.setGravity(Gravity.CENTER);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows author's avatar and name. */
    public void setAuthor(AuchorBean author) {
        // A null author clears both the name and the avatar image.
        if (author == null) {
            nameView.setText("");
            avatarView.setImageURI((String) null);
            return;
        }
        // An empty avatar URL leaves the image already shown in place, while the name is always
        // replaced.
        if (!TextUtils.isEmpty(author.avatar)) {
            avatarView.setImageURI(author.avatar);
        }
        nameView.setText(author.nickname);
    }

    /** Marks the avatar while the anchor speaks. */
    public void setSpeaking(boolean speaking) {
        // The view starts as not speaking but at full alpha, so a first call with false returns
        // here, and the dim look appears only after speaking ends.
        if (this.speaking == speaking) {
            return;
        }
        this.speaking = speaking;
        avatarView.setAlpha(speaking ? 1f : 0.7f);
        float scale = speaking ? 1.1f : 1f;
        avatarView.setScaleX(scale);
        avatarView.setScaleY(scale);
    }
}
