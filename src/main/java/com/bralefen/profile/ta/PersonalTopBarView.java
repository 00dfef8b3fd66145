package com.bralefen.profile.ta;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;

/**
 * The profile's top bar: back, the user's name (shown once the header scrolled away) and the
 * "more" button (share on one's own page). Its background fades in with the scroll progress.
 */
public class PersonalTopBarView extends FrameLayout {
    public final ImageView moreButton;
    private final TextView title;
    private boolean isSelf;
    private boolean infoHidden;

    public PersonalTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personal_top_bar, this, true);
        moreButton = findViewById(R.id.dk7);
        title = findViewById(R.id.personal_top_title);
        findViewById(R.id.personal_top_back).setOnClickListener(v -> {
            if (getContext() instanceof android.app.Activity) {
                ((android.app.Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
        moreButton.setContentDescription(getContext().getString(isSelf ? R.string.personal_more_share : R.string.personal_more));
    }

    public void setMoreIcon(int resId) {
        moreButton.setImageResource(resId);
    }

    /** 0: header in full, transparent bar; 1: header gone, opaque bar with the name. */
    public void setScrollProgress(float progress) {
        setBackgroundColor(Color.argb((int) (255 * Math.max(0f, Math.min(1f, progress))), 255, 255, 255));
        title.setAlpha(progress);
    }

    /** Whether the user's name stays hidden (before it loaded, or for a mystery person). */
    public void setInfoHidden(boolean hidden) {
        infoHidden = hidden;
        title.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public void setAuthor(AuchorBean author) {
        title.setText(author.getVerifiedName());
    }
}
