package com.bralefen.user;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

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
     * The accounts bound to the signed-in user (BIND_INFO, the uid posted); the reply's data is a
     * BindsData.
     */
    public void getBindsInfo(ModelRequestListener<com.bralefen.user.bean.BindsData> listener) {
        ModelRequest<com.bralefen.user.bean.BindsData> request =
                new ModelRequest<>(HttpRequest.POST, HttpConstant.Login.BIND_INFO, listener);
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }
}
