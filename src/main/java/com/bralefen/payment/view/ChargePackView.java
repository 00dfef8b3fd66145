/*
 * A text button showing one recharge pack. setItem fills it and makes it visible. After that, each
 * tap flips its selected state and reports the new state, the view's index in its parent and the
 * pack to the listener. Checked is the same flag as selected, so setChecked and a tap drive the
 * same state.
 */
package com.bralefen.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import cn.ruzuo.hj.R;

import com.bralefen.payment.bean.ChargePackItem;
import com.bralefen.utils.StringUtils;

/**
 * One recharge pack: its coins and price. A tap checks it (or unchecks it) and tells the listener.
 */
public class ChargePackView extends AppCompatTextView implements View.OnClickListener {
    public interface ChargePackOnCheckListener {
        void onPackSelected(boolean selected, View packView, int position, ChargePackItem item);
    }

    private ChargePackItem item;
    private ChargePackOnCheckListener listener;

    public ChargePackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.payment_pack_bg);
        setOnClickListener(this);
    }

    public void setListener(ChargePackOnCheckListener listener) {
        this.listener = listener;
    }

    public ChargePackItem getItem() {
        return item;
    }

    public void setItem(ChargePackItem item) {
        this.item = item;
        setVisibility(VISIBLE);
        // item must not be null, since its amount and rmb fill the formatted string.
        setText(StringUtils.getString(R.string.payment_pack, item.amount, item.rmb));
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    @Override
    public void onClick(View v) {
        // Taps before setItem are ignored, so the listener never gets a null pack.
        if (item == null) {
            return;
        }
        setChecked(!isSelected());
        if (listener != null) {
            // For example, the third pack in its row gives 2; with no ViewGroup parent the
            // position is 0.
            int position = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : 0;
            listener.onPackSelected(isSelected(), this, position, item);
        }
    }
}
