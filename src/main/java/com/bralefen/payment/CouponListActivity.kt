/*
 * Shows the coupon list screen: onCreate binds the title, empty, error and list views, then starts
 * the first load of all coupons. CouponListView reports the outcome through its Listener, and each
 * of the three show callbacks makes one state visible while hiding the others. Choosing a coupon
 * to use opens PaymentActivity with that coupon's minimum spend and code.
 */
package com.bralefen.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.ruzuo.hj.R
import com.bralefen.base.BaseActivity
import com.bralefen.manager.PreferenceManager
import com.bralefen.payment.bean.CouponBean
import com.bralefen.views.TopBarView
import com.bralefen.views.common.ViewEmpty
import com.bralefen.views.common.ViewError

/**
 * 折扣卡列表
 */
class CouponListActivity : BaseActivity() {

    private var titleView: TextView? = null
    private var emptyView: ViewEmpty? = null
    private var errorView: ViewError? = null
    private var couponListView: CouponListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b7)
        val testTitleBar = findViewById(R.id.dj6) as TopBarView?
        testTitleBar?.titleView?.setText(getString(R.string.bbz))
        testTitleBar?.setBackVisible(true)
        emptyView = findViewById(R.id.aff) as ViewEmpty?
        errorView = findViewById(R.id.ag5) as ViewError?
        errorView?.retryView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Retry repeats the same "ALL" load, and its result again arrives through the
                // listener set below.
                couponListView?.loadCoupons("ALL")
            }
        })
        titleView = findViewById(R.id.dyq) as TextView?
        titleView?.setText(PreferenceManager.getCouponTitleDescription())
        couponListView = findViewById(R.id.bll) as CouponListView?
        couponListView?.setType(1)
        couponListView?.setListener(object : CouponListView.Listener {

            // The error and empty states also hide the title, so the title is visible only
            // together with the list.
            override fun onShowError() {
                errorView?.setVisibility(View.VISIBLE)
                emptyView?.visibility = View.GONE
                titleView?.visibility = View.GONE
                couponListView?.visibility = View.GONE
            }

            override fun onShowEmpty() {
                emptyView?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
                titleView?.visibility = View.GONE
                couponListView?.visibility = View.GONE
            }

            override fun onCouponSelected(couponBean: CouponBean) {

            }

            override fun onShowList() {
                couponListView?.visibility = View.VISIBLE
                titleView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                errorView?.visibility = View.GONE
            }

            override fun onUseCoupon(leastConsumeAmount: Float, couponCode: String) {
                val intent: Intent = Intent(this@CouponListActivity, PaymentActivity::class.java)
                // The minimum spend is passed as a Float extra and the code as a String, under the
                // keys leastConsumeAmount and coupon_code.
                intent.putExtra("leastConsumeAmount", leastConsumeAmount)
                intent.putExtra("coupon_code", couponCode)
                startActivity(intent)

            }
        })
        // The listener is attached before this first load so that the load's outcome can switch
        // the views.
        couponListView?.loadCoupons("ALL")
    }

}
