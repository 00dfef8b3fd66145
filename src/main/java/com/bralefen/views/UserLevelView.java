package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.ruzuo.hj.R;

/**
 * A user's level badge: "Lv.N", with VIP club members marked; a mystery person's level is hidden.
 */
public class UserLevelView extends AppCompatTextView {
    public UserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level, boolean vipClub, boolean mystery) {
        setText(mystery ? getContext().getString(R.string.user_level_hidden)
                : getContext().getString(vipClub ? R.string.user_level_vip : R.string.user_level, level));
    }
}
