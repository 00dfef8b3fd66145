/*
 * Starts a third-party sign-in on one of several channels and reports the outcome to an
 * AuthListener as onSuccess(code, msg, channel), onFailure(code, msg, channel) or onCancel. login
 * picks the channel, and each channel builds its SDK client from the stored Context; the QQ and
 * Qihoo paths cast that Context to Activity. The Weibo path keeps its listener in a field and
 * retries through main-looper handler message 202 every 50 ms until a_2.e() stops throwing, then
 * registers the app and starts authorization. Activity results must be passed in through
 * onWeiboActivityResult and onQQActivityResult, which route them to the SDK objects built by the
 * latest login, while Weixin results go to the listener stored in WXAuthListener.
 */
package com.rallavel.lib.asocial.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.rallavel.lib.asocial.R;
import com.rallavel.lib.asocial.constant.Config;
import com.rallavel.lib.asocial.constant.WXAuthListener;
import com.rallavel.lib.asocial.qq.QQTokenKeeper;
import com.rallavel.lib.asocial.qq.TencentQQToken;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.WeakHandler;
import com.bralefen.env.AppEnvLite;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.utils.StringUtilsLite;
import com.qihoo.login.QihooAuthListener;
import com.qihoo.login.QihooAuthManager;
import com.qihoo.login.QihooUser;
import com.sina.weibo.sdk.a_2;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthManager implements WeakHandler.IHandler{
    /**
     * Set either by initWeiboApi, which builds it only when null, or by loginWeibo, which always
     * replaces it with a new instance.
     */
    protected IWBAPI weiboApi;
    protected IWXAPI weixinApi;
    /**
     * Used only by the Weibo path, because the delayed retry in handleMessage takes no arguments
     * and reads the listener from here.
     */
    private AuthListener authListener;
    /**
     * Runs on the main looper, so delayed retries reach handleMessage on the UI thread whatever
     * thread called login.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private Tencent tencent;
    /**
     * Replaced on each QQ login; onQQActivityResult hands results to whichever listener was
     * created last.
     */
    private QQListener qqListener;
    private QihooAuthManager qihooManager;
    private Context context;
    public AuthManager(Context context){
        this.context=context;
    }



    public enum AuthChannel{
        //微信
        WEIXIN,
        //微博
        WEIBO,
        //QQ
        QQ,
        //360
        QIHOO,
        //运营商认证
        JG_MOBILE_CERT
    }

    /**
     * Dispatches by channel with an equality chain, so a null channel matches no branch and no
     * listener callback is ever made.
     */
    public void login(AuthChannel channel, AuthListener listener){
        if (channel == AuthChannel.WEIBO){
            startWeiboLogin(listener);
        }else if (channel == AuthChannel.WEIXIN){
            loginWeixin(listener);
        }else if(channel==AuthChannel.QQ){
            loginQQ(listener);
        }else if(channel==AuthChannel.QIHOO){
            loginQihoo(listener);
        }else if(channel==AuthChannel.JG_MOBILE_CERT){

        }
    }

    private void loginQQ(AuthListener listener) {
        // Permission is set before createInstance on every call, and the Context cast throws
        // ClassCastException when it is not an Activity.
        Tencent.setIsPermissionGranted(true);
        tencent = Tencent.createInstance(Config.QQ_APP_ID, context);
        qqListener = new QQListener(listener);
        tencent.login((Activity) context,"all",qqListener);
    }

    private void loginQihoo(AuthListener listener) {
        // A new QihooAuthManager is built on each call, and 36000 is passed as the code for
        // startLoginActivity; the Context must be an Activity.
        qihooManager = new QihooAuthManager((Activity)context);
        int qihoocode = 36000;
        qihooManager.startLoginActivity(qihoocode, new QihooListner(listener));
    }

    private void loginWeibo(AuthListener listener) {
        // Any exception while building or starting the Weibo client is logged and reported under
        // "weibo" with code "-1", and the caller's listener gets no callback.
        try {
            String redirect = "";
            String scope = "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                    "follow_app_official_microblog,invitation_write";
            AuthInfo authInfo = new AuthInfo(context, Config.WEIBO_APP_KEY, redirect, scope);
            weiboApi = WBAPIFactory.createWBAPI(context);
            weiboApi.registerApp(context, authInfo);
            weiboApi.c(new WBAuthListener(listener));
        }catch (Exception e){
            LogManagerLite.getInstance().logException("",e);
            WarningReportService.instance.report("weibo","-1",e.toString());

        }
    }

    private void startWeiboLogin(AuthListener listener){
        // Stored before the attempt so that the retries driven by handleMessage use the same
        // listener.
        authListener = listener;
        tryWeiboLogin();
    }

    private void loginWeixin(AuthListener authListener) {
        weixinApi = WXAPIFactory.createWXAPI(context,Config.WX_APP_ID, false);
        weixinApi.registerApp(Config.WX_APP_ID);
        // When the Weixin app is missing the listener gets code "503" with the localized
        // not-installed text, and no request is sent.
        if (!weixinApi.isWXAppInstalled()) {
            if (authListener != null) {
                authListener.onFailure("503", context.getString(R.string.weixin_not_installed), AuthChannel.WEIXIN);
            }
        }else{
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The listener is handed to WXAuthListener only when sendReq returns true; when it
            // returns false no callback is set up for this attempt.
            if (weixinApi.sendReq(req)){
                WXAuthListener.setListener(authListener);
            }
        }
    }

    private void initWeiboApi(){
        // The null check lets repeated retries reuse one client instead of building a new one
        // every 50 ms.
        if (weiboApi == null){
            String redirect = "";
            String scope = "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                    "follow_app_official_microblog,invitation_write";
            AuthInfo authInfo = new AuthInfo(context, Config.WEIBO_APP_KEY, redirect, scope);

            weiboApi = WBAPIFactory.createWBAPI(context);
            weiboApi.registerApp(context, authInfo);
        }
    }

    /**
     * 微博sdk未就绪时，通过handler延迟重试
     */
    private void tryWeiboLogin(){
        // When a_2.e() throws an Exception, the client is prepared and a single message 202 is
        // scheduled 50 ms later; removing pending 202 messages first keeps at most one retry
        // queued, and there is no retry limit.
        try{
            a_2.e();
        }catch (Exception e){
            initWeiboApi();
            handler.removeMessages(202);
            handler.sendEmptyMessageDelayed(202, 50);
            return;
        }catch (Throwable t){
            handler.removeMessages(202);
            loginWeibo(authListener);
            throw t;
        }
        // On the normal path any queued retry is cancelled first, so a late message cannot start a
        // second login.
        handler.removeMessages(202);
        loginWeibo(authListener);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 202 is handled; any other message is ignored.
        if (msg.what == 202){
            tryWeiboLogin();
        }
    }

    public void onWeiboActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing if no Weibo login has created a client yet.
        if(weiboApi != null){
            weiboApi.authorizeCallback(requestCode,resultCode,data);
        }
    }

    public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the static SDK entry with the listener from the latest loginQQ; the check on
        // tencent skips results when QQ login never ran.
        if (tencent != null){
            Tencent.onActivityResultData(requestCode,resultCode,data,qqListener);
        }
    }

    /**
     * Inner, non-static class that keeps a strong reference to the listener and reads the outer
     * context for localized text.
     */
    class WBAuthListener implements WbAuthListener{

        AuthListener listener;

        WBAuthListener(AuthListener listener){
            this.listener = listener;
        }

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            if (listener != null){
                listener.onSuccess(oauth2AccessToken.e(), oauth2AccessToken.a(),AuthChannel.WEIBO);
            }
        }

        @Override
        public void onCancel() {
            if (listener != null){
                listener.onCancel();
            }
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError uiError) {
            // The listener gets the SDK error code with the generic auth_failed text, while the
            // SDK's own message goes only to the warning report.
            String code = String.valueOf(uiError.a);
            String msg = uiError.b;
            String info = context.getString(R.string.auth_failed);
            if (listener != null){
                listener.onFailure(code, info, AuthChannel.WEIBO);
            }

            WarningReportService.instance.report("weibo", code, msg);
        }
    }

    /**
     * Holds the listener weakly, so callbacks are dropped silently once it has been collected;
     * each of onComplete, onError and onCancel sets listenerRef to null, so only the first of them
     * reaches the listener.
     */
    public static class QQListener implements IUiListener {

        WeakReference<AuthListener> listenerRef;

        QQListener(AuthListener authListener){
            listenerRef = new WeakReference<>(authListener);
        }

        @Override
        public void onComplete(Object response) {
            String code= "";
            String msg = "";
            // A null response or anything other than a JSONObject is reported as a failure with an
            // empty code and the auth_failed text.
            if(response != null && response instanceof JSONObject){
                JSONObject tokenJson = (JSONObject) response;
                TencentQQToken accessToken = new TencentQQToken();
                // If one getString throws, the fields after it stay unset, yet the token is still
                // saved and onSuccess still runs with whatever values were set.
                try {
                    accessToken.setOpenId(tokenJson.getString("openid"));
                    accessToken.setAccessToken(tokenJson.getString("access_token"));
                    accessToken.setExpiresIn(tokenJson.getString("expires_in"));
                } catch (JSONException e) {
                    e.printStackTrace();

                    WarningReportService.instance.report("qq", "-1", e.toString());
                }
                // The token is saved through the application context before the listener is told,
                // passing the open id as code and the access token as msg.
                QQTokenKeeper.save(AppEnvLite.getContext(), accessToken);
                code=accessToken.getOpenId();
                msg=accessToken.getAccessToken();
                if(listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onSuccess(code, msg, AuthChannel.QQ);
                }
            }else{
                code="";
                msg = AppEnvLite.getContext().getString(R.string.auth_failed);
                if(listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onFailure(code, msg, AuthChannel.QQ);
                }

                WarningReportService.instance.report("qq", "-1", msg);

            }
            listenerRef = null;
        }

        @Override
        public void onWarning(int cancel) {

        }

        @Override
        public void onError(UiError error) {
            // Passes the SDK error code and message straight to the listener and to the "qq"
            // warning report.
            String code = String.valueOf(error.errorCode);
            String msg = error.errorMessage;
            if(listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onFailure(code, msg, AuthChannel.QQ);
            }
            listenerRef = null;

            WarningReportService.instance.report("qq", code, msg);

        }

        @Override
        public void onCancel() {
            if(listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onCancel();
            }
            listenerRef = null;
        }
    };


    /**
     * Keeps a strong reference to the listener; a null user counts as failure with an empty code
     * and the login_failed text.
     */
    private class QihooListner implements QihooAuthListener {
        private AuthListener listener;

        public QihooListner(AuthListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(QihooUser user) {
            if (listener != null) {
                if (user != null) {
                    String code = user.getId();
                    String msg = user.getToken();
                    listener.onSuccess(code, msg, AuthChannel.QIHOO);
                } else {
                    String code = "";
                    String msg = StringUtilsLite.getString(R.string.login_failed);
                    listener.onFailure(code, msg, AuthChannel.QIHOO);
                }
            }
        }

        @Override
        public void onError(String error) {
            String code = "";
            String msg = error;
            if (listener != null) {
                listener.onFailure(code, msg, AuthChannel.QIHOO);
            }

            // Reported under "360" with code "-1" even when no listener is set.
            WarningReportService.instance.report("360", "-1", msg);

        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }

    }


}
