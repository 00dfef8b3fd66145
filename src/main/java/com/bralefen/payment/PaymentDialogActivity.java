/*
 * Shows a full-width payment dialog where the user either checks one of six preset charge packs or
 * types an amount, sees the coupon and discount quote for it, and pays through the pay type held
 * in payTypePref. Most methods override hooks of BasePaymentActivity or listener callbacks: pack
 * data arrives in selectChargePack, coupon quotes in updateCouponView and balances in
 * showWalletBalance. The inherited paymentHelper, payTypePref, payCouponBean, handler and
 * walletChecked are shared with the base class. The pack views and the charge input report back
 * through callbacks that keep the two entry modes apart: checking a pack deactivates the input,
 * and clearPackSelection drops a checked pack. The agreement toggle gates every pay route, and a
 * loading overlay covers the dialog while a payment request runs.
 */
package com.bralefen.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.ruzuo.hj.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralefen.GlobalFunctionsLite;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.disturb.DialogDisturbWatcher;
import com.bralefen.env.AppEnvLite;
import com.bralefen.giftnew.manager.top.newuser.GreatValuePackageView;
import com.bralefen.imchat.ui.bean.ChangeInputMode;
import com.bralefen.main.message.kefu.KefuUtils;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.newuser.manager.NewUserManager;
import com.bralefen.payment.bean.BannerBean;
import com.bralefen.payment.bean.ChargePackBean;
import com.bralefen.payment.bean.ChargePackItem;
import com.bralefen.payment.bean.PayCouponBean;
import com.bralefen.payment.view.BannerView;
import com.bralefen.payment.view.ChargePackView;
import com.bralefen.payment.view.ChargeTypeContainer;
import com.bralefen.payment.view.ChargeTypeOtherView;
import com.bralefen.payment.view.ChargeView;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.wallet.WalletManager;
import com.lidroid.xutils.BaseBean;
import com.prinono.zego.WatchAuthorInfoCache;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as through the
 * static launch helpers below.
 */
@Route(path = "/activity/payment_dialog")
public class PaymentDialogActivity extends BasePaymentActivity implements View.OnClickListener, ChargeTypeContainer.ChargeTypeListener {
    private View closeView;
    private TextView balanceText;
    private View entryView;
    private View collapsedView;
    private View expandedView;
    private View loadingView;
    private TextView loadingText;
    private TextView agreeCheckBox;
    /**
     * The pack currently checked, or null when none is; startPayment uses it to pick pack mode
     * over typed-amount mode, and onPackSelected unchecks the previous one so at most one stays
     * checked.
     */
    private ChargePackView selectedPackView;
    /**
     * The four alternative routes (exchange, tmall, official, large) are enabled and disabled
     * together by setPayEnabled, following the agreement state.
     */
    private ChargeTypeOtherView huajiaodouType;
    private ChargeTypeOtherView tmallType;
    private ChargeTypeOtherView officialType;
    private ChargeTypeOtherView largeType;
    private BannerView bannerView;
    private TextView payButton;

    private RelativeLayout couponLayout;
    private TextView couponTitleText;
    private TextView discountSubtitleText;
    private TextView payAmountText;
    private TextView beanAmountText;
    private TextView discountDetailText;
    private ImageView couponArrow;
    private TextView noCouponText;

    // 超值礼包视图
    private GreatValuePackageView greatValuePackage;

    /**
     * Starts true, so the agreement begins accepted; onClick flips it, and while false
     * startPayment returns at once.
     */
    private boolean agreeChecked = true;
    /**
     * Six fixed slots; initView fills every index, and setPayEnabled and selectChargePack index
     * them without null checks, so initView must have run before either.
     */
    private ChargePackView[] packViews = new ChargePackView[6];

    private ChargeView chargeView;
    private ChargeTypeContainer chargeTypeContainer;
    //从兑换页返回时在onResume刷新余额
    private boolean needRefresh = false;

