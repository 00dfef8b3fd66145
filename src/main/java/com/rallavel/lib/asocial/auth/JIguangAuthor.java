/*
 * Runs carrier phone-number verification and pre-login through JVerificationInterface. login, for
 * JG_MOBILE_CERT only, verifies against the application context with a timeout of 10000 and posts
 * both success and failure as a JgLoginInfo event; cancel posts nothing. Verification and
 * pre-login both initialize the SDK first when it reports no successful init. preLoginPhoneNum
 * saves the pre-login result into PreferenceManagerLite and then tells a PrePhoneNumListener.
 */
package com.rallavel.lib.asocial.auth;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;

public class JIguangAuthor {

    public void login(AuthManager.AuthChannel channel){
        if (channel == AuthManager.AuthChannel.JG_MOBILE_CERT){
            authMobileCert(new AuthListener(){
                @Override
                public void onFailure(String code, String msg, AuthManager.AuthChannel authChannel) {
                    // The code becomes an int with -1 as fallback, so the empty code from the
                    // disabled-verification path posts -1, while "6000" posts 6000.
                    JgLoginInfo le = new JgLoginInfo(NumberUtils.parseInt(code, -1), msg, authChannel);
                    EventBusManager.getInstance().getEventBus().post(le);

                    WarningReportService.instance.report("jiguang", code, msg);
                }

                @Override
                public void onSuccess(String code, String msg, AuthManager.AuthChannel authChannel) {
                    JgLoginInfo le = new JgLoginInfo(NumberUtils.parseInt(code, -1), msg, authChannel);
                    EventBusManager.getInstance().getEventBus().post(le);
                }

                @Override
                public void onCancel() {

                }
            }, AppEnvLite.getContext());
        }
    }

    private void authMobileCert(AuthListener authListener,Context context){
        int timeoutEt=10000;
        // The timeout value 10000 is passed unchanged to loginAuth.
        verifyMobileCert(timeoutEt,authListener,context);
    }

    private void verifyMobileCert(int timeout, final AuthListener authListener,final Context mContext){
        // A null context returns at once, so the caller gets no callback at all.
        if (mContext == null){
            return;
        }
        final Context context=mContext;
        // Initialization only runs when the SDK does not report success, so repeated calls reuse
        // an earlier init.
        if(!JVerificationInterface.isInitSuccess()){
            initJgVerification(context);
        }
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(context);
        LivingLog.debug("JIguangAuthor", "**authJgMobileCert**jgMobileCert**verifyEnable==" + verifyEnable + ",mContext=" + context + ",context=" + context);
        // When verification is not enabled, the listener gets a failure with an empty code and
        // message, and a "jiguang" report with code "-1" is sent.
        if (!verifyEnable) {
            if (authListener != null) {
                authListener.onFailure("", "", AuthManager.AuthChannel.JG_MOBILE_CERT);
            }
            WarningReportService.instance.report("jiguang", "-1", "");

            return;
        }

        JVerificationInterface.loginAuth(context,timeout, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                LivingLog.print("JIguangAuthor", "**authJgMobileCert**jgMobileCert**code="+code+",operator="+operator+",content="+content);
                EventAgentWrapper.onEvent(context, "auth_jg_mobile_cert", "code", String.valueOf(code), "operator", operator);
                if(authListener!=null){
                    // Code 6000 with non-empty content is the only success case, passing "6000" as
                    // code and the content as msg; code 6000 with empty content fails with empty
                    // strings, and any other code fails with that code and content.
                    if(code==6000){
                        if(!TextUtils.isEmpty(content)){
                            authListener.onSuccess(String.valueOf(code), content, AuthManager.AuthChannel.JG_MOBILE_CERT);

                        }else{
                            String pcode = "";
                            String msg = "";
                            authListener.onFailure(pcode, msg, AuthManager.AuthChannel.JG_MOBILE_CERT);
                            WarningReportService.instance.report("jiguang", "-1", "");
                        }
                    }else{
                        authListener.onFailure(String.valueOf(code), content, AuthManager.AuthChannel.JG_MOBILE_CERT);
                    }
                }
                // These reports run whether or not a listener is set: every code other than 6000,
                // and 6000 with empty content, sends a "jiguang" report with "-1".
                if (code == 6000) {
                    if (TextUtils.isEmpty(content)) {
                        WarningReportService.instance.report("jiguang", "-1", "");
                    }
                }else{

                    WarningReportService.instance.report("jiguang", "-1", "");

                }

            }
        });
    }

    public void initJgVerification(Context context){
        // Wake is disabled and debug mode turned off before init; the init result is only logged.
        JCoreInterface.setWakeEnable(context, false);
        JVerificationInterface.setDebugMode(false);
        JVerificationInterface.init(context, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                LivingLog.debug("JIguangAuthor","**jgMobileCertInit onResult i:" + i + s);
            }
        });
    }


    /**
     * 预登陆获取本机号码
     *
     * @param timeout  超时时间
     */
    public void preLoginPhoneNum(int timeout, final PrePhoneNumListener listener) {
        final Context context = AppEnvLite.getContext();
        // Clears any cached pre-login before each attempt, so the stored values below always come
        // from this call.
        JVerificationInterface.clearPreLoginCache(context);
        if(!JVerificationInterface.isInitSuccess()){
            initJgVerification(context);
        }
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(context);
        LivingLog.debug("JIguangAuthor","**jgMobileCertPrelogin**isVerifyEnable="+verifyEnable);
        // Pre-login runs even when verifyEnable is false; that value is only logged.
        JVerificationInterface.preLogin(context, timeout, new PreLoginListener() {
            @Override
            public void onResult(int code, String content, String operator, String securityPhone) {
                LivingLog.debug("JIguangAuthor","**jgMobileCertPrelogin**code=" + code + ",content=" + content + ",securityNum=" + securityPhone+""+operator);
                EventAgentWrapper.onEvent(context, "jg_mobile_cert_prelogin", "code", String.valueOf(code), "operator", operator);

                // Code 7000 is the only success case: the current time, state true, the security
                // phone number and the operator are stored before onSuccess.
                if (code == 7000) {
                    PreferenceManagerLite.setPreLoginTime(System.currentTimeMillis());

                    PreferenceManagerLite.setMobileCertPreLoginState(true);

                    PreferenceManagerLite.setSecurityPhoneNum(securityPhone);
                    PreferenceManagerLite.setOperator(operator);
                    if (listener != null) {
                        listener.onSuccess();
                    }

                } else {

                    // Failure clears the phone number, state and operator but leaves the earlier
                    // pre-login time in place.
                    PreferenceManagerLite.setSecurityPhoneNum(null);
                    PreferenceManagerLite.setMobileCertPreLoginState(false);
                    PreferenceManagerLite.removeOperator();
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });

    }

    /**
     * 预登陆调用,获取本机号码回调监听
     */
    public interface PrePhoneNumListener {
        /**
         * Called once the pre-login time, state, phone number and operator have been stored.
         */
        void onSuccess();

        /**
         * Called after the stored phone number, state and operator have been cleared.
         */
        void onFailure();
    }
}
