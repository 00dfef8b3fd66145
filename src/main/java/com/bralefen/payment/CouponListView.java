/*
 * Loads the user's coupons from the server and lays them out as one row per card in a vertical
 * list. setType, setSelectedCode and setListener must be called before loadCoupons, since the
 * answer reads all three. The listener is told whether the list was shown, came back empty or
 * failed. The filter given to loadCoupons goes to the server as its type parameter, so with an
 * amount the server sets each card's usable flag.
 */
package com.bralefen.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.payment.bean.CouponBean;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.StringUtils;

import java.util.List;

/**
 * The user's discount cards, loaded from the server: type 1 (the card list) gives each a "Use"
 * button; type 0 (picking one for a payment) makes each row pickable and marks the one in use.
 */
public class CouponListView extends LinearLayout {
    public interface Listener {
        void onShowError();

        void onShowEmpty();

        void onShowList();

        void onCouponSelected(CouponBean couponBean);

        void onUseCoupon(float leastConsumeAmount, String couponCode);
    }

    /** The server's answer: the cards. */
    public static class CouponList {
        public List<CouponBean> list;
    }

    private int type;
    /**
     * Kept non-null by setSelectedCode; each row compares its own code against it.
     */
    private String selectedCode = "";
    private Listener listener;

    public CouponListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelectedCode(String code) {
        this.selectedCode = code == null ? "" : code;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Loads the cards: "ALL", or the amount (yuan) they are checked against. */
    public void loadCoupons(String filter) {
        HttpRequest request = new ModelRequest<>(HttpConstant.PAYMENT.COUPON_LIST, new ModelRequestListener<CouponList>() {
            @Override
            public void onAsyncResponse(CouponList bean) {
            }

            @Override
            public void onResponse(CouponList bean) {
                // A missing answer, a missing list and an empty list are all treated as empty; the
                // old rows are removed so none stay from a previous load.
                if (bean == null || bean.list == null || bean.list.isEmpty()) {
                    removeAllViews();
                    listener.onShowEmpty();
                } else {
                    show(bean.list);
                    listener.onShowList();
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, CouponList bean) {
                listener.onShowError();
            }
        });
        request.addGetParameter("uid", UserUtilsLite.getUserId());
        // The filter is sent as the type parameter, e.g. "ALL", or "68" for a 68 yuan order.
        request.addGetParameter("type", filter);
        HttpClient.addRequest(request);
    }

    private void show(List<CouponBean> coupons) {
        // Each call rebuilds the rows from scratch, so a second load does not duplicate them.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (CouponBean coupon : coupons) {
            // Inflated against this layout for its params but not attached; addView at the end of
            // the loop attaches it.
            View row = inflater.inflate(R.layout.payment_coupon_item, this, false);
            ((TextView) row.findViewById(R.id.coupon_title)).setText(coupon.title);
            ((TextView) row.findViewById(R.id.coupon_desc)).setText(StringUtils.getString(R.string.payment_coupon_desc,
                    coupon.desc, coupon.expireTime));
            TextView use = row.findViewById(R.id.coupon_use);
            if (type == 1) {
                use.setText(R.string.payment_coupon_use);
                use.setOnClickListener(v -> listener.onUseCoupon(coupon.leastConsumeAmount, coupon.couponCode));
            } else {
                // Checked in order: the card matching selectedCode reads as in use even when
                // usable is false, then a usable card as pickable, else unusable. Every row stays
                // tappable, unusable ones included.
                use.setText(coupon.couponCode.equals(selectedCode) ? R.string.payment_coupon_in_use
                        : coupon.usable ? R.string.payment_coupon_pick : R.string.payment_coupon_unusable);
                row.setOnClickListener(v -> listener.onCouponSelected(coupon));
            }
            addView(row);
        }
    }
}
