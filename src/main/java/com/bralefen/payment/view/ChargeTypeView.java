package com.bralefen.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.ruzuo.hj.R;

/** A pay method's button (WeChat Pay 60, Alipay 61, UnionPay 69); selected when it is the one in use. */
public class ChargeTypeView extends AppCompatTextView {
    public interface ChargeTypeOnCheckListener {
        void setChargeType(int payType);
    }

    public final int payType;

    public ChargeTypeView(Context context, int payType, int text) {
        super(context);
        this.payType = payType;
        setText(text);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setBackgroundResource(R.drawable.payment_pack_bg);
    }
}
