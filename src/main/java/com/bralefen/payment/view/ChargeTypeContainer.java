/*
 * A horizontal row of three pay-method buttons built in code. A tap selects just that button, then
 * tells the listener its pay type twice: first through setChargeType, then through onPayTypeClick.
 * setPayType chooses the selected button without a tap, and the enable setters switch two of the
 * buttons on or off.
 */
package com.bralefen.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.ruzuo.hj.R;

/**
 * The pay methods: WeChat Pay, Alipay and UnionPay. A tap makes the method the one in use and pays
 * with it. WeChat Pay and Alipay can be turned off (an amount past their limit).
 */
public class ChargeTypeContainer extends LinearLayout {
    public interface ChargeTypeListener extends ChargeTypeView.ChargeTypeOnCheckListener {
        void onPayTypeClick(android.view.View view, int payType);
    }

    private final ChargeTypeView weixin;
    private final ChargeTypeView zhifubao;
    private final ChargeTypeView unionpay;
    private ChargeTypeListener listener;

    public ChargeTypeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        weixin = add(new ChargeTypeView(context, 60, R.string.payment_weixin), R.id.pay_weixin);
        zhifubao = add(new ChargeTypeView(context, 61, R.string.payment_zhifubao), R.id.pay_zhifubao);
        unionpay = add(new ChargeTypeView(context, 69, R.string.payment_unionpay), R.id.pay_unionpay);
    }

    private ChargeTypeView add(ChargeTypeView view, int id) {
        view.setId(id);
        view.setOnClickListener(v -> {
            // Selection is updated before the listener runs, so the listener already sees this
            // button selected.
            setPayType(view.payType);
            if (listener != null) {
                listener.setChargeType(view.payType);
                listener.onPayTypeClick(v, view.payType);
            }
        });
        // Width 0 with weight 1 gives the three buttons equal shares of the row's width.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setListener(ChargeTypeListener listener) {
        this.listener = listener;
    }

    /**
     * A pay type matching no button deselects all three.
     */
    public void setPayType(int payType) {
        weixin.setSelected(payType == weixin.payType);
        zhifubao.setSelected(payType == zhifubao.payType);
        unionpay.setSelected(payType == unionpay.payType);
    }

    public void setWeixinEnabled(boolean enabled) {
        // A disabled button gets no clicks, so it can't be chosen by tap, though setPayType can
        // still mark it selected.
        weixin.setEnabled(enabled);
    }

    public void setZhifubaoEnabled(boolean enabled) {
        zhifubao.setEnabled(enabled);
    }
}
