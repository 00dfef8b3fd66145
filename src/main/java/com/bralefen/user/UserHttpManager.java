package com.bralefen.user;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;
import com.lidroid.xutils.BaseBean;

import okhttp3.Response;

/**
 * The signed-in user's requests to the user server.
 */
public class UserHttpManager {
    private static final UserHttpManager instance = new UserHttpManager();

    public static UserHttpManager getInstance() {
        return instance;
    }

    /**
     * Fetches the signed-in user's own profile: posts the uid to USER_INFO and reads the reply's
     * data as an AuchorMeBean. With save, the profile is stored through UserUtils.saveProfile
     * before onResponse.
     */
    public void request(final ModelRequestListener<AuchorMeBean> listener, final boolean save) {
        ModelRequest<AuchorMeBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.Login.USER_INFO,
                new ModelRequestListener<AuchorMeBean>() {
                    @Override
                    public void onAsyncResponse(AuchorMeBean bean) {
                        listener.onAsyncResponse(bean);
                    }

                    @Override
                    public void onResponse(AuchorMeBean bean) {
                        if (save && bean != null) {
                            UserUtils.saveProfile(bean);
                        }
                        listener.onResponse(bean);
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String errmsg, AuchorMeBean bean) {
                        listener.onFailure(error, errno, errmsg, bean);
                    }
                });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }

    /**
     * Signs the user out after the server refused the session: the user's data leaves the
     * preferences (flag as UserUtils.clearUserData takes it).
     */
    public void logout(int flag) {
        UserUtils.clearUserData(flag);
    }

    /**
     * Turns the start-live notice of the anchor uid on ("Y") or off ("N") for the signed-in user:
     * posts it to LIVE_NOTIFY; the listener, if any, hears the reply's body.
     */
    public void updateLiveNotify(String uid, String status, com.bralefen.network.HttpListener<String> listener) {
        com.bralefen.network.Request.StringRequest request = new com.bralefen.network.Request.StringRequest(
                HttpRequest.POST, HttpConstant.Other.LIVE_NOTIFY, listener);
        request.addPostParameter("uid", uid);
        request.addPostParameter("status", status);
        request.addPostParameter("myuid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }

    /** Asks the server to text a sign-in code to the phone number. */
    public void requestSmsCode(String mobile, ModelRequestListener<BaseBean> listener) {
        ModelRequest<BaseBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.Login.SMS_CODE, listener);
        request.addPostParameter("mobile", mobile);
        HttpClient.addRequest(request);
    }

    /**
     * Signs in with the phone number and the code texted to it; rid and source, where given, bind
     * the outside account that began the sign-in. A signed-in user is stored before onResponse.
     */
    public void loginByMobile(String mobile, String code, String rid, String source,
                              ModelRequestListener<AuchorMeBean> listener) {
        SignInRequest request = new SignInRequest(HttpConstant.Login.MOBILE_LOGIN, "mobile", listener);
        request.addPostParameter("mobile", mobile);
        request.addPostParameter("code", code);
        request.addPostParameter("rid", rid);
        request.addPostParameter("source", source);
        HttpClient.addRequest(request);
    }

    /** Completes the new account's profile with its nickname; the profile is stored before onResponse. */
    public void register(String nickname, ModelRequestListener<AuchorMeBean> listener) {
        SignInRequest request = new SignInRequest(HttpConstant.Login.REGISTER, UserUtils.getSource(), listener);
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("nickname", nickname);
        HttpClient.addRequest(request);
    }

    /**
     * A request that signs the user in: its reply's data is the user (uid, token), its h5_token
     * cookie the web pages' session. On errno 0 the user is stored (UserUtils) and the cookies are
     * set (CookieUtils) before the listener hears of it.
     */
    public static class SignInRequest extends ModelRequest<AuchorMeBean> {
        private final String[] h5Token;

        public SignInRequest(String url, String source, ModelRequestListener<AuchorMeBean> listener) {
            this(url, source, listener, new String[1]);
        }

        private SignInRequest(String url, final String source, final ModelRequestListener<AuchorMeBean> listener,
                              final String[] h5Token) {
            super(HttpRequest.POST, url, new ModelRequestListener<AuchorMeBean>() {
                @Override
                public void onAsyncResponse(AuchorMeBean bean) {
                    listener.onAsyncResponse(bean);
                }

                @Override
                public void onResponse(AuchorMeBean bean) {
                    if (bean != null && bean.uid != null) {
                        signedIn(bean, source, h5Token[0]);
                    }
                    listener.onResponse(bean);
                }

                @Override
                public void onFailure(HttpError error, int errno, String errmsg, AuchorMeBean bean) {
                    listener.onFailure(error, errno, errmsg, bean);
                }
            });
            this.h5Token = h5Token;
        }

        @Override
        protected void onReply(Response response) throws Exception {
            for (String cookie : response.headers("Set-Cookie")) {
                if (cookie.startsWith("h5_token=")) {
                    h5Token[0] = cookie.substring("h5_token=".length()).split(";")[0];
                }
            }
            super.onReply(response);
        }
    }

    private static void signedIn(AuchorMeBean bean, String source, String h5Token) {
        PreferenceManagerLite.putStringPref("uid", bean.uid);
        UserUtils.saveProfile(bean);
        if (source != null) {
            UserUtils.setSource(source);
        }
        CookieUtils.syncCookies(AppEnvLite.getContext(), "https://" + HttpConstant.HOST, h5Token);
        // Push starts again for the signed-in user (not as a guest).
        com.bralefen.push.core.PushInitManager.getInstance().init();
    }

    /**
     * The accounts bound to the signed-in user (BIND_INFO, the uid posted); the reply's data is a
     * BindsData.
     */
    public void getBindsInfo(ModelRequestListener<com.bralefen.user.bean.BindsData> listener) {
        ModelRequest<com.bralefen.user.bean.BindsData> request =
                new ModelRequest<>(HttpRequest.POST, HttpConstant.Login.BIND_INFO, listener);
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }

    /**
     * Turns the live notices of uid on ("Y") or off ("N") through updateLiveNotify; the outcome
     * goes on the app's bus as a UserBean of type 32 with the notice asked for.
     */
    public void setNotice(final String uid, final String notice, final com.bralefen.network.HttpListener<String> listener) {
        updateLiveNotify(uid, notice, new com.bralefen.network.HttpListener<String>() {
            @Override
            public void onResponse(String response) {
                com.bralefen.user.bean.UserBean event = new com.bralefen.user.bean.UserBean(32, uid);
                event.notice = notice;
                try {
                    event.errno = new org.json.JSONObject(response).optInt("errno");
                } catch (Exception e) {
                    event.errno = -1;
                }
                com.bralefen.manager.EventBusManager.getInstance().getEventBus().post(event);
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onFailure(com.bralefen.network.HttpError error) {
                com.bralefen.user.bean.UserBean event = new com.bralefen.user.bean.UserBean(32, uid);
                event.notice = notice;
                event.errno = -1;
                com.bralefen.manager.EventBusManager.getInstance().getEventBus().post(event);
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    private static volatile AuchorMeBean userInfo;

    /** Keeps the signed-in user's latest profile in memory (UserUtilsLite.clearUserCache drops it). */
    public static void saveUserInfo(AuchorMeBean bean) {
        userInfo = bean;
    }

    static void clearUserInfo() {
        userInfo = null;
    }

    /**
     * A user's profile: posts the uid to USER_INFO (withLiving: the reply tells whether the user is
     * live now); the reply's data is an AuchorBean.
     */
    public void getUserInfo(String uid, boolean withLiving, ModelRequestListener<com.bralefen.bean.AuchorBean> listener) {
        ModelRequest<com.bralefen.bean.AuchorBean> request = new ModelRequest<>(HttpRequest.POST,
                HttpConstant.Login.USER_INFO + (withLiving ? "?with_living=1" : ""), listener);
        request.addPostParameter("uid", uid);
        HttpClient.addRequest(request);
    }
}
