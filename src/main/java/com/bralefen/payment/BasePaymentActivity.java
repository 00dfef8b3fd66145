/*
 * Base screen for buying virtual currency. On creation it loads charge packs and the wallet, asks
 * PaymentHelper for coupon prices and charge orders, and launches the WeChat, Alipay or UnionPay
 * SDK by pay type. Results come back by three routes: Alipay through handler message 1001, WeChat
 * through a PayResultEventBean matched on prepayId, and UnionPay through onActivityResult. A
 * success queries the order. After onAppPaySuccess, the wallet is re-polled every 2 seconds until
 * the balance exceeds the value read at order creation, or until the retry limit shows a
 * not-enough dialog. Subclasses supply the layout, loading indicator and views.
 */
package com.bralefen.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.ruzuo.hj.R;

import com.rallavel.lib.asocial.constant.Config;
import com.alipay.sdk.app.PayTask;
import com.didiglobal.booster.instrument.ShadowThread;
import com.engine.utils.JSONUtils;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.watchroom.WatchRoomDialogWatcher;
import com.bralefen.dialog.CustomDialog;
import com.bralefen.dispatch.ActivityH5Inner;
import com.bralefen.finish.LiveFinishManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.payment.bean.ChargeBean;
import com.bralefen.payment.bean.ChargeLocalBean;
import com.bralefen.payment.bean.ChargePackBean;
import com.bralefen.payment.bean.ChargeResult;
import com.bralefen.payment.bean.CouponCancelEvent;
import com.bralefen.payment.bean.PayCouponBean;
import com.bralefen.payment.bean.PayResultEventBean;
import com.bralefen.payment.bean.PaymentPageFinish;
import com.bralefen.payment.view.ChargePackView;
import com.bralefen.payment.view.ChargeTypeView;
import com.bralefen.payment.view.ChargeView;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Events;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.wallet.MyWalletCache;
import com.bralefen.wallet.WalletManager;
import com.bralefen.wallet.bean.WalletBean;
import com.bralefen.network.HttpUtilsLite;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class BasePaymentActivity extends BaseFragmentActivity implements WeakHandler.IHandler, PaymentHelper.PaymentListener, ChargePackView.ChargePackOnCheckListener, ChargeTypeView.ChargeTypeOnCheckListener, ChargeView.ValueChangeListener, MyWalletCache.GetMyWalletListener, LiveFinishManager.LiveFinishObserver {
    /**
     * payMode and payMoney are restored from the per-user "pay_local" preference in onCreate; with
     * payMode 1, payMoney holds a pack_id that onChargePackLoaded selects again.
     */
    protected int payMode = 0;
    protected String payMoney = "";
    /**
     * Defaults to 61, which onCreateChargeSuccess routes to Alipay, and is replaced in onCreate by
     * the per-user last_payment_type preference.
     */
    protected int payTypePref = 61;
    private IWXAPI wxApi = null;
    private CustomDialog dialog = null;

    protected WeakHandler handler = new WeakHandler(this);

    /**
     * False until the first wallet reply after onCreate; that reply only shows the balance, and
     * every later reply is treated as a check after payment.
     */
    protected AtomicBoolean walletChecked = new AtomicBoolean(false);
    /**
     * retryDone stops a second success report and retryCount counts wallet re-polls; resetState
     * clears both before each post-payment check.
     */
    private AtomicBoolean retryDone = new AtomicBoolean(false);
    private AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Taken from the charge reply and passed to queryOrder and cancelOrder; payReq is kept so that
     * a WeChat result can be matched by prepayId.
     */
    private String orderId = null;
    private String tsId;
    private PayReq payReq = null;

    /**
     * Balance read from WalletManager when a charge is created; a later wallet reply counts as
     * paid only if its balance is larger.
     */
    private long lastVirtualValue;

    /**
     * 最低支付金额
     */
    private float leastConsumeAmount = -1;
    /**
     * Sent with the first coupon request in onChargePackLoaded; it stays empty unless the intent
     * carries coupon_code.
     */
    private String couponCode = "";

    //最近一次充值金额
    private long chargeAmount;

    // 界面初始化
    protected abstract void initView();

    // 准备界面布局
    protected abstract void prepareLayout();

    protected PayCouponBean payCouponBean;
    protected PaymentHelper paymentHelper;
    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 6.0 formats as "6" and 6.456 as
     * "6.46".
     */
    protected NumberFormat amountFormat = new DecimalFormat("#.##");
    /**
     * Read from the intent extra of the same name and copied into the ChargeResult posted on
     * confirmed success.
     */
    private boolean showAgainSendDialog = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so live-finish notices reach this page only
        // while it exists.
        LiveFinishManager.getInstance().addObserver(this);

        // The isRegistered check matters because EventBus rejects registering the same subscriber
        // twice; registration lets the coupon and WeChat subscribers below receive events.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
        // prepareLayout runs before the saved state is read and initView runs after it, so
        // initView already sees payMode, payMoney and payTypePref; paymentHelper is still null
        // during initView.
        prepareLayout();
        String payLocalJson = PreferenceManagerLite.getStringPref("pay_local" + UserUtilsLite.getUserId());
        // Unparsable saved JSON is only printed, and the defaults of 0 and "" stay in effect.
        try {
            if (!TextUtils.isEmpty(payLocalJson)) {
                ChargeLocalBean chargeLocalBean = JSONUtils.parseObject(ChargeLocalBean.class, payLocalJson);
                if (chargeLocalBean != null) {
                    payMode = chargeLocalBean.pay_mode;
                    payMoney = chargeLocalBean.pay_money;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        payTypePref = getLastPaymentType();
        initView();

        if (getIntent().hasExtra("leastConsumeAmount")) {
            leastConsumeAmount = getIntent().getFloatExtra("leastConsumeAmount", 0);
        }

        if (getIntent().hasExtra("coupon_code")) {
            couponCode = getIntent().getStringExtra("coupon_code");
        }
        if (getIntent().hasExtra("showAgainSendDialog")) {
            showAgainSendDialog = getIntent().getBooleanExtra("showAgainSendDialog", false);
        }
        paymentHelper = new PaymentHelper(this);
        // Without a network the pack request is skipped and the loading indicator is never shown.
        if (HttpUtilsLite.isNetworkAvailable(this)) {
            showLoading("");
            paymentHelper.requestChargePacks();
        } else {
            ToastUtils.showToast(this, StringUtils.getString(R.string.cqy));
        }
        setResult(RESULT_OK);
        // walletChecked starts false, so the reply to this first query only shows the balance and
        // posts a ChargeResult whose amount is chargeAmount, 0 before any order.
        walletChecked.set(false);
        queryWallet();
        refreshPayOptions();

        WatchRoomDialogWatcher.getInstance().addActivity(hashCode());
    }

    protected abstract void refreshPayOptions();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveFinishManager.getInstance().removeObserver(this);
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
        // Posted on every destroy, whether or not a payment happened.
        EventBusManager.getInstance().getEventBus().post(new ActivityH5Inner.BackRefreshEvent());
        MyWalletCache.getInstance().removeListener(this);
        // wxApi exists only after a WeChat charge has been created.
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi.detach();
        }
        WatchRoomDialogWatcher.getInstance().removeActivity(hashCode());
    }

    private void refreshLastVirtualValue() {
        // Called when a charge is created, so the baseline is the balance before the user pays.
        lastVirtualValue = WalletManager.getBalance(UserUtilsLite.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayCouponBean payCouponBean) {
        onPayCouponResult(payCouponBean);
    }

    /**
     * 选中优惠券后显示优惠券信息
     */
    @Override
    public void onPayCouponResult(PayCouponBean payCouponBeanParam) {
        this.payCouponBean = payCouponBeanParam;
        // A reply with no couponInfo but with a calcDesc shows that text and posts
        // CouponCancelEvent, which this activity also receives and answers with
        // clearCouponDiscount.
        if (this.payCouponBean != null && payCouponBean.couponInfo == null && !TextUtils.isEmpty(payCouponBean.calcDesc)) {
            ToastUtils.showToast(this, payCouponBean.calcDesc);
            EventBusManager.getInstance().getEventBus().post(new CouponCancelEvent());
        }
        updateCouponView(payCouponBeanParam);
    }

    protected abstract void updateCouponView(PayCouponBean payCouponBean);

    /**
     * 清除优惠券信息显示
     */
    public void clearCouponDiscount() {
        // Restores the price without a coupon: payAmount equals orderAmount and bean is ten per
        // unit of orderAmount, truncated; for example, an orderAmount of 6.0 gives 60.
        if (payCouponBean != null) {
            //原价
            double originalPrice = payCouponBean.orderAmount;
            //支付金额，实际支付价格
            payCouponBean.payAmount = payCouponBean.orderAmount;
            //优惠券清空
            if (payCouponBean.couponInfo != null) {
                payCouponBean.couponInfo.couponCode = "";
                payCouponBean.couponInfo.title = "";
            }
            //虚拟币描述
            payCouponBean.discountDetail = "";
            //虚拟币
            payCouponBean.bean = (int) (originalPrice * 10);
            //副标题描述
            payCouponBean.discountSubtitle = "";
            updateCouponView(payCouponBean);
        }
    }

    /**
     * 清空订单金额
     */
    public void zeroOrderAmount() {
        // Works like clearCouponDiscount but sets orderAmount to 0 first, so payAmount and bean
        // both end up 0.
        if (payCouponBean != null) {
            //原价
            double originalPrice = payCouponBean.orderAmount = 0;
            //支付金额，实际支付价格
            payCouponBean.payAmount = payCouponBean.orderAmount;
            //优惠券清空
            if (payCouponBean.couponInfo != null) {
                payCouponBean.couponInfo.couponCode = "";
                payCouponBean.couponInfo.title = "";
            }
            //虚拟币描述
            payCouponBean.discountDetail = "";
            //虚拟币
            payCouponBean.bean = (int) (originalPrice * 10);
            //副标题描述
            payCouponBean.discountSubtitle = "";
            updateCouponView(payCouponBean);
        }
    }

    public int getLastPaymentType() {
        // The key is per user and the default is 61 when nothing has been saved.
        return PreferenceManagerLite.getIntPref("last_payment_type" + UserUtilsLite.getUserId(), 61);
    }

    public void queryWallet() {
        // The listener is added before each request and removed in both wallet callbacks, so each
        // reply is handled once; nothing is requested after destroy.
        if (!destroyed) {
            MyWalletCache.getInstance().addListener(this);
            MyWalletCache.getInstance().requestWallet();
        }
    }

    public void saveLastPaymentType(int payType) {
        PreferenceManagerLite.putIntPref("last_payment_type" + UserUtilsLite.getUserId(), payType);
    }

    @Override
    public void handleMessage(Message msg) {
        // 1001 carries the Alipay result string from the pay thread, 1501 is the delayed wallet
        // re-poll, and 3001 asks for a coupon price for the bundled rmbValue with no coupon code;
        // other codes are ignored.
        switch (msg.what) {
            case 1001://alipay callback
                String result = String.valueOf(msg.obj);
                handleAlipayResult(result);
                break;
            case 1501:
                queryWallet();
                break;
            case 3001:
                float rmbValue = msg.getData().getFloat("rmbValue");
                paymentHelper.requestPayCoupon(String.valueOf(rmbValue), "");
                break;
        }
    }

    /**
     * Resets the retry state so the re-poll count starts again at 0, saves the choice, then
     * queries the wallet; walletChecked is already true, so this reply is compared with
     * lastVirtualValue.
     */
    private void resetState() {
        retryDone.set(false);
        retryCount.set(0);
        saveLocalPayState();
        queryWallet();
        refreshPayOptions();
    }

    private void handleAlipayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        // Status "9000" goes to the order query, "8000" only shows a processing toast, "6001"
        // cancels the order, and any other status is reported with its numeric value, or -1 if it
        // is not a number.
        if (TextUtils.equals(resultStatus, "9000")) {
            EventAgentWrapper.onPayment(this, Events.PaymentChannel.ALIPAY, Events.PaymentStatus.SUCCESS);
            onPaySuccess();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                EventAgentWrapper.onPayment(this, Events.PaymentChannel.ALIPAY, Events.PaymentStatus.PROCESSING);
                ToastUtils.showToast(this, StringUtils.getString(R.string.bjh));
            } else {
                if (TextUtils.equals(resultStatus, "6001")) {
                    //cancel
                    //cancel order
                    paymentHelper.cancelOrder(orderId, tsId);
                    EventAgentWrapper.onPayment(this, Events.PaymentChannel.ALIPAY, Events.PaymentStatus.CANCEL);
                    ToastUtils.showToast(this, StringUtils.getString(R.string.bjs));
                } else {
                    //failed
                    EventAgentWrapper.onPayment(this, Events.PaymentChannel.ALIPAY, Events.PaymentStatus.FAIL);
                    ToastUtils.showToast(this, StringUtils.getString(R.string.bjd));
                    int errno = -1;
                    try {
                        errno = Integer.parseInt(resultStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WarningReportService.instance.report("alipay", errno, payResult.getMemo());
                }
            }
        }
    }

    private void onPaySuccess() {
        // The loading indicator shown here is hidden later by the wallet callbacks once the
        // balance check ends.
        showLoading(StringUtils.getString(R.string.bif));
        paymentHelper.queryOrder(orderId);
    }

    private void saveLocalPayState() {
        // Only payMode 1 stores pay_money. pay_type_pref is written but not read back; onCreate
        // takes payTypePref from the last_payment_type key that saveLastPaymentType writes.
        if (payMode == 1) {
            ChargeLocalBean chargeLocalBean = new ChargeLocalBean();
            chargeLocalBean.pay_mode = payMode;
            chargeLocalBean.pay_type_pref = payTypePref;
            chargeLocalBean.pay_money = payMoney;
            String json = JSONUtils.toJsonString(chargeLocalBean);
            PreferenceManagerLite.putStringPref("pay_local" + UserUtilsLite.getUserId(), json);
        } else {
            ChargeLocalBean chargeLocalBean = new ChargeLocalBean();
            chargeLocalBean.pay_mode = payMode;
            chargeLocalBean.pay_type_pref = payTypePref;
            String json = JSONUtils.toJsonString(chargeLocalBean);
            PreferenceManagerLite.putStringPref("pay_local" + UserUtilsLite.getUserId(), json);
        }
        saveLastPaymentType(payTypePref);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UnionPay's pay_result is matched case-insensitively and unknown values are ignored; only
        // "cancel" cancels the order, and "fail" only shows a toast.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("pay_result")) {
            String res = data.getExtras().getString("pay_result");

            if ("success".equalsIgnoreCase(res)) {
                onPaySuccess();
            } else if ("fail".equalsIgnoreCase(res)) {
                ToastUtils.showToast(this, StringUtils.getString(R.string.bjd));
            } else if ("cancel".equalsIgnoreCase(res)) {
                paymentHelper.cancelOrder(orderId, tsId);
                ToastUtils.showToast(this, StringUtils.getString(R.string.bjs));
            }
        }
    }

    private void startAlipayPay(final String payinfo) {
        // The pay call runs off the UI thread, and its result string goes back through the handler
        // as message 1001 so that handleAlipayResult runs in handleMessage.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipayTask = new PayTask(BasePaymentActivity.this);
                // 调用支付接口，获取支付结果
                LivingLog.debug("payment_dev", "payinfo=====" + payinfo);
                String result = alipayTask.pay(payinfo, false);
                LivingLog.debug("payment_dev", "alipay-result:" + result);
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new ShadowThread(payRunnable, "PaymentActivity", "\u200bcom.bralefen.payment.BasePaymentActivity");
        ShadowThread.setThreadName(payThread, "\u200bcom.bralefen.payment.BasePaymentActivity");

        payThread.start();
    }


    @Override
    public void onCreateChargeSuccess(ChargeBean chargeBean, final int payType) {
        hideLoading();
        // chargeAmount is stored before the balance baseline and later appears in the success
        // toast and in ChargeResult.
        if (chargeBean != null && chargeBean.charge_info != null) {
            //把充值数目存一下，查询余额的时候要用
            chargeAmount = chargeBean.charge_info.getAmountValue();
        }
        // The baseline is read even when the reply carries no payment payload and no SDK is
        // launched.
        refreshLastVirtualValue();
        // Nothing is launched unless hbxt_info.res.cdo is non-empty; cdo is the SDK payload,
        // parsed as JSON for WeChat and passed through as-is for Alipay and UnionPay.
        if (chargeBean != null && chargeBean.hbxt_info != null && chargeBean.hbxt_info.res != null && !TextUtils.isEmpty(chargeBean.hbxt_info.res.cdo)) {
            final String cdo = chargeBean.hbxt_info.res.cdo;
            orderId = chargeBean.hbxt_info.res.order_id;
            tsId = chargeBean.charge_info.ts_id;
            final String payChannel = chargeBean.hbxt_info.res.pay_channel;
            // payType 60 builds a WeChat PayReq from cdo; a parse or send exception is logged and
            // reported under "weixin" with errno -1.
            if (payType == 60) {
                try {
                    JSONObject jsonObject = new JSONObject(cdo);
                    payReq = new PayReq();
                    payReq.appId = jsonObject.optString("appid");
                    payReq.partnerId = jsonObject.optString("partnerid");
                    payReq.prepayId = jsonObject.optString("prepayid");
                    payReq.packageValue = jsonObject.optString("package");
                    payReq.nonceStr = jsonObject.optString("noncestr");
                    payReq.timeStamp = jsonObject.optString("timestamp");
                    payReq.sign = jsonObject.optString("sign");
                    wxApi = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID, false);
                    wxApi.registerApp(Config.WX_APP_ID);
                    // When WeChat is not installed, only a toast is shown and the created order
                    // stays open.
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtils.showToast(BaseApplication.getContext(), getString(R.string.c6d));
                    } else {
                        wxApi.sendReq(payReq);
                    }
                } catch (Exception e) {
                    LivingLog.debug("payment_dev", "weixin pay error:" + e.getMessage());
                    WarningReportService.instance.report("weixin", -1, e.getMessage());
                }
            } else if (payType == 61) {
                startAlipayPay(cdo);
            } else if (payType == 69) {
                // The mode string follows HttpConstant.isTestEnv. The result arrives in
                // onActivityResult.
                UPPayAssistEx.startPay(this, null, null, cdo, HttpConstant.isTestEnv ? "01" : "00");
            }
        }
    }

    @Override
    public void onCreateChargeFailed(int errno, String errmsg) {
        hideLoading();
        String message;
        // Errno 2104 and errnos -1 and -2 (or an empty message) get fixed strings, and any other
        // errno shows the server text; for example, errno 6960 with errmsg "x" shows "x" and also
        // refreshes the pay options.
        if (errno == 2104) {
            message = StringUtils.getString(R.string.bj8);
        } else if (errno == -1 || errno == -2 || TextUtils.isEmpty(errmsg)) {
            message = StringUtils.getString(R.string.bid);
        } else {
            message = errmsg;
        }
        if (errno == 6960) {
            refreshPayOptions();
        }
        ToastUtils.showToast(this, message);
    }

    protected abstract void selectChargePack(ChargePackBean chargePackBean, int defaultPackIndex);

    public void showNoEnoughDialog() {
        // The dialog is built once and reused; later calls show it again only if it is not
        // showing, and confirming it closes the page.
        if (dialog == null) {
            dialog = new CustomDialog(this, R.style.f5, R.layout.mv);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDismissListener(new CustomDialog.DismissListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onTrigger(Object param) {

                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onGetMyWalletSuccess(WalletBean walletBean) {
        // The listener is removed first, so a reply is never handled twice for one request.
        MyWalletCache.getInstance().removeListener(this);
        long wallet = walletBean.account.balance;
        LivingLog.debug("payment_dev", "showNoEnoughCoinDialog onGetMyWalletSuccess 111 wallet:" + wallet + ",mLastVirtualValue:" + lastVirtualValue);
        // The first reply after onCreate only shows the balance; every later one belongs to a
        // post-payment check.
        if (!walletChecked.get()) {
            showWalletBalance(wallet);
            walletChecked.set(true);
            ChargeResult result = new ChargeResult();
            result.success = true;
            result.amount = chargeAmount;
            EventBusManager.getInstance().getEventBus().post(result);
        } else {
            LivingLog.debug("payment_dev", "showNoEnoughCoinDialog onGetMyWalletSuccess 222");
            // After destroy, a reply only hides the loading indicator and schedules nothing.
            if (!destroyed) {
                if (!retryDone.get()) {
                    // The balance grew, so success is reported once and retryDone blocks repeats.
                    // Without growth, the wallet is re-polled until the retry limit.
                    if (lastVirtualValue < wallet) {
                        hideLoading();
                        retryDone.set(true);
                        ToastUtils.showToast(this, StringUtils.getString(R.string.bi4, chargeAmount));
                        ChargeResult result = new ChargeResult();
                        result.success = true;
                        result.from = "charge";
                        result.showAgainSendDialog = showAgainSendDialog;
                        result.amount = chargeAmount;
                        showWalletBalance(wallet);
                        LivingLog.debug("payment_dev", "showNoEnoughCoinDialog onGetMyWalletSuccess 333");
                        EventBusManager.getInstance().getEventBus().post(result);
                        showChargeSuccess();
                        refreshPayOptions();
                    } else if (retryCount.addAndGet(1) < 7) {
                        handler.sendEmptyMessageDelayed(1501, 2000L);
                    } else {
                        hideLoading();
                        showNoEnoughDialog();
                    }

                } else {
                    if (retryCount.addAndGet(1) < 7) {
                        handler.sendEmptyMessageDelayed(1501, 2000L);
                    } else {
                        hideLoading();
                        showNoEnoughDialog();
                    }
                }
            } else {
                hideLoading();
            }
        }
    }

    protected abstract void showWalletBalance(long wallet);

    @Override
    public void onAppPaySuccess() {
        //充值成功重新拉取一下余额
        LivingLog.debug("payment_dev", "showNoEnoughCoinDialog onAppPaySuccess---------");
        // Starts the wallet check that confirms the balance actually grew.
        resetState();
    }


    @Override
    public void onGetMyWalletFailed(int errno, String errmsg) {
        MyWalletCache.getInstance().removeListener(this);
        hideLoading();
        // A failure on the first query only marks the wallet as checked; later failures count
        // toward the same limit of 7 as unchanged balances.
        if (!walletChecked.get()) {
            walletChecked.set(true);
        } else {
            if (!destroyed) {
                if (retryCount.addAndGet(1) < 7) {
                    handler.sendEmptyMessageDelayed(1501, 2000L);
                } else {
                    hideLoading();
                    showNoEnoughDialog();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A PaymentPageFinish with success true is posted on every finish, including the one from
        // the not-enough dialog.
        PaymentPageFinish event = new PaymentPageFinish();
        event.success = true;
        EventBusManager.getInstance().getEventBus().post(event);
    }

    protected abstract void showChargeSuccess();

    @Override
    public void onChargePackLoaded(ChargePackBean chargePackBean) {
        if (chargePackBean != null && chargePackBean.pack_list != null) {
            int len = chargePackBean.pack_list.size();
            // At most the first six packs are examined: a list of 8 gives len 6, and a list of 4
            // stays 4.
            if (len > 5) {
                len = 6;
            }
            int defaultPackIndex = 0;
            // Example: with leastConsumeAmount 30 and rmb values "6", "30", "68", index 1 is
            // chosen; if no pack reaches the amount, index 0 stays.
            if (leastConsumeAmount > 0) {
                // 默认选中第一个不低于最低支付金额的档位
                for (int i = 0; i < len; i++) {
                    if (Float.parseFloat(chargePackBean.pack_list.get(i).rmb) >= leastConsumeAmount) {
                        defaultPackIndex = i;
                        break;
                    }
                }
            } else if (payMode == 1) {
                // There is no break, so the last pack whose pack_id equals the saved payMoney
                // wins.
                for (int i = 0; i < len; i++) {
                    if (TextUtils.equals(chargePackBean.pack_list.get(i).pack_id, payMoney)) {
                        defaultPackIndex = i;
                    }
                }
            }
            // The coupon price is requested for the chosen pack before the subclass shows the
            // selection.
            paymentHelper.requestPayCoupon(chargePackBean.pack_list.get(defaultPackIndex).rmb, couponCode);
            selectChargePack(chargePackBean, defaultPackIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponCancelEvent event) {
        clearCouponDiscount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PayResultEventBean event) {
        // Events are ignored while finishing and when their prepayId does not match the current
        // PayReq, and only type 0 is handled.
        if (isFinishing()) {
            return;
        }
        if (event != null && payReq != null && TextUtils.equals(event.prepayId, payReq.prepayId)) {
            if (event.type == 0) {
                // errno 0 goes to the order query and -2 cancels the order; any other value shows
                // errmsg, or a default text when errmsg is empty, and is reported under "weixin".
                if (event.errno == 0) {
                    onPaySuccess();
                } else if (event.errno == -2) {
                    //cancel, cancel order
                    paymentHelper.cancelOrder(orderId, tsId);
                    ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.bjs));
                } else {
                    ToastUtils.showToast(BaseApplication.getContext(), TextUtils.isEmpty(event.errmsg) ? StringUtils.getString(R.string.bjd) : event.errmsg);
                    WarningReportService.instance.report("weixin", event.errno, event.errmsg);
                }
            }

        }
    }

    protected abstract void showLoading(String loading);

    protected abstract void hideLoading();

}
