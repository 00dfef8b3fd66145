/*
 * Shows the user's coupons in pick mode for one order amount, inside a dialog with a scrolling
 * list. newInstance stores the amount and the code already in use as arguments, and onCreateView
 * builds a CouponListView from them and starts its load. The list's callbacks close the dialog,
 * and a pick first hands the amount and the picked code to the host activity's payment helper for
 * a new quote.
 */
package com.bralefen.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bralefen.payment.bean.CouponBean;

/**
 * Picks a coupon for the order amount: the cards are checked against the amount, the one in use
 * is marked, and the one picked is quoted by the payment screen's helper.
 */
public class CouponListDialogFragment extends DialogFragment {
    /**
     * Both values travel in the arguments so they survive the fragment being recreated; a null
     * code becomes "" in the list.
     */
    public static CouponListDialogFragment newInstance(String orderAmount, String selectedCouponCode) {
        CouponListDialogFragment fragment = new CouponListDialogFragment();
        Bundle args = new Bundle();
        args.putString("order_amount", orderAmount);
        args.putString("coupon_code", selectedCouponCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final String amount = requireArguments().getString("order_amount", "");
        CouponListView list = new CouponListView(requireContext(), null);
        list.setId(cn.ruzuo.hj.R.id.coupon_picker);
        // Type 0 is pick mode: rows are tappable and fire only onCouponSelected, so the empty
        // onUseCoupon below is never reached.
        list.setType(0);
        list.setSelectedCode(requireArguments().getString("coupon_code"));
        list.setListener(new CouponListView.Listener() {
            // An error or an empty list leaves nothing to pick, so the dialog closes;
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws when the answer
            // arrives after the host has saved its state.
            @Override
            public void onShowError() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onShowEmpty() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onShowList() {
            }

            @Override
            public void onCouponSelected(CouponBean couponBean) {
                // Any other host gets no quote request; the dialog still closes.
                if (getActivity() instanceof BasePaymentActivity) {
                    ((BasePaymentActivity) getActivity()).paymentHelper.requestPayCoupon(amount, couponBean.couponCode);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onUseCoupon(float leastConsumeAmount, String couponCode) {
            }
        });
        list.loadCoupons(amount);
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        return scroll;
    }
}