    //传递过来的默认充值值，默认是0
    private int defaultValue = 0;

    /**
     * Left empty, so this dialog adds nothing of its own when a charge succeeds.
     */
    @Override
    protected void showChargeSuccess() {
    }

    //  点击了充值档位，金额：要充的币
    private void trackChargeAmount() {
        // Requests a coupon quote for the active amount: the selected pack's rmb string, and the
        // typed value as a string when it is positive; if both hold, two requests go out.
        if (selectedPackView != null) {
            paymentHelper.requestPayCoupon(selectedPackView.getItem().rmb, "");
        }
        if (chargeView.getChargeValue() > 0) {
            paymentHelper.requestPayCoupon(chargeView.getChargeValue() + "", "");
        }

    }

    // 打开客服页面
    private void openKefu() {
        KefuUtils.openKefu();
    }

    // 打开兑换页面
    private void openExchangePage() {
        // Without a network the page is not opened and needRefresh stays false, so no balance
        // query follows.
        if (!HttpUtilsLite.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, StringUtils.getString(R.string.cqy,
                    new Object[0]));
            return;
        }

        JumpUtils.H5Inner i = JumpUtils.H5Inner.create("https://h.liveapp.example/static/html/economic/income/exchange.html");
        i.setShowShare(false);
        i.setRightText(StringUtils.getString(R.string.bi6,
                new Object[0]));
        i.setRightUrl("https://h.liveapp.example/static/html/economic/income/exchangeRecord.html");
        i.start();
        // Set after the page is started so that onResume re-queries the balance when the user
        // comes back.
        needRefresh = true;
    }

    // 打开天猫充值页面
    private void openTmallPage() {
        JumpUtils.H5Inner.create("https://shop.mall.example/")
                .setShowShare(false).start();
    }

    //跳转充值帮助页面
    private void openRechargeHelp() {
        JumpUtils.H5Inner.create("http://h.liveapp.example/static/html/economic/" +
                "income/help_recharge.html").setShowShare(false).start();
    }

    // 官方充值帮助
    private void openOfficialHelp() {
        JumpUtils.H5Inner.create("https://h.liveapp.example/static/recharge/official_help.html")
                .setShowShare(false).start();
    }

    // 充值服务协议
    private void openAgreementPage() {
        JumpUtils.H5Inner.create("https://activity.liveapp.example/h5/platform/agree/app/charge.html")
                .setShowShare(false).start();
    }

    // 打开优惠券列表
    private void showCouponList(PayCouponBean bean, String selectedCouponCode, View v) {
        // Reuses a fragment already added under this tag, so repeated taps add only one list; the
        // order amount is passed as a string, empty when bean is null.
        CouponListDialogFragment couponListDialogFragment = (CouponListDialogFragment) getSupportFragmentManager().findFragmentByTag("CouponListDialogFragment");
        if (couponListDialogFragment == null) {
            couponListDialogFragment = CouponListDialogFragment.newInstance(bean == null ? "" : "" + bean.orderAmount, selectedCouponCode);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(couponListDialogFragment, "CouponListDialogFragment");
            ft.commit();
        }
    }

    /* 发送 ChangeInputMode 事件
     * mode 创建时为1，销毁时为2
     */
    private void postInputMode(int mode) {
        // onCreate posts 1 before the window is set up and onDestroy posts 2 after teardown, so
        // subscribers see a matched pair.
        ChangeInputMode event = new ChangeInputMode();
        event.mode = mode;
        EventBusManager.getInstance().getEventBus().post(event);
    }

    // 打开微信、支付宝支付
    private void startPayment() {
        // Guards run in order: agreement, then network, then mode selection; any failing guard
        // returns without showing the loading overlay.
        if (!agreeChecked) {
            return;
        }
        if (!HttpUtilsLite.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, StringUtils.getString(R.string.cqy,
                    new Object[0]));
            return;
        }
        // Pack mode wins whenever a checked pack has an item, even if the input also holds a
        // value.
        if (selectedPackView != null && selectedPackView.getItem() != null) {//选取档位模式
            if (paymentHelper != null) {
                showLoading(StringUtils.getString(R.string.c_1,
                        new Object[0]));
                // The coupon code comes from the latest quote in payCouponBean, or is empty when
                // there is no quote or no coupon in it.
                paymentHelper.payByPack(selectedPackView.getItem(), payTypePref, true,
                        payCouponBean != null && payCouponBean.couponInfo != null ? payCouponBean.couponInfo.couponCode : "");
                // payMode and payMoney record which mode was sent: 1 with the pack_id here, 2 with
                // an empty string for a typed amount.
                payMode = 1;
                payMoney = selectedPackView.getItem().pack_id;
            }
        } else {
            if (chargeView.getChargeValue() > 0) {//输入模式
                float chargeValue = chargeView.getChargeValue();
                //支持限额
                int weixinLimit = PreferenceManager.getWeixinLimit();
                int zhifubaoLimit = PreferenceManager.getZhifubaoLimit();
                // Example: with a weixin limit of 500 and a zhifubao limit of 2000, typing 1000
                // under type 60 exceeds 500 but fits 2000, so the hint to switch type is shown;
                // typing 3000 shows the general over-limit toast. Either way nothing is sent.
                if (payTypePref == 60) {//微信模式
                    if (chargeValue > weixinLimit) {
                        if (zhifubaoLimit > weixinLimit && chargeValue <= zhifubaoLimit) {//如果能用支付宝支付，需要给予空间的提示
                            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.bjj, new Object[0]));
                        } else {
                            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.bji));
                        }
                        return;
                    }
                } else if (payTypePref == 61) {//支付宝模式
                    if (chargeValue > zhifubaoLimit) {
                        if (weixinLimit > zhifubaoLimit && chargeValue <= weixinLimit) {//如果能用微信支付，需要给予空间的提示
                            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.bjk, new Object[0]));
                        } else {
                            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.bji));
                        }
                        return;
                    }
                }
                if (paymentHelper != null) {
                    showLoading(StringUtils.getString(R.string.c_1,
                            new Object[0]));
                    paymentHelper.payByAmount(chargeView.getChargeValue(), payTypePref, true,
                            payCouponBean != null && payCouponBean.couponInfo != null ? payCouponBean.couponInfo.couponCode : "");
                    payMode = 2;
                    payMoney = "";
                }
            } else {//如果没有选取档位，也没有输入内容
                // Neither a pack nor a positive amount: only a toast, no request.
                ToastUtils.showToast(this, StringUtils.getString(R.string.bip,
                        new Object[0]));
            }
        }

    }

    /**
     * Used by setSubmitEnabled so the pay button stays off until some amount exists.
     */
    private boolean hasSelectedAmount() {
        return (selectedPackView != null && selectedPackView.getItem() != null) || chargeView.getChargeValue() > 0;
    }

    //根据金额限额，修改支付方式
    private void updatePayTypeEnabled(float rmb) {
        //支持限额
        int weixinLimit = PreferenceManager.getWeixinLimit();
        int zhifubaoLimit = PreferenceManager.getZhifubaoLimit();
        // Only a strictly greater amount disables a type; e.g. with a limit of 500, typing exactly
        // 500 keeps that type enabled.
        if (rmb > weixinLimit) {
            chargeTypeContainer.setWeixinEnabled(false);
        } else {
            chargeTypeContainer.setWeixinEnabled(true);
        }
        if (rmb > zhifubaoLimit) {
            chargeTypeContainer.setZhifubaoEnabled(false);
        } else {
            chargeTypeContainer.setZhifubaoEnabled(true);
        }
    }

    //如果未选中协议，禁掉所有选项。其他情况下根据数据恢复。
    private void setPayEnabled(boolean checked) {
        // When re-enabling, a positive typed amount re-applies the limits; otherwise both pay
        // types are simply turned back on.
        if (checked) {
            if (chargeView.getChargeValue() > 0) {
                updatePayTypeEnabled(chargeView.getChargeValue());
            } else {
                chargeTypeContainer.setZhifubaoEnabled(true);
                chargeTypeContainer.setWeixinEnabled(true);
            }
        } else {
            chargeTypeContainer.setZhifubaoEnabled(false);
            chargeTypeContainer.setWeixinEnabled(false);
        }
        huajiaodouType.setEnabled(checked);
        tmallType.setEnabled(checked);
        officialType.setEnabled(checked);
        largeType.setEnabled(checked);
        // Relies on all six slots being filled by initView.
        for (int i = 0; i < packViews.length; i++) {
            packViews[i].setEnabled(checked);
        }
        chargeView.setEnabled(checked);
    }

    private void setDialogWidth() {
        // Applied before super.onCreate, so the window already has its full screen width when the
        // content is laid out.
        setImmersive(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.getScreenWidth();
        window.setAttributes(params);
    }

    public static void launch(Context context) {
        launchWithDefault(context, false, 0);
    }

    public static void launchShowAgain(Context context, boolean showAgain) {
        launchWithDefault(context, showAgain, 0);
    }

    /**
     * A null context returns silently without starting anything.
     */
    public static void launchWithDefault(Context context, boolean showAgain, int defaultValue) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaymentDialogActivity.class);
        intent.putExtra("showAgainSendDialog", showAgain);
        intent.putExtra("extra_default_value", defaultValue);
        //以新任务栈方式启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void setChargeType(int payType) {
        payTypePref = payType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        postInputMode(1);
        setDialogWidth();
        super.onCreate(savedInstanceState);
        //传递充值的默认值
        if (getIntent() != null) {
            // A positive default is written into the input if chargeView exists, and it also stops
            // selectChargePack from checking a default pack.
            defaultValue = getIntent().getIntExtra("extra_default_value", 0);
            //如果有默认的值，就在输入框中显示
            if (chargeView != null && defaultValue > 0) {
                chargeView.setDefaultValue(defaultValue);
            }
        }

    }

    @Override
    protected void prepareLayout() {
        setContentView(R.layout.dh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, pairing with the mode 1 event sent at creation.
        postInputMode(2);
        if (bannerView != null) {
            // Releases the banner view's own resources along with the activity.
            bannerView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasePushMessage message) {
        // 收到类型为363的推送时，刷新超值礼包视图
        if (NewUserManager.Companion.getInstance().isNewUser() && message != null && message.mType == 363) {
            NewUserManager.Companion.getInstance().fetchNewUserInfo(new ModelRequestListener<BaseBean>() {
                @Override
                public void onAsyncResponse(BaseBean bean) {
                }

                @Override
                public void onFailure(HttpError error, int errno, String msg, BaseBean errObj) {
                    // Visibility is re-evaluated on failure as well as success, so the package
                    // view is refreshed whichever way the fetch ends.
                    if (greatValuePackage != null) {
                        greatValuePackage.refreshVisibility();
                    }
                }

                @Override
                public void onResponse(BaseBean bean) {
                    if (greatValuePackage != null) {
                        greatValuePackage.refreshVisibility();
                    }
                }
            });
        }
    }

    @Override
    protected void refreshPayOptions() {
            // Here the hook only loads banners: a GET on the banner endpoint with type=live.
            ModelRequestListener<BannerBean> bannersListener = new ModelRequestListener<BannerBean>() {

                @Override
                public void onAsyncResponse(BannerBean response) {
                }

                @Override
                public void onFailure(HttpError error, int errno, String msg, BannerBean response) {
                    LivingLog.print("hj-dialog-payment", "getBanners:onFailure:errno:", errno, "msg:", msg, "response:", response);
                }

                @Override
                public void onResponse(BannerBean bean) {
                    LivingLog.print("hj-dialog-payment", "getBanners:onResponse:", bean);
                    // A reply arriving after destroy is dropped so no torn-down views are touched.
                    if (destroyed) {
                        return;
                    }
                    // Banners show only when at least one card came back; a null bean, null list
                    // or empty list hides the view.
                    if (bean != null && bean.cards != null && bean.cards.size() > 0) {
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.setCards(bean.cards);
                        }
                    } else {
                        if (bannerView != null) {
                            bannerView.setVisibility(View.GONE);
                        }
                    }

                }
            };
            HttpRequest request = new ModelRequest<BannerBean>(HttpConstant.ACTIVITY.BANNERS, bannersListener);
            request.addGetParameter("type", "live");
            HttpClient.addRequest(request);

    }

    @Override
    protected void selectChargePack(ChargePackBean chargePack, int diamond) {
        // Nothing happens, not even hiding the loading overlay, when the pack bean or its list is
        // null.
        if (chargePack != null && chargePack.pack_list != null) {
            List<ChargePackItem> chargePackList = chargePack.pack_list;
            int length = chargePackList.size();
            // Six or more items fill all slots and extras are ignored; fewer, e.g. 4, fill slots 0
            // to 3 and make 4 and 5 INVISIBLE, which keeps their space in the layout.
            if (length > 5) {
                for (int i = 0; i < 6; i++) {
                    packViews[i].setItem(chargePackList.get(i));
                }
            } else if (length < 6) {
                for (int i = 0; i < length; i++) {
                    packViews[i].setItem(chargePackList.get(i));
                }
                for (int i = length; i < 6; i++) {
                    packViews[i].setVisibility(View.INVISIBLE);
                }
            }
            //设置默认的档位
            if (defaultValue <= 0) {
                selectedPackView = packViews[diamond];
                packViews[diamond].setChecked(true);
            }
            hideLoading();
        }
    }

    @Override
    public void onPackSelected(boolean selected, View packView, int position, ChargePackItem item) {
        // Checking a pack unchecks the previous one first, keeping a single selection.
        if (selected) {
            if (selectedPackView != null) {
                selectedPackView.setChecked(false);
            }
            selectedPackView = (ChargePackView) packView;
            //取消充值输入的内容
            if (chargeView != null) {
                // Deactivates the typed input and hides the keyboard so only the pack amount
                // remains active.
                chargeView.setInputActive(false);
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(chargeView.getWindowToken(), 0);
            }
            // A fresh coupon quote is requested for the pack's rmb value.
            paymentHelper.requestPayCoupon(item.rmb, "");
        } else {
            selectedPackView = null;
            // Unchecking leaves no amount, so the order figures are zeroed.
            zeroOrderAmount();
        }
        // Both pay types are re-enabled here, dropping any limit-based disabling that a typed
        // amount had applied.
        chargeTypeContainer.setZhifubaoEnabled(true);
        chargeTypeContainer.setWeixinEnabled(true);
    }

    @Override
    public void resetSelection() {
        // Only unchecks when a pack is held; the loading overlay is hidden in every case.
        if (selectedPackView != null) {
            selectedPackView.setChecked(false);
            selectedPackView = null;
        }
        hideLoading();
    }

    @Override
    public void onChargeChanged() {
        // Typed-amount changes re-request the coupon quote through trackChargeAmount.
        trackChargeAmount();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // The button turns on only if the caller allows it and a pack or a positive amount exists.
        payButton.setEnabled(enabled && hasSelectedAmount());
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void showWalletBalance(long amount) {
        // Skipped after destroy; a null balanceText is also tolerated.
        if (!destroyed) {
            if (balanceText != null) {
                balanceText.setText(StringUtils.getString(R.string.bby, String.valueOf(amount)));
            }
        }
    }

    @Override
    protected void hideLoading() {
        // Like showLoading, does nothing once the activity is destroyed.
        if (!destroyed) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void showLoading(String msg) {
        if (destroyed) {
            return;
        }
        // The message is only shown if the overlay itself was found.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            if (loadingText != null) {
                loadingText.setText(msg);
            }
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before finishing so it does not stay up over the next screen.
        if (chargeView != null && chargeView.editText != null) {
            Utils.hideSoftInput(this, chargeView.editText.getWindowToken());
        }
        super.finish();
        // A zero transition removes the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void updateCouponView(PayCouponBean bean) {
        // With no quote, amounts read 0, the coupon row shows the no-coupon text and tapping it
        // does nothing.
        if (bean == null) {
            discountSubtitleText.setText("");
            payAmountText.setText(StringUtils.getString(R.string.bjq, 0));
            beanAmountText.setText(StringUtils.getString(R.string.bjp, 0));
            discountDetailText.setText("");
            couponTitleText.setText("");
            couponArrow.setVisibility(View.GONE);
            noCouponText.setVisibility(View.VISIBLE);
            couponLayout.setOnClickListener(null);
        } else {
            discountSubtitleText.setText(bean.discountSubtitle);
            payAmountText.setText(StringUtils.getString(R.string.bjq,
                    amountFormat.format(bean.payAmount)));
            beanAmountText.setText(StringUtils.getString(R.string.bjp,
                    amountFormat.format(bean.bean)));
            discountDetailText.setText(bean.discountDetail);
            // A positive total means coupons exist, so the row shows its arrow and opens the list
            // on tap; a quote without couponInfo shows an empty title and passes an empty code.
            if (bean.total > 0) {
                couponArrow.setVisibility(View.VISIBLE);
                noCouponText.setVisibility(View.GONE);
                String couponTitle = "";
                String selectedCouponCode = "";

                if (bean.couponInfo != null) {
                    couponTitle = bean.couponInfo.title;
                    selectedCouponCode = bean.couponInfo.couponCode;
                }
                couponTitleText.setText(couponTitle);
                // Copied into a local that is never reassigned, because the lambda can only
                // capture effectively final variables and selectedCouponCode is reassigned above.
                String code = selectedCouponCode;
                couponLayout.setOnClickListener(v -> showCouponList(bean, code, v));
            } else {
                couponTitleText.setText("");
                couponArrow.setVisibility(View.GONE);
                noCouponText.setVisibility(View.VISIBLE);
                couponLayout.setOnClickListener(null);
            }
        }
    }

    @Override
    protected void initView() {
        greatValuePackage = findViewById(R.id.ar0);
        // The package view shows only when the first-charge offer is enabled.
        if (NewUserManager.Companion.getInstance().isFirstChargeEnabled()) {
            greatValuePackage.setVisibility(View.VISIBLE);
        } else {
            greatValuePackage.setVisibility(View.GONE);
        }

        closeView = findViewById(R.id.cwn);
        closeView.setOnClickListener(this);
        loadingView = findViewById(R.id.bs1);
        loadingText = loadingView.findViewById(R.id.m5);
        findViewById(R.id.dh9).setOnClickListener(this);
        balanceText = findViewById(R.id.cax);
        // The first balance comes from WalletManager for the current user before any fresh query
        // returns.
        showWalletBalance(WalletManager.getBalance(UserUtilsLite.getUserId()));

        couponLayout = findViewById(R.id.cv5);
        couponTitleText = findViewById(R.id.dnx);
        discountSubtitleText = findViewById(R.id.dnz);
        payAmountText = findViewById(R.id.e05);
        payAmountText.setTypeface(GlobalFunctionsLite.getNumberTypeface());
        beanAmountText = findViewById(R.id.e03);
        beanAmountText.setTypeface(GlobalFunctionsLite.getNumberTypeface());
        discountDetailText = findViewById(R.id.e04);
        couponArrow = findViewById(R.id.bbz);
        noCouponText = findViewById(R.id.duk);
        agreeCheckBox = findViewById(R.id.cat);
        // The checkbox's selected state mirrors agreeChecked, so both start in the accepted state.
        agreeCheckBox.setSelected(agreeChecked);
        TextView agreementPage = findViewById(R.id.car);
        agreementPage.setOnClickListener(this);
        entryView = findViewById(R.id.c0t);
        entryView.setOnClickListener(this);
        expandedView = findViewById(R.id.c0s);
        collapsedView = findViewById(R.id.c0u);
        findViewById(R.id.a66).setOnClickListener(this);
        huajiaodouType = findViewById(R.id.bdr);
        tmallType = findViewById(R.id.bdu);
        officialType = findViewById(R.id.bdt);
        largeType = findViewById(R.id.bds);
        huajiaodouType.setOnClickListener(this);
        tmallType.setOnClickListener(this);
        officialType.setOnClickListener(this);
        largeType.setOnClickListener(this);
        packViews[0] = findViewById(R.id.v9);
        packViews[1] = findViewById(R.id.v_);
        packViews[2] = findViewById(R.id.va);
        packViews[3] = findViewById(R.id.vb);
        packViews[4] = findViewById(R.id.vc);
        packViews[5] = findViewById(R.id.vd);
        // Each pack reports selection back through onPackSelected on this activity.
        for (int i = 0; i < 6; i++) {
            packViews[i].setListener(this);
        }
        chargeView = findViewById(R.id.a8s);
        chargeView.setListener(this);
        chargeTypeContainer = findViewById(R.id.vm);
        // The container starts on the inherited payTypePref.
        chargeTypeContainer.setPayType(payTypePref);
        chargeTypeContainer.setListener(this);
        bannerView = findViewById(R.id.cau);
        // Worked example: on a 1080 by 1920 screen with a 48 px margin, the shorter side is 1080,
        // the width 1080 - 96 = 984 and the height 984 * 52 / 343 = 149 after integer division;
        // the shorter side keeps the size the same in either orientation.
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = DisplayUtils.getScreenHeight();
        int minSideLength = screenWidth > screenHeight ? screenHeight : screenWidth;
        int margin = getResources().getDimensionPixelOffset(R.dimen.yt);
        int bannerWidth = minSideLength - margin * 2;
        int bannerHeight = bannerWidth * 52 / 343; // 宽高比 343:52
        LinearLayout.LayoutParams bannerLayoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // Fresh params get side and bottom margins; existing params only get a new width and
        // height, keeping whatever margins they had.
        if (bannerLayoutParams == null) {
            bannerLayoutParams = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
            bannerLayoutParams.setMargins(margin, 0, margin, margin);
        } else {
            bannerLayoutParams.width = bannerWidth;
            bannerLayoutParams.height = bannerHeight;
        }
        bannerView.setLayoutParams(bannerLayoutParams);
        // The banner is told which author and live session are being watched.
        bannerView.setAuthorInfo(WatchAuthorInfoCache.getInstance().getAuthorId(), WatchAuthorInfoCache.getInstance().getLiveId());

        payButton = findViewById(R.id.cav);
        payButton.setOnClickListener(this);
        //充值文案修改
        HashMap<String, PaymentHelper.PaymentConfig> configHashMap = PaymentHelper.getPaymentConfigs();
        // Each route's tip is replaced only when its config exists and has non-empty text;
        // otherwise the view keeps its own text.
        if (configHashMap != null) {
            PaymentHelper.PaymentConfig config = configHashMap.get("huajiaodou");
            if (config != null && !TextUtils.isEmpty(config.tip)) {
                huajiaodouType.setTipText(config.tip);
            }
            config = configHashMap.get("tmall");
            if (config != null && !TextUtils.isEmpty(config.tip)) {
                tmallType.setTipText(config.tip);
            }
            config = configHashMap.get("official");
            if (config != null && !TextUtils.isEmpty(config.tip)) {
                officialType.setTipText(config.tip);
            }
            config = configHashMap.get("large");
            if (config != null && !TextUtils.isEmpty(config.tip)) {
                largeType.setTipText(config.tip);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause always clears disturb flag 2, while onResume sets it only during a live
        // broadcast or watch.
        DialogDisturbWatcher.getInstance().setDisturbed(2, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before querying so later resumes do not query again.
            needRefresh = false;
            // 触发查询余额请求
            walletChecked.set(false);
            queryWallet();
        }

        if (AppEnvLite.isLiving() || AppEnvLite.isWatching()) {
            DialogDisturbWatcher.getInstance().setDisturbed(2, true);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void clearPackSelection() {
        // Only acts when a pack is held; the pay button is switched off and the order figures
        // zeroed until a new amount arrives.
        if (selectedPackView != null) {
            selectedPackView.setChecked(false);
            selectedPackView = null;
            payButton.setEnabled(false);
            zeroOrderAmount();
        }
    }

    @Override
    public void onRmbValueChanged(float value) {
        // Limits are applied at once, but the quote is debounced: each change removes any pending
        // 3001 message and posts a new one 500 ms later, so typing 1, 10, 100 quickly yields a
        // single message carrying 100.
        updatePayTypeEnabled(value);
        // While a pack is checked, typed values send no quote message.
        if (selectedPackView == null) {
            handler.removeMessages(3001);
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putFloat("rmbValue", value);
            msg.what = 3001;
            msg.setData(data);
            handler.sendMessageDelayed(msg, 500);
        }
    }

    @Override
    public void onPayTypeClick(View view, int payType) {
        // The clicked type is stored before paying, and the click is logged even when startPayment
        // returns early; type 60 logs as wx and any other type as ali.
        payTypePref = payType;
        startPayment();
        EventAgentWrapper.onReChargeClick(this,payTypePref == 60 ? "wx" : "ali", UserUtilsLite.getUserId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.car:
                openAgreementPage();
                break;
            case R.id.cas:
            case R.id.cat:
                // Flipping the agreement re-runs setPayEnabled so every route follows the new
                // state.
                agreeChecked = !agreeChecked;
                agreeCheckBox.setSelected(agreeChecked);
                setPayEnabled(agreeChecked);
                break;
            case R.id.c0t://显示展开视图，隐藏入口和收起视图
                expandedView.setVisibility(View.VISIBLE);
                entryView.setVisibility(View.GONE);
                collapsedView.setVisibility(View.GONE);
                break;
            case R.id.dh9:
            // Both views close the dialog through finish, which also hides the keyboard.
            case R.id.cwn:
                finish();
                break;
            case R.id.a66:// 跳转到充值帮助
                EventAgentWrapper.onEvent(this,"payment_click_kefu");
                openRechargeHelp();
                break;
            case R.id.bds:// 打开客服
                openKefu();
                EventAgentWrapper.onReChargeClick(this,"kefu", UserUtilsLite.getUserId());
                break;
            case R.id.bdr:// 打开兑换
                openExchangePage();
                break;
            case R.id.bdt:// 打开官方充值帮助
                    openOfficialHelp();
                EventAgentWrapper.onReChargeClick(this,"official", UserUtilsLite.getUserId());
                break;
            case R.id.bdu://打开天猫充值页面
                openTmallPage();
                EventAgentWrapper.onReChargeClick(this,"tmall", UserUtilsLite.getUserId());
                break;
            case R.id.cav:
                // The pay button uses the stored pay type, logged the same way as onPayTypeClick.
                startPayment();
                EventAgentWrapper.onReChargeClick(this,payTypePref == 60 ? "wx":"ali", UserUtilsLite.getUserId());
                break;
            default:
                break;
        }
    }
}
